/*
 * Stand-in for the Xiaomi mediation ad SDK (not served by any registry): the loader of the template slot. A load posts
 * one ad that draws into the request's template container, or an error for an empty slot id.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

import stubs.Placeholder;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }

    private final String slotId;

    public MMAdTemplate(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        Placeholder.post(() -> {
            if (slotId.isEmpty()) {
                listener.onTemplateAdLoadError(new MMAdError(MMAdError.LOAD_NO_SLOT_ID));
            } else {
                listener.onTemplateAdLoaded(Collections.singletonList(
                        new MMTemplateAd(slotId, config.getTemplateContainer())));
            }
        });
    }
}

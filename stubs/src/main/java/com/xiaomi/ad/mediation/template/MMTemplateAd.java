/*
 * Stand-in for the Xiaomi mediation ad SDK (not served by any registry): a loaded template ad, a plain placeholder in
 * its container whose close button dismisses it.
 */
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;

import stubs.Placeholder;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);

        void onAdRenderFailed();
    }

    private final String slotId;
    private final ViewGroup container;
    private View view;
    private TemplateAdInteractionListener listener;

    MMTemplateAd(String slotId, ViewGroup container) {
        this.slotId = slotId;
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        this.listener = listener;
        view = Placeholder.view(container.getContext(), "模板广告 " + slotId, Color.rgb(0x0f, 0x76, 0x6e),
                () -> listener.onAdDismissed());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) {
            container.removeView(view);
        }
    }
}

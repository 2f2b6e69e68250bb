/*
 * Stand-in for the Xiaomi mediation ad SDK (not served by any registry): the loader of the reward video slot. A load
 * posts one ad, or an error for an empty slot id.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import stubs.Placeholder;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final String slotId;

    public MMAdRewardVideo(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        Placeholder.post(() -> {
            if (slotId.isEmpty()) {
                listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.LOAD_NO_SLOT_ID));
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(slotId));
            }
        });
    }
}

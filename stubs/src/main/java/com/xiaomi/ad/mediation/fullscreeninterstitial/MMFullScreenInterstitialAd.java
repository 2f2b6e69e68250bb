/*
 * Stand-in for the Xiaomi mediation ad SDK (not served by any registry): a loaded interstitial, shown as a plain
 * full-screen placeholder that its close button ends.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.graphics.Color;

import stubs.Placeholder;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }

    private final String slotId;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Placeholder.dialog(activity, "插屏广告 " + slotId, Color.rgb(0x1e, 0x3a, 0x8a),
                () -> listener.onAdClosed(this));
        listener.onAdShown(this);
    }
}

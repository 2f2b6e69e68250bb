/*
 * Stand-in for the ad SDK core behind com.umeng.analytics.prov.h (not served by any registry; an ad
 * service, not rebuilt). Every load fails with an ADError when the device has no active network and
 * otherwise shows a plain placeholder; answers are posted to the main looper.
 */
package com.umeng.analytics.prov.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.prov.c.c;
import com.umeng.analytics.prov.h.ao.ABanner;
import com.umeng.analytics.prov.h.ao.AInterstitial;
import com.umeng.analytics.prov.h.ao.ARewardNative;
import com.umeng.analytics.prov.h.ao.ASplash;

import java.util.function.Consumer;

import stubs.Placeholder;

public class ADShow {
    public static final int ERROR_NO_NETWORK = 1001;
    /** The splash counts down from this, one onTick a second. */
    public static final long SPLASH_MILLIS = 5000;
    private static final String TAG = "ADShow";
    private static ADShow instance;
    private static boolean debug = false;

    public static void init(Context context) {
        Log.i(TAG, "init for " + context.getPackageName() + ", debug " + debug);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static ADShow getInstance() {
        if (instance == null) {
            instance = new ADShow();
        }
        return instance;
    }

    /** Posts the load: onError without an active network, else onLoaded. */
    private static void load(Activity activity, Consumer<ADError> onError, Runnable onLoaded) {
        Placeholder.post(() -> {
            if (Placeholder.online(activity)) {
                onLoaded.run();
            } else {
                onError.accept(new ADError(ERROR_NO_NETWORK, "no active network"));
            }
        });
    }

    public ADSplash addSplash(Activity activity, ViewGroup container, View skip, int index, ADSplashListener listener) {
        ADSplash splash = new ADSplash(activity, container, skip, listener);
        splash.load();
        return splash;
    }

    public ADInterstitial addInterstitial(Activity activity, boolean autoShow, ADListener listener) {
        return new ADInterstitial(activity, autoShow, listener);
    }

    public ADBanner addBanner(Activity activity, ViewGroup container, boolean autoShow, ADListener listener) {
        return new ADBanner(activity, container, autoShow, listener);
    }

    public ADRewardNative adPreVideo(Activity activity, ADRewardListener listener) {
        return new ADRewardNative(activity, listener);
    }

    public static class ADSplash extends ASplash {
        private boolean dismissed = false;

        ADSplash(Activity activity, ViewGroup container, View skip, ADSplashListener listener) {
            this.activity = activity;
            this.adContainer = container;
            this.skipContainer = skip;
            this.listener = listener;
            this.slot = new c();
        }

        void load() {
            ADShow.load(activity, listener::onError, () -> {
                adContainer.addView(Placeholder.view(activity, "开屏广告", Color.rgb(0x92, 0x40, 0x0e), null),
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                skipContainer.setVisibility(View.VISIBLE);
                skipContainer.setOnClickListener(v -> dismiss());
                listener.onSuccess();
                tick(SPLASH_MILLIS);
            });
        }

        private void tick(final long leftTime) {
            if (dismissed) {
                return;
            }
            if (leftTime <= 0) {
                dismiss();
                return;
            }
            listener.onTick(leftTime);
            Placeholder.postDelayed(() -> tick(leftTime - 1000), 1000);
        }

        private void dismiss() {
            if (!dismissed) {
                dismissed = true;
                listener.onDismissed();
            }
        }
    }

    public static class ADInterstitial extends AInterstitial {
        ADInterstitial(Activity activity, boolean autoShow, ADListener listener) {
            this.activity = activity;
            this.autoShow = autoShow;
            this.listener = listener;
            this.slot = new c();
        }

        @Override
        public void loadAd() {
            load(activity, listener::onError, () -> {
                listener.onSuccess();
                if (autoShow) {
                    show();
                }
            });
        }

        @Override
        public void show() {
            Placeholder.dialog(activity, "插屏广告", Color.rgb(0x1e, 0x3a, 0x8a), () -> listener.onClose());
        }
    }

    public static class ADBanner extends ABanner {
        ADBanner(Activity activity, ViewGroup container, boolean autoShow, ADListener listener) {
            this.activity = activity;
            this.bannerContainer = container;
            this.autoShow = autoShow;
            this.listener = listener;
            this.slot = new c();
        }

        @Override
        public void loadAd() {
            load(activity, listener::onError, () -> {
                removeBanner();
                bannerView = Placeholder.view(activity, "横幅广告", Color.parseColor(defaultBgColor), () -> {
                    removeBanner();
                    listener.onClose();
                });
                int height = (int) (defaultHeight * activity.getResources().getDisplayMetrics().density + .5f);
                bannerContainer.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                listener.onSuccess();
            });
        }

        @Override
        public void removeBanner() {
            if (bannerView != null && bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
        }

        @Override
        public void setRefresh(int second) {
            refresh = second;
        }
    }

    public static class ADRewardNative extends ARewardNative {
        private boolean loaded = false;

        ADRewardNative(Activity activity, ADRewardListener listener) {
            this.activity = activity;
            this.listener = listener;
            this.slot = new c();
        }

        @Override
        public void loadAd() {
            load(activity, listener::onError, () -> {
                loaded = true;
                listener.onSuccess();
            });
        }

        /** Shows the loaded video; its close button rewards, then closes. */
        @Override
        public boolean showAd() {
            if (!loaded) {
                return false;
            }
            loaded = false;
            Placeholder.dialog(activity, "激励视频", Color.rgb(0x6b, 0x21, 0xa8), () -> {
                listener.onReward();
                listener.onClose();
            });
            return true;
        }
    }
}

/*
 * Drives interstitial, banner and rewarded-video ads through the ADShow SDK for one activity. init
 * reads the "dance" config block and then initializes ADShow once. Banners are rebuilt on the
 * handler: message 1 recreates the container and banner, and message 2 (sent when a banner closes)
 * schedules that rebuild after a delay. The rewarded video is created once, and its listener
 * callbacks and showVideo share the flags mVideoNeedShow, mVideoReady, mVideoShowing,
 * mVideoShowEnd and mVideoShowComplete, which callers read to follow a show from request to close.
 */
package com.xiaomi.helper;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.prov.h.ADError;
import com.umeng.analytics.prov.h.ADListener;
import com.umeng.analytics.prov.h.ADRewardListener;
import com.umeng.analytics.prov.h.ADShow;

import org.json.JSONException;
import org.json.JSONObject;

//字节跳动
public class AdByte extends Ad {
    /**
     * Created lazily on the first showInterstitial call.
     */
    private ADShow.ADInterstitial mInterstitial;
    private ADShow.ADBanner mBanner;
    /**
     * Delay in ms before a closed banner is rebuilt; a value of 0 or less is replaced with 60000
     * when the first close is handled.
     */
    private int bannerDisappearTimeClick = 0;
    /**
     * Replaced on every initBanner call, so at most one container from this class stays in the
     * content view.
     */
    private FrameLayout mBannerContainer = null;

    private ADShow.ADRewardNative mAdVideo = null;
    /**
     * True only when a preload finished while no show was pending; it is cleared when the ad is
     * shown.
     */
    private boolean mVideoReady = false;

    @Override
    public void init(Activity activity, JSONObject config) {
        super.init(activity, config);
        try {
            JSONObject byteConfig = config.getJSONObject("dance");
            this.bannerDisappearTimeClick = byteConfig.optInt("banner_disappear_time_click", 0);
        } catch (JSONException e) {
            Log.e(TAG, "byte config is wrong");
            // A missing "dance" block returns before initAdParams, so ADShow is not initialized.
            return;
        }
        this.initAdParams();
    }

    private void initAdParams() {
        // Returns early when the inherited inited flag is already set, which stops ADShow from
        // being initialized twice.
        if (this.inited) return;

        ADShow.setDebug(false);
        ADShow.init(this.activity);
        this.onInit();
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }

    private void initInterstitial() {
        this.checkPermission();
        mInterstitial = ADShow.getInstance().addInterstitial(this.activity, true, new ADListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(ADError adError) {
                Log.e(TAG, "byte interstitial error, " + adError.getErrorMsg());
            }

            @Override
            public void onClose() {
            }
        });
    }

    @Override
    public void showInterstitial(boolean isVideoInterstitial) {
        if (mInterstitial == null) {
            this.initInterstitial();
        }

        // Rechecked in case addInterstitial gave back null; every call reloads, and
        // onLauncherResume calls this too.
        if (mInterstitial == null) return;
        mInterstitial.loadAd();
    }

    public void initBanner() {
        this.checkPermission();

        // Tears down the previous banner and container before building new ones, because each
        // rebuild message comes through here.
        if (this.mBanner != null) {
            this.mBanner.removeBanner();
            this.mBanner = null;
        }

        if (this.mBannerContainer != null) {
            if (this.mBannerContainer.getParent() != null)
                ((ViewGroup) this.mBannerContainer.getParent()).removeView(this.mBannerContainer);
            this.mBannerContainer = null;
        }

        // bannerWidth is in dp and converted to px; in portrait the width becomes MATCH_PARENT
        // instead.
        int bannerUsedWidth = dip2px(this.activity.getApplicationContext(), bannerWidth);

        this.mBannerContainer = new FrameLayout(this.activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerUsedWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (this.isPortrait) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        layoutParams.bottomMargin = 0;

        // bannerPosV 0 places the banner at the top and any other value at the bottom; bannerPosH
        // 0 centers it, 1 puts it left and any other value right, so V=1, H=2 gives BOTTOM|RIGHT.
        if (bannerPosV == 0) {
            if (bannerPosH == 0) {
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else if (bannerPosH == 1) {
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            } else {
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            }
        } else {
            if (bannerPosH == 0) {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else if (bannerPosH == 1) {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            } else {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            }
        }

        this.activity.addContentView(this.mBannerContainer, layoutParams);
        // Lifts the banner container above the content that is already showing.
        this.mBannerContainer.bringToFront();

        mBanner = ADShow.getInstance().addBanner(this.activity, this.mBannerContainer, true, new ADListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(ADError error) {
                Log.e(TAG, "byte banner error, " + error.getErrorMsg());
            }

            @Override
            public void onClose() {
                // A closed banner does not come back at once; message 2 schedules the rebuild.
                handler.sendEmptyMessage(2);
            }
        });
    }

    public void showBanner() {
        // Dropping pending message 1 first means repeated calls trigger one rebuild, not several.
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public boolean isVideoReady() {
        return mVideoReady;
    }

    public void initVideo(boolean isShow) {
        if (!this.isVideoEnabled()) return;

        this.checkPermission();

        // The SDK video object and its listener are created once; later calls return here.
        if (mAdVideo != null) return;

        mAdVideo = ADShow.getInstance().adPreVideo(this.activity, new ADRewardListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "byte video is loaded");
                // If a show was requested while loading, the ad plays at once; otherwise it is
                // kept as ready for showVideo.
                if (mVideoNeedShow) {
                    mVideoNeedShow = false;
                    mVideoShowing = true;
                    mVideoShowEnd = false;
                    mAdVideo.showAd();
                } else {
                    mVideoReady = true;
                }
            }

            @Override
            public void onError(ADError error) {
                Log.i(TAG, "byte video is failed");
                // Only a failure during a requested, not-yet-showing load is reported: end becomes
                // true with complete false, so callers see the show finish with no reward.
                if (mVideoNeedShow && !mVideoShowing) {
                    mVideoNeedShow = false;
                    mVideoShowComplete = false;
                    mVideoShowEnd = true;
                }
            }

            @Override
            public void onReward() {
                Log.i(TAG, "video is complete");
                mVideoShowComplete = true;
            }

            @Override
            public void onClose() {
                Log.i(TAG, "byte video is dismissed");
                // Closing ends the show; mVideoShowComplete keeps whatever onReward set.
                mVideoShowing = false;
                mVideoShowEnd = true;
            }
        });
        // Without a show request the video preloads only on WiFi; otherwise it stays unloaded
        // until showVideo.
        if (isShow || this.isWiFiEnabled()) {
            mVideoNeedShow = isShow;
            mAdVideo.loadAd();
        }
    }

    @Override
    public void showVideo() {
        if (!this.isVideoEnabled()) return;
        // Ignores requests while a video is playing or a show is already pending. Otherwise it
        // creates and loads the video, plays a ready preload, or starts a load that plays on
        // success.
        if (this.mVideoShowing) return;
        if (mVideoNeedShow) return;

        this.mVideoShowComplete = false;
        this.mVideoShowEnd = false;
        if (mAdVideo == null) {
            this.initVideo(true);
        } else if (mVideoReady) {
            mVideoNeedShow = false;
            mVideoReady = false;
            mVideoShowing = true;
            mAdVideo.showAd();
        } else {
            mVideoNeedShow = true;
            mAdVideo.loadAd();
        }
    }

    public void onLauncherPause() {
        // The refresh value is set to 0 while paused and restored to 60 on resume.
        if (this.mBanner != null) this.mBanner.setRefresh(0);
    }

    public void onLauncherResume() {
        if (this.mBanner != null) {
            this.mBanner.setRefresh(60);
        }
        this.showInterstitial(false);
    }

    @Override
    public void onLauncherCreate() {

    }

    public void onLauncherDestroy() {
        if (this.mBanner != null) this.mBanner.removeBanner();
        // This also cancels a delayed rebuild that a banner close scheduled, because that rebuild
        // is also message 1.
        this.handler.removeMessages(1);
    }

    private void checkPermission() {
        // Requested before each interstitial, banner or video is created.
        this.requestPermission(new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this object.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                initBanner();
                if (mBanner == null) {
                    // If no banner was created, the rebuild is retried every 1000 ms until one
                    // exists.
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    mBanner.loadAd();
                }
            } else if (msg.what == 2) {
                if (bannerDisappearTimeClick <= 0) {
                    // For example, a config value of 0 becomes 60000 ms, while 30000 stays at
                    // 30000.
                    bannerDisappearTimeClick = 60000;
                }
                removeMessages(1);
                sendEmptyMessageDelayed(1, bannerDisappearTimeClick);
            }
        }
    };
}

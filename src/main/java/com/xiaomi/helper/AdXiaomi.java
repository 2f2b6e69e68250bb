/*
 * Loads and shows three kinds of ads through the mediation SDK: full-screen interstitials,
 * template ads placed over the activity, and reward videos. init reads the "mi" config block,
 * shuffles the interstitial slot ids and starts the SDK once; the SDK's success callback then
 * preloads one ad of each kind. Each kind follows the same cycle: a load guarded by a loading flag
 * and a cached ad, a show that either plays the cached ad or sets a need-show flag that the load
 * callback acts on, and close callbacks that clear the cache and load again. Interstitial and
 * template outcomes also write the video-end and video-complete flags inherited from the base
 * class, so an interstitial requested as a video interstitial reports its result the same way a
 * reward video does.
 */
package com.xiaomi.helper;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdXiaomi extends Ad {
    private String appId = "";
    private String appKey = "fake_app_key";
    private String appToken = "fake_app_token";
    /**
     * Slot ids from the comma-separated "interstitials" setting, shuffled in init;
     * mInterstitialIndex picks the one loaded next.
     */
    private String[] interstitialId = null;
    private String templateId = "";
    private String videoId = "";
    /**
     * Share of showInterstitial calls sent to the template ad, compared against rand.nextInt(100);
     * with 0 every call uses the full-screen interstitial, and with 100 every call uses the
     * template because the draw never exceeds 99.
     */
    private int interstitialToTemplatePercent = 0;
    private int templateCloseBtnSize = 0;

    private static Random rand = new Random();
    /**
     * Time of the last automatic interstitial in milliseconds; onLauncherResume measures the
     * interval from it, and closing a reward video resets it.
     */
    private long mInterstitialPreTime = System.currentTimeMillis();

    /**
     * One SDK loader per slot id, in the same order as interstitialId.
     */
    private MMAdFullScreenInterstitial[] mAdInterstitial = null;
    /**
     * The loaded but not yet shown interstitial; while it is non-null, loadInterstitial does
     * nothing.
     */
    private MMFullScreenInterstitialAd mInterstitialAd = null;

    private boolean mInterstitialShowing = false;
    private boolean mInterstitialLoading = false;
    /**
     * Set when a show was requested before an ad was available, so the load callback shows it once
     * it arrives.
     */
    private boolean mInterstitialNeedShow = false;
    private int mInterstitialIndex = 0;

    private MMAdTemplate mAdTemplate = null;
    private MMTemplateAd mTemplateAd = null;
    /**
     * Outer view added to the activity when a template shows; its layout params are built with it
     * and applied at addContentView.
     */
    private FrameLayout mTemplateContainer = null;
    private FrameLayout.LayoutParams mTemplateContainerLayoutParams = null;
    private boolean mTemplateShowing = false;
    private boolean mTemplateLoading = false;
    private boolean mTemplateNeedShow = false;

    private MMAdRewardVideo mAdVideo = null;
    private MMRewardVideoAd mVideoAd = null;
    private boolean mVideoLoading = false;
    /**
     * Whether the pending or current interstitial or template was requested as a video
     * interstitial; the load-error paths use it to end the video request.
     */
    private boolean isVideoInterstitial = false;

    /**
     * Requests phone-state and external-storage permissions through the base class, but only when
     * needPermission is set; onLauncherCreate calls it.
     */
    private void checkPermission() {
        if (!needPermission) {
            return;
        }
        String[] permission = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestPermission(permission);
    }

    /**
     * Builds the outer container, 400 dp wide (converted by dip2px) or full width in portrait,
     * centred on a light background, plus an inner full-size FrameLayout. The inner root is
     * returned for the SDK config, while the outer mTemplateContainer is what showTemplateImpl
     * later attaches to the activity.
     */
    private FrameLayout createTemplateContainer() {
        int width = dip2px(this.activity.getApplicationContext(), 400f);
        mTemplateContainer = new FrameLayout(this.activity);
        mTemplateContainerLayoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTemplateContainer.setBackgroundColor(0xfffcfcfc);
        if (this.isPortrait) {
            mTemplateContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mTemplateContainerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        FrameLayout root = new FrameLayout(this.activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mTemplateContainer.addView(root, params);
        return root;
    }
    /**
     * Starts the SDK at most once, guarded by inited. onInit runs right after the init request,
     * without waiting for either callback; preloading happens only in onSuccess, so after a
     * failure, loads start only when a show is requested.
     */
    private void initAdParams() {
        if (inited) {
            return;
        }
        MiMoNewSdk.init(activity, appId, "", new MIMOAdSdkConfig.Builder().setDebug(false).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onFailed(int code) {
                        Log.e(TAG, "mediation config init failed");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "mediation config init success");
                        loadInterstitial();
                        loadTemplate();
                        loadVideo();
                    }
                });
        onInit();
    }

    /**
     * Before SDK init it only starts init and returns without loaders, so loadInterstitial bails
     * out and a later call retries. Otherwise it creates and onCreates one loader per slot id; a
     * second call replaces the array and only logs.
     */
    private void initInterstitial() {
        if (!inited) {
            initAdParams();
            return;
        }
        if (mAdInterstitial != null) {
            Log.e(TAG, "init insterstitial again");
        }
        int total = interstitialId.length;
        mAdInterstitial = new MMAdFullScreenInterstitial[total];
        for (int i=0; i < total; i++) {
            MMAdFullScreenInterstitial ai = new MMAdFullScreenInterstitial(this.activity, interstitialId[i]);
            ai.onCreate();
            mAdInterstitial[i] = ai;
        }
    }

    private void initTemplate() {
        if (!inited) {
            initAdParams();
            return;
        }
        if (mAdTemplate != null) {
            Log.e(TAG, "init template again");
        }
        mAdTemplate = new MMAdTemplate(this.activity, templateId);
        mAdTemplate.onCreate();
    }

    /**
     * Skips when an ad is cached or a load is in flight, creates loaders lazily, and then loads
     * from the slot at mInterstitialIndex with a 1080x1920 config whose orientation follows the
     * activity.
     */
    private void loadInterstitial() {
        if (mInterstitialAd != null) {
            return;
        }
        if (mInterstitialLoading) {
            return;
        }
        if (mAdInterstitial == null) {
            initInterstitial();
        }
        if (mAdInterstitial == null) {
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        if (this.isPortrait) {
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        } else {
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }
        adConfig.setInsertActivity(this.activity);

        // Set before the request so that a call arriving while it is in flight returns early.
        mInterstitialLoading = true;
        mAdInterstitial[mInterstitialIndex].load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                Log.e(TAG, "Interstitial Ad load fail: " + mmAdError.errorCode);
                mInterstitialLoading = false;
                mInterstitialAd = null;
                // Rotate to the next interstitial slot for the next attempt
                mInterstitialIndex++;
                // With three ids and index 2, the increment gives 3, which wraps to 0.
                if (mInterstitialIndex >= interstitialId.length) {
                    mInterstitialIndex = 0;
                }

                // A pending video-interstitial request ends as not completed instead of staying
                // open; a plain request keeps mInterstitialNeedShow set for the next successful
                // load.
                if (mInterstitialNeedShow && isVideoInterstitial) {
                    mInterstitialNeedShow = false;
                    mVideoShowComplete = false;
                    mVideoShowEnd = true;
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "Interstitial Ad loaded");
                mInterstitialLoading = false;
                // A null result caches nothing and leaves any pending show request in place.
                if (mmFullScreenInterstitialAd == null) {
                    Log.e(TAG, "Interstitial No Ad");
                    return;
                }
                mInterstitialAd = mmFullScreenInterstitialAd;
                // This goes back through the public showInterstitial, so the
                // template-or-interstitial draw is rolled again and may send the deferred request
                // to the template ad instead.
                if (mInterstitialNeedShow) {
                    showInterstitial(isVideoInterstitial);
                }
            }
        });
    }

    /**
     * Same guard pattern as loadInterstitial, with a single template slot and no view size in the
     * config.
     */
    private void loadTemplate() {
        if (mTemplateAd != null) {
            return;
        }
        if (mTemplateLoading) {
            return;
        }
        if (mAdTemplate == null) {
            initTemplate();
        }
        if (mAdTemplate == null) {
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // Each template load builds a fresh container. It is released on load error, on an empty
        // result and after dismiss, click, error or render failure.
        adConfig.setTemplateContainer(createTemplateContainer());

        // Set before the request so that repeated calls during the load return early.
        mTemplateLoading = true;
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                Log.e(TAG, "Template Ad load fail: " + mmAdError.errorCode);
                mTemplateLoading = false;
                mTemplateAd = null;
                releaseTemplateContainer();
                // Ends a pending video-interstitial request as not completed; a plain request
                // stays pending.
                if (mTemplateNeedShow && isVideoInterstitial) {
                    mTemplateNeedShow = false;
                    mVideoShowComplete = false;
                    mVideoShowEnd = true;
                }
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                Log.e(TAG, "Template Ad loaded");
                mTemplateLoading = false;
                // Only the first template in the list is kept.
                if (list != null && list.size() > 0) {
                    mTemplateAd = list.get(0);
                    if (mTemplateNeedShow) {
                        // Calls showTemplateImpl directly, so a deferred template request stays a
                        // template and is not redrawn.
                        showTemplateImpl(isVideoInterstitial);
                    }
                } else {
                    Log.e(TAG, "Template No Ad");
                    releaseTemplateContainer();
                }
            }
        });
    }

    /**
     * Does nothing when no video id is configured. The config passes a reward of 5 "money" for
     * user "me" to the SDK along with the activity that hosts the video.
     */
    private void loadVideo() {
        if (!isVideoEnabled()) {
            return;
        }
        if (mVideoAd != null) {
            return;
        }
        if (mVideoLoading) {
            return;
        }
        if (mAdVideo == null) {
            initVideo();
        }
        if (mAdVideo == null) {
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "money";
        adConfig.userId = "me";
        adConfig.setRewardVideoActivity(this.activity);

        mVideoLoading = true;
        mAdVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                Log.e(TAG, "Video Ad loaded failed: " + mmAdError.errorCode);
                mVideoLoading = false;
                mVideoAd = null;
                // A pending show request ends as not completed, with mVideoShowEnd set so it no
                // longer counts as open.
                if (mVideoNeedShow) {
                    mVideoNeedShow = false;
                    mVideoShowComplete = false;
                    mVideoShowEnd = true;
                }
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "Video Ad loaded");
                mVideoLoading = false;
                // A null ad leaves mVideoNeedShow pending.
                if (mmRewardVideoAd == null) {
                    Log.e(TAG, "Video Ad is null");
                    return;
                }
                mVideoAd = mmRewardVideoAd;
                if (mVideoNeedShow) {
                    showVideo();
                }
            }
        });
    }

    /**
     * Detaches the outer container if it has a parent and drops the reference; with no container
     * it returns at once, so repeated calls are harmless.
     */
    private void releaseTemplateContainer() {
        if (mTemplateContainer == null) {
            return;
        }
        if (mTemplateContainer.getParent() != null) {
            ((ViewGroup)mTemplateContainer.getParent()).removeView(mTemplateContainer);
        }
        mTemplateContainer = null;
    }

    /**
     * Returns while an interstitial is on screen. Without a cached ad, it records the request as
     * pending and starts a load unless one is already running; fromVideoInterstitial is stored
     * even in that case so the load callbacks know how to finish.
     */
    private void showInterstitialImpl(boolean fromVideoInterstitial) {
        if (mInterstitialShowing) {
            return;
        }
        isVideoInterstitial = fromVideoInterstitial;
        if (mInterstitialAd == null) {
            mInterstitialNeedShow = true;
            if (!mInterstitialLoading) {
                loadInterstitial();
            }
            return;
        }
        mInterstitialNeedShow = false;

        // Marked showing before the listener and showAd, so a repeat request during display is
        // ignored.
        mInterstitialShowing = true;
        mInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "Interstitial Ad present");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
                Log.e(TAG, "Interstitial Ad render fail: " + message);
                // Render failure clears the cached ad but neither reloads nor advances the slot;
                // the next show request starts the load.
                mInterstitialShowing = false;
                mInterstitialAd = null;
                mVideoShowEnd = true;
                mVideoShowComplete = false;
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "Interstitial Video Ad skipped");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "Interstitial Video Ad complete");
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "Interstitial Ad clicked");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG, "Interstitial Ad closed");
                // Closing counts as a completed video interstitial, moves to the next slot and
                // preloads it.
                mInterstitialShowing = false;
                mInterstitialAd = null;
                mVideoShowEnd = true;
                mVideoShowComplete = true;
                mInterstitialIndex++;
                if (mInterstitialIndex >= interstitialId.length) {
                    mInterstitialIndex = 0;
                }
                loadInterstitial();
            }
        });
        mInterstitialAd.showAd(activity);
    }

    /**
     * Uses the same deferral as showInterstitialImpl. Once an ad is cached, the container made
     * during that load is added on top of the activity content before showAd, and each end
     * callback releases it.
     */
    private void showTemplateImpl(boolean fromVideoInterstitial) {
        if (mTemplateShowing) {
            return;
        }
        isVideoInterstitial = fromVideoInterstitial;
        if (mTemplateAd == null) {
            mTemplateNeedShow = true;
            if (!mTemplateLoading) {
                loadTemplate();
            }
            return;
        }
        mTemplateNeedShow = false;
        mTemplateShowing = true;
        // Attaches the container built for this ad; bringToFront keeps it above views added later.
        activity.addContentView(mTemplateContainer, mTemplateContainerLayoutParams);
        mTemplateContainer.bringToFront();
        mTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "Template Ad show loaded");
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "Template Ad show shown");
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "Template Ad show clicked");
                // Click and dismiss run their cleanup on the UI thread because it removes a view.
                // They destroy the ad, release the container, mark the request completed and
                // preload the next template, which builds a new container.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTemplateShowing = false;
                        mTemplateAd.destroy();
                        mTemplateAd = null;
                        releaseTemplateContainer();
                        mVideoShowEnd = true;
                        mVideoShowComplete = true;
                        loadTemplate();
                    }
                });
            }

            @Override
            public void onAdDismissed() {
                Log.e(TAG, "Template Ad show dismissed");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTemplateShowing = false;
                        mTemplateAd.destroy();
                        mTemplateAd = null;
                        releaseTemplateContainer();
                        mVideoShowEnd = true;
                        mVideoShowComplete = true;
                        loadTemplate();
                    }
                });
            }

            @Override
            public void onError(MMAdError mmAdError) {
                Log.e(TAG, "Template Ad show error: " + mmAdError.errorCode);
                // Error and render failure end the request as not completed and do not preload;
                // the next showTemplateImpl starts a new load.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTemplateShowing = false;
                        mTemplateAd.destroy();
                        mTemplateAd = null;
                        releaseTemplateContainer();
                        mVideoShowEnd = true;
                        mVideoShowComplete = false;
                    }
                });
            }

            @Override
            public void onAdRenderFailed() {
                Log.e(TAG, "Template Ad show render fail");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTemplateShowing = false;
                        mTemplateAd.destroy();
                        mTemplateAd = null;
                        releaseTemplateContainer();
                        mVideoShowEnd = true;
                        mVideoShowComplete = false;
                    }
                });
            }
        });
    }

    /**
     * When common.local_ad is true, the "mi" block comes from XmApi.getConfigFromFile instead of
     * the given config. app_id is required: getString throws on a missing key, and any
     * JSONException logs and returns before initAdParams, so the SDK is never started. Other keys
     * fall back to defaults, such as 40 for the close button size and 0 for the template share.
     */
    @Override
    public void init(Activity activity, JSONObject config) {
        super.init(activity, config);
        try {
            boolean isLocalAd = config.getJSONObject("common").optBoolean("local_ad", false);
            JSONObject miConfig = config.getJSONObject("mi");
            if (isLocalAd) {
                String localConfig = XmApi.getConfigFromFile();
                JSONObject localJson = new JSONObject(localConfig);
                miConfig = localJson.getJSONObject("mi");
            }
            appId = miConfig.getString("app_id");
            appKey = miConfig.optString("app_key", "fake_app_key");
            appToken = miConfig.optString("app_token", "fake_app_token");
            interstitialId = miConfig.optString("interstitials", "").split(",");
            templateId = miConfig.optString("template_id", "");
            videoId = miConfig.optString("video_id", "");
            interstitialToTemplatePercent = miConfig.optInt("interstitial_to_template_percent", 0);
            templateCloseBtnSize = miConfig.optInt("template_close_btn_size", 40);
            // Arrays.asList is backed by interstitialId, so the shuffle reorders it in place. For
            // "a,b,c", the first slot loaded can differ between launches.
            List<String> list = Arrays.asList(interstitialId);
            Collections.shuffle(list);
            interstitialId = list.toArray(new String[0]);
            Log.e(Ad.TAG, interstitialId.toString());
        } catch (JSONException e) {
            Log.e(TAG, "mi config is wrong");
            return;
        }
        initAdParams();
    }

    /**
     * Same pattern as initInterstitial: before SDK init it only starts init, and a second call
     * replaces the loader and logs.
     */
    public void initVideo() {
        if (!isVideoEnabled()) {
            return;
        }
        if (!inited) {
            initAdParams();
            return;
        }
        if (mAdVideo != null) {
            Log.e(TAG, "init video again");
        }
        mAdVideo = new MMAdRewardVideo(this.activity, videoId);
        mAdVideo.onCreate();
    }

    @Override
    public void onLauncherCreate() {
        checkPermission();
    }

    /**
     * Shows a plain interstitial once at least interstitialInterval milliseconds have passed since
     * mInterstitialPreTime. For example, with 60000 and a last show 50 s ago, nothing happens. The
     * timestamp is updated before showing, so a failed show still waits a full interval.
     */
    @Override
    public void onLauncherResume() {
        long now = System.currentTimeMillis();
        if (now - mInterstitialPreTime >= interstitialInterval) {
            mInterstitialPreTime = now;
            showInterstitial(false);
        }
    }

    @Override
    public void onLauncherPause() {
    }

    @Override
    public void onLauncherDestroy() {
    }

    @Override
    public void showInterstitial(boolean isVideoInterstitial) {
        // Ignored while either kind is on screen. With a share of 30, draws 0 to 29 (30 of the 100
        // values) go to the template and 30 to 99 go to the full-screen interstitial.
        if (mInterstitialShowing || mTemplateShowing) {
            return;
        }
        // Choose between template and full-screen interstitial by the configured percentage
        int random = rand.nextInt(100);
        if (random < interstitialToTemplatePercent) {
            showTemplateImpl(isVideoInterstitial);
        } else {
            showInterstitialImpl(isVideoInterstitial);
        }
    }

    @Override
    public boolean isVideoEnabled() {
        return !videoId.isEmpty();
    }

    /**
     * Each request resets the completion and end flags. Without a cached ad, the request is
     * deferred as in showInterstitialImpl and loadVideo's callback finishes it.
     */
    @Override
    public void showVideo() {
        if (!isVideoEnabled()) {
            return;
        }
        if (mVideoShowing) {
            return;
        }
        if (mVideoAd == null) {
            mVideoNeedShow = true;
            mVideoShowComplete = false;
            mVideoShowEnd = false;
            if (!mVideoLoading) {
                loadVideo();
            }
            return;
        }
        mVideoNeedShow = false;

        mVideoShowing = true;
        mVideoShowComplete = false;
        mVideoShowEnd = false;
        mVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "Video Ad present");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                Log.e(TAG, "Video Ad error");
                mVideoShowEnd = true;
                mVideoShowing = false;
                mVideoAd = null;
                loadVideo();
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "Video Ad complete");
                // Both full playback and the reward callback set completion, so either one is
                // enough.
                mVideoShowComplete = true;
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "Video Ad skipped");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "Video Ad clicked");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "Video Ad closed");
                mVideoShowEnd = true;
                mVideoShowing = false;
                mVideoAd = null;
                // Resets the resume timer, so the launcher waits a full interval before its next
                // automatic interstitial.
                mInterstitialPreTime = System.currentTimeMillis();
                loadVideo();
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                Log.e(TAG, "Video Ad reward");
                mVideoShowComplete = true;
            }
        });

        mVideoAd.showAd(activity);
    }

    /**
     * Reports ready whether or not a video is cached; showVideo handles the unloaded case by
     * deferring.
     */
    @Override
    public boolean isVideoReady() {
        return true;
    }
}

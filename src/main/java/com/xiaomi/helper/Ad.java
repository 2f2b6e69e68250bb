/*
 * Base class for the ad adapters, holding the settings and state they share. init stores the
 * activity and the screen orientation, then copies the shared numbers and flags from the config's
 * "common" object. A subclass calls onInit once its own setup succeeds, and sets the four video
 * flags that isVideoEnd and isVideoComplete report. The helpers need init to have run first,
 * because they use the stored activity.
 */
package com.xiaomi.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the ad adapters. init reads the settings shared by every ad type from the config's
 * "common" object; the video flags are set by the subclasses and read through XmApi.
 */
public abstract class Ad {
    public static final String TAG = "XmApi.Ad";

    /**
     * Set only by init; requestPermission and isWiFiEnabled use it, so calling them before init
     * fails on a null activity.
     */
    protected Activity activity;
    /**
     * Only onInit sets this to true, and nothing in this class sets it back.
     */
    protected boolean inited = false;
    protected boolean needPermission = false;
    protected boolean isPortrait = false;
    protected long interstitialInterval = 0;
    protected int videoToInterstitialPercent = 0;
    protected int bannerWidth = 0;
    protected int bannerPosV = 0;
    protected int bannerPosH = 0;

    /**
     * These four stay false here; only subclasses change them, and the getters below report two of
     * them.
     */
    protected boolean mVideoShowComplete = false;
    protected boolean mVideoShowEnd = false;
    protected boolean mVideoNeedShow = false;
    protected boolean mVideoShowing = false;

    public void init(Activity activity, JSONObject config) {
        this.activity = activity;
        // Read once, so a later rotation does not change isPortrait.
        this.isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        try {
            // getJSONObject throws when "common" is missing, and the catch then leaves every field
            // below at its default of 0 or false. The opt calls that follow never throw; a missing
            // key gives the default named in that call.
            JSONObject common = config.getJSONObject("common");
            needPermission = common.optBoolean("need_permission", false);
            interstitialInterval = common.optLong("interstitial_interval", 0);
            videoToInterstitialPercent = common.optInt("video_to_interstitial_percent", 0);
            bannerWidth = common.optInt("banner_width", 0);
            bannerPosV = common.optInt("banner_pos_v", 0);
            bannerPosH = common.optInt("banner_pos_h", 0);
        } catch (JSONException e) {
            Log.e(TAG, "common config is wrong");
        }
    }

    protected void onInit() {
        inited = true;
    }

    /**
     * Asks only for the permissions that are not granted yet.
     */
    protected void requestPermission(String[] permissions) {
        // Example: for READ_PHONE_STATE (already granted) and WRITE_EXTERNAL_STORAGE (not
        // granted), only the second is requested.
        List<String> missList = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missList.add(permission);
            }
        }
        // If every permission is already granted, no request is made and no result callback
        // follows.
        if (missList.size() > 0) {
            // The results come back to the activity's onRequestPermissionsResult with request code
            // 1024.
            activity.requestPermissions(missList.toArray(new String[0]), 1024);
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. Example:
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + .5f);
    }

    protected boolean isWiFiEnabled() {
        // Fetched through the application context, so the service is not tied to this activity.
        WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This reports whether the Wi-Fi radio is switched on, not whether a network is connected.
        return manager.isWifiEnabled();
    }

    public boolean isVideoEnd() {
        return mVideoShowEnd;
    }

    public boolean isVideoComplete() {
        return mVideoShowComplete;
    }

    public int getVideoToInterstitialPercent() {
        return videoToInterstitialPercent;
    }

    public abstract void showInterstitial(boolean isVideoInterstitial);

    public abstract void showVideo();

    public abstract boolean isVideoEnabled();

    public abstract boolean isVideoReady();

    public abstract void onLauncherCreate();

    public abstract void onLauncherResume();

    public abstract void onLauncherPause();

    public abstract void onLauncherDestroy();
}

/*
 * Drives app startup around a JSON config, a user privacy agreement, an ad implementation and a
 * game-center login. initApp runs at Application creation: it reads asset properties, copies data,
 * loads the agreement HTML and pre-initialises analytics. onLauncherCreate stores the activity and
 * fetches the config from the properties URL, falling back to the bundled config.json. startApp
 * then either shows the agreement dialog or calls initAD, which fully initialises analytics, picks
 * the ad object and logs in. All state is static and shared, so initApp must run before
 * onLauncherCreate, and methods that touch mActivity need onLauncherCreate to have run first.
 */
package com.xiaomi.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmApi {
    /**
     * Once false, loadConfig skips the network fetch and calls startApp with whatever config
     * already holds.
     */
    private static boolean mFirstLaunch = true;
    private static String APP_ID = "";
    private static String APP_KEY = "";
    private static String STATS_KEY = "";
    private static String APP_URL = "";
    public static String AGREEMENT_TEXT = "";
    /**
     * Set only by onLauncherCreate; every method that uses it for preferences, assets, dialogs or
     * SDK calls depends on that call.
     */
    private static Activity mActivity;
    /**
     * Stays null until a fetched or bundled JSON text parses; startApp then fails inside its try
     * block and logs instead of continuing.
     */
    private static JSONObject config;
    private static Dialog dialog;
    private static String TAG = "XmApi";
    /**
     * Null until initAdType recognises an ad type, which is why each forwarding method below
     * checks it first.
     */
    private static Ad mAd;
    private static int videoTimes = 0;
    private static Random rand = new Random();

    public static void destoryApp(Application app) {
        destoryMiSDK(app);
    }

    public static void initApp(Application app) {
        loadProperties(app);
        loadData(app);
        loadAgreement(app);
        preInitStats(app);
        initMiSDK(app);
    }

    /**
     * The dialog appears when the agreement is required and not yet accepted, or whenever the
     * network is down, even if the agreement was accepted. For example, agreement true with
     * privacy 0 gives the dialog, and agreement false with no network also gives the dialog. A
     * missing "common" object or a null config skips both paths.
     */
    public static void startApp() {
        try {
            boolean need_agreement = config.getJSONObject("common").optBoolean("agreement", false);
            boolean privacy = (getPrivacySetting() != 0);
            if ((need_agreement && !privacy) || !NetUtils.isNetWorkAvailable(mActivity)) {
                showAgreementDialog();
            } else {
                initAD();
            }
        } catch(Exception e) {
            Log.e(TAG, "common config is wrong");
        }
        mFirstLaunch = false;
    }

    /**
     * Analytics is fully initialised here, only after consent or when no agreement is needed; the
     * login step then reads config again.
     */
    public static void initAD() {
        initStats();
        initAdType();
        startMiSDK();
        miLogin();
    }

    /**
     * Keys missing from the file leave the fields null. An IOException leaves all four fields at
     * their empty-string defaults, so a later fetch uses an empty URL.
     */
    public static void loadProperties(Application app) {
        try {
            Properties prop = new Properties();
            InputStream in = app.getAssets().open("pro.properties");
            prop.load(in);
            in.close();
            APP_URL = prop.getProperty("url");
            APP_ID = prop.getProperty("app_id");
            APP_KEY = prop.getProperty("app_key");
            STATS_KEY = prop.getProperty("stats_key");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The remote text takes priority. The bundled asset is read only when the request returns
     * null, meaning a non-200 status or an exception.
     */
    public static void loadConfig() {
        if (!mFirstLaunch) {
            startApp();
            return;
        }
        NetUtils.get(APP_URL, new NetUtils.Callback() {
            @Override
            public void onResponse(String text) {
                if (text == null) {
                    text = getConfigFromFile();
                }
                // If both sources fail, or the text is not valid JSON, startApp never runs, so no
                // dialog, ads or login follow.
                if (text == null) return;
                try {
                    config = new JSONObject(text);
                } catch (JSONException e) {
                    Log.e(TAG, "config file is invalid");
                    return;
                }
                startApp();
            }
        });
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
    public static String getConfigFromFile() {
        Log.e(TAG, "try loading config from server failed, load from local file");
        String config = null;
        try {
            config = NetUtils.getStringFromInputStream(mActivity.getAssets().open("config.json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    public static void loadData(Application app) {
        try {
            IOUtils.copyExData(app);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadAgreement(Application app) {
        Log.e(TAG, "loading agreement files");
        try {
            AGREEMENT_TEXT = NetUtils.getStringFromInputStream(app.getAssets().open("agreement/text"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void initStats() {
        UMConfigure.init(mActivity, STATS_KEY, "umeng",UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Pre-init runs before any consent; UMConfigure.init in initStats is deferred until initAD.
     */
    private static void preInitStats(Application app) {
        UMConfigure.preInit(app, STATS_KEY, "umeng");
    }

    /**
     * A missing "ads" key, an empty array or an unknown first entry leaves mAd null, and every ad
     * call then becomes a no-op.
     */
    private static void initAdType() {
        if (config == null) {
            Log.e(TAG, "has no ad config");
            return;
        }
        try {
            JSONArray array = config.getJSONArray("ads");
            if (array.length() < 1) return;
            String adType = array.getString(0);
            // Only the first entry is read: "mi" creates the Xiaomi ad, "dance" the byte ad.
            if (adType.equals("mi")) {
                Log.e(TAG, "create xiaomi ad");
                mAd = new AdXiaomi();
            } else if (adType.equals("dance")) {
                Log.e(TAG, "create byte ad");
                mAd = new AdByte();
            } else {
                Log.e(TAG, "invalid ad type: " + adType);
                return;
            }
            // init receives the whole config before the launcher-create hook runs, so the ad
            // object can read its own settings first.
            mAd.init(mActivity, config);
            mAd.onLauncherCreate();
        } catch (JSONException e) {
        }
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // The hiding is re-applied each time the window regains focus.
        if (hasFocus) hideNavigationBar(activity);
    }

    /**
     * The fetch is asynchronous, but the flag is cleared right away. Any later loadConfig call
     * therefore goes straight to startApp, even if the fetch has not finished.
     */
    public static void onLauncherCreate(Activity a) {
        mActivity = a;
        loadConfig();
        mFirstLaunch = false;
    }

    public static void hideNavigationBar(Activity activity) {
        int uiOptions;
        // From KITKAT on, the sticky immersive flag makes the hidden bars return only briefly
        // after a swipe; older versions fall back to low-profile mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                      | View.SYSTEM_UI_FLAG_FULLSCREEN
                      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
             uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                      | View.SYSTEM_UI_FLAG_FULLSCREEN
                      | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void adaptCutout(Activity activity) {
        // Below Android P nothing changes. On P and later, the short-edges mode lets the layout
        // extend into a display cutout along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * getPreferences is scoped to the current activity, so the flag is tied to whichever activity
     * onLauncherCreate stored; commit writes synchronously.
     */
    public static void setPrivacySetting() {
        SharedPreferences.Editor editor = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putInt("privacy_setting", 1);
        editor.commit();
    }

    /**
     * The default 0 means not accepted, and startApp treats any non-zero value as accepted.
     */
    public static int getPrivacySetting() {
        int result = mActivity.getPreferences(Context.MODE_PRIVATE).getInt("privacy_setting", 0);
        Log.v(TAG, "privacy setting is: " + result);
        return result;
    }

    /**
     * getRealMetrics reports the full display, including areas covered by system bars.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics realMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        return realMetrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics realMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        return realMetrics.heightPixels;
    } 

    /**
     * Layout, style and view ids are looked up by resource name at runtime, so the host app must
     * supply resources with exactly these names. The dialog cannot be cancelled, so the user must
     * press one of its two buttons.
     */
    public static void showAgreementDialog() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        int layoutId = mActivity.getResources().getIdentifier("xmapi_privacy_dialog", "layout", mActivity.getPackageName());
        int themeId = mActivity.getResources().getIdentifier("xmapi_dialog_style", "style", mActivity.getPackageName());
        View v = inflater.inflate(layoutId, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, themeId);
        builder.setCancelable(false);
        builder.setView(v);
        TextView textView = v.findViewById(mActivity.getResources().getIdentifier("xmapi_privacy_text", "id", mActivity.getPackageName()));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(AGREEMENT_TEXT));
        // Accepting needs a network connection; without one, a toast appears and the dialog stays
        // open. Otherwise the choice is stored, reported to analytics, and the ad flow starts.
        v.findViewById(mActivity.getResources().getIdentifier("xmapi_privacy_yes", "id", mActivity.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean available = NetUtils.isNetWorkAvailable(mActivity);
                    if (!available) {
                        Toast.makeText(mActivity, "网络异常，请检查网络后重试。", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismiss();
                    setPrivacySetting();
                    UMConfigure.submitPolicyGrantResult(mActivity, true);
                    initAD();
                }
            }); 
        // Declining reports the refusal and finishes the activity without storing anything, so the
        // dialog returns on the next launch.
        v.findViewById(mActivity.getResources().getIdentifier("xmapi_privacy_no", "id", mActivity.getPackageName())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    UMConfigure.submitPolicyGrantResult(mActivity, false);
                    mActivity.finish();
                }
            });
        // The dialog is kept in a static field so the button listeners, created earlier, can
        // dismiss it.
        dialog = builder.create();
        dialog.show();
    }

    public static void onLauncherResume(Activity activity) {
        if (mAd != null) {
            mAd.onLauncherResume();
        }
    }

    public static void onLauncherPause(Activity activity) {
        if (mAd != null) {
            mAd.onLauncherPause();
        }
    }

    public static void onLauncherDestroy(Activity activity) {
        if (mAd != null) {
            mAd.onLauncherDestroy();
        }
    }

    public static boolean isVideoEnabled() {
        // Each video query returns false when no ad object was created.
        return mAd != null ? mAd.isVideoEnabled() : false;
    }

    public static boolean isVideoReady() {
        return mAd != null ? mAd.isVideoReady() : false;
    }

    public static boolean isVideoEnd() {
        return mAd != null ? mAd.isVideoEnd() : false;
    }

    public static boolean isVideoComplete() {
        return mAd != null ? mAd.isVideoComplete() : false;
    }

    /**
     * The config percentage diverts some video requests to an interstitial. With 30, nextInt(100)
     * yields 0 to 99, and the 30 values 0 to 29 show the interstitial. A value of 0 never diverts,
     * and 100 or more always does.
     */
    public static void showVideo() {
        if (mAd == null) return;
        int interstitialPercent = mAd.getVideoToInterstitialPercent(); 
        if (rand.nextInt(100) < interstitialPercent) {
            mAd.showInterstitial(true);
        } else {
            mAd.showVideo();
        }
    }

    public static void showInterstitial() {
        if (mAd != null) {
            mAd.showInterstitial(false);
        }
    }

    private static void initMiSDK(Application app) {
    }

    private static void startMiSDK() {
    }

    private static void destoryMiSDK(Application app) {
    }

    private static void statsLogin() {
        // Each stats event is sent with a single "param" value of 1 under a distinct event name.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("param", 1);
        MobclickAgent.onEventObject(mActivity, "login", map);
    }

    private static void statsNoLogin() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("param", 1);
        MobclickAgent.onEventObject(mActivity, "no_login", map);
    }

    private static void statsLoginComplete() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("param", 1);
        MobclickAgent.onEventObject(mActivity, "login_complete", map);
    }

    /**
     * onUserAgreed runs before the "login" flag is checked, so it happens even when login is
     * disabled. A missing "common" object or a null config is caught and logged.
     */
    public static void miLogin() {
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        try {
            if (!config.getJSONObject("common").optBoolean("login", false)) {
                statsNoLogin();
                return;
            }
            statsLogin();
            MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener(){
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo account){
                          Log.e(TAG, "login result: " + code);
                          // Any non-zero code schedules another full miLogin after 200 ms on the
                          // main looper, repeating until the code is 0; each retry also records
                          // another login event.
                          if (code != 0) {
                              //  login failed, retry shortly
                              new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          miLogin();
                                      }
                                }, 200);
                          } else {
                              statsLoginComplete();
                          }
                    }
            });
        } catch(Exception e) {
            Log.e(TAG, "common config is wrong");
        }
    }

    public static void onAppExit() {
        // Only exit code 10001 kills the process; any other code leaves the app running.
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner(){
                @Override
                public void onExit(int code) {
                    if(code == 10001){
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
        });
    }
}

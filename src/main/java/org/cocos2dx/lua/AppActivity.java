/*
 * Game screen that runs the ad lifecycle and carries out the ad requests made by the game's
 * scripts. Each lifecycle callback is forwarded to the matching XmApi call. ShowAdHelper receives
 * this screen's handler in onCreate, and the handler turns each Bundle it receives into an XmApi
 * call. The video state that XmApi reports is passed back through the IQueryVideo methods.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.helper.XmApi;

/**
 * The game screen. The game's scripts reach the ads through ShowAdHelper, whose messages land in
 * this screen's handler.
 */
public class AppActivity extends Activity implements IQueryVideo {
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every call below runs on the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // A message with no "msgid" reads as 0 and falls to default, so nothing happens.
            switch (data.getInt("msgid")) {
                case 1:
                    XmApi.showInterstitial();
                    break;
                case 3:
                    XmApi.showVideo();
                    break;
                case 4:
                    // Any "op" value other than 2 does nothing.
                    if (data.getInt("op") == 2) {
                        XmApi.showVideo();
                    }
                    break;
                case 5:
                    XmApi.hideNavigationBar(AppActivity.this);
                    break;
                default:
                    // 2 and 6 (banner) have no XmApi call.
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the ad setup, so the cutout mode is already set when the window is first
        // laid out.
        XmApi.adaptCutout(this);
        XmApi.onLauncherCreate(this);
        ShowAdHelper.init(handler, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XmApi.onLauncherResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XmApi.onLauncherPause(this);
    }

    @Override
    protected void onDestroy() {
        // XmApi is torn down before super.onDestroy, while the activity is still valid.
        XmApi.onLauncherDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XmApi.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this screen; XmApi.onAppExit decides what
        // happens instead.
        XmApi.onAppExit();
    }

    @Override
    public boolean checkVideoLoaded() {
        return XmApi.isVideoReady();
    }

    @Override
    public boolean isVideoFinish() {
        return XmApi.isVideoEnd();
    }
}

/*
 * Stand-in for the Xiaomi game-center SDK (not served by any registry; a sign-in service, not rebuilt):
 * login answers with an account once the user agreed, exit answers that the user confirmed.
 * Answers are posted, never given during the call.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import stubs.Placeholder;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_NOT_AGREED = -1;
    public static final int EXIT_CONFIRMED = 10001;
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;
    private boolean userAgreed = false;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
        Log.i(TAG, "user agreed in " + activity.getLocalClassName());
    }

    public void miLogin(final Activity activity, final OnLoginProcessListener listener) {
        Placeholder.post(() -> {
            if (userAgreed) {
                listener.finishLoginProcess(LOGIN_SUCCESS, new MiAccountInfo(activity.getPackageName()));
            } else {
                listener.finishLoginProcess(LOGIN_NOT_AGREED, null);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        Placeholder.post(() -> listener.onExit(EXIT_CONFIRMED));
    }
}

/*
 * Stand-in for the Xiaomi mediation ad SDK (not served by any registry): its start. The answer is posted, never given
 * during the call.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import stubs.Placeholder;

public class MiMoNewSdk {
    /** Init without an app id. */
    public static final int INIT_NO_APP_ID = -1;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        Log.i("MiMoNewSdk", "init app " + appId + ", debug " + config.debug);
        Placeholder.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed(INIT_NO_APP_ID);
            } else {
                listener.onSuccess();
            }
        });
    }
}

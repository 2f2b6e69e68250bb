/*
 * Stand-in for Umeng stats (not served by any registry; a stats service, not rebuilt): each event is logged with its values.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Log.i("MobclickAgent", eventId + " " + values);
    }
}

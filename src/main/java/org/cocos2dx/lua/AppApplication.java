/*
 * Starts XmApi for the whole process when the application is created and hands it the application
 * again in onTerminate.
 */
package org.cocos2dx.lua;

import android.app.Application;

import com.xiaomi.helper.XmApi;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XmApi.initApp(this);
    }

    @Override
    public void onTerminate() {
        XmApi.destoryApp(this);
        super.onTerminate();
    }
}

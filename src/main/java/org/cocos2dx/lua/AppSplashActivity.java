/*
 * Launcher screen. It supplies the splash's logo, background and images to SplashActivity, then
 * moves on to the game screen.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.umeng.analytics.prov.h.splash.SplashActivity;

/**
 * The launcher: the splash ad, then the game screen.
 */
public class AppSplashActivity extends SplashActivity {
    @Override
    protected boolean showLogo() {
        return true;
    }

    @Override
    protected int getBackgroundColor() {
        // The leading "ff" is the alpha byte, so the background is fully opaque.
        return Color.parseColor("#ff1b2838");
    }

    @Override
    protected Drawable getLogoDrawable() {
        return getResources().getDrawable(R.drawable.logo, getTheme());
    }

    @Override
    protected Drawable getSplashDrawable() {
        return getResources().getDrawable(R.drawable.splash, getTheme());
    }

    @Override
    protected void gotoActivity(boolean withAd) {
        // withAd is ignored: the game screen starts in every case, and finish() keeps Back from
        // returning to the splash.
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }
}

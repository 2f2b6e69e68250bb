/*
 * Drives AdByte through a Robolectric activity set up from the bundled config. It covers three
 * things: the interstitial that shows on resume (and not when offline), the video that preloads
 * and then rewards, and the banner that comes back after a timed delay once closed. idle and
 * idleFor run the main looper so that the loads posted by the ad complete.
 */
package com.xiaomi.helper;

import static org.cocos2dx.lua.TestSupport.click;
import static org.cocos2dx.lua.TestSupport.findText;
import static org.cocos2dx.lua.TestSupport.idle;
import static org.cocos2dx.lua.TestSupport.idleFor;
import static org.cocos2dx.lua.TestSupport.shownDialog;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.cocos2dx.lua.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdByteTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdByte ad = new AdByte();

    @Before
    public void setUp() throws Exception {
        // Every test starts from the same config that the app ships with.
        ad.init(activity, TestSupport.bundledConfig());
    }

    @Test
    public void interstitialLoadsOnResumeAndOnlyWithANetwork() {
        ad.onLauncherResume();
        // The interstitial shows only after the looper runs, because it loads asynchronously.
        idle();
        View shown = shownDialog().getWindow().getDecorView();
        assertNotNull(findText(shown, "插屏广告"));
        click(shown, "关闭");
        // With the network off, the next resume shows no dialog.
        TestSupport.offline();
        ad.onLauncherResume();
        idle();
        assertNull(shownDialog());
    }

    @Test
    public void videoPreloadsThenShowsAndRewards() {
        ad.initVideo(false);
        // The video loads asynchronously, so it is not ready until the looper has run.
        assertFalse(ad.isVideoReady());
        idle();
        assertTrue(ad.isVideoReady());
        ad.showVideo();
        assertFalse(ad.isVideoEnd());
        click(shownDialog().getWindow().getDecorView(), "关闭");
        // Closing the video sets both the end flag and the complete flag.
        assertTrue(ad.isVideoEnd());
        assertTrue(ad.isVideoComplete());
    }

    @Test
    public void closedBannerIsRebuiltAfterTheConfiguredTime() {
        ad.showBanner();
        idle();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(findText(content, "横幅广告"));
        click(content, "关闭");
        assertNull(findText(content, "横幅广告"));
        // banner_disappear_time_click of the bundled config
        idleFor(29000);
        assertNull(findText(content, "横幅广告"));
        idleFor(1000);
        assertNotNull(findText(content, "横幅广告"));
    }
}

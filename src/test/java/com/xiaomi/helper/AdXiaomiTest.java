/*
 * Drives AdXiaomi with the bundled config, overriding the interstitial slot list and the percent
 * that sends interstitials to the template ad. The tests cover the interstitial timing, moving to
 * the next slot after a failed load, template rendering and closing, the permission request, and
 * reward video success and error. Some tests reach the listener that the ad handed to a mediation
 * object through reflection, and call it directly to simulate an error.
 */
package com.xiaomi.helper;

import static org.cocos2dx.lua.TestSupport.click;
import static org.cocos2dx.lua.TestSupport.findText;
import static org.cocos2dx.lua.TestSupport.idle;
import static org.cocos2dx.lua.TestSupport.idleFor;
import static org.cocos2dx.lua.TestSupport.shownDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.lang.reflect.Field;

import org.cocos2dx.lua.TestSupport;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
// instrumented, so that AdXiaomi's System.currentTimeMillis follows the looper's clock
@Config(instrumentedPackages = "com.xiaomi.helper")
public class AdXiaomiTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** An AdXiaomi inited from the bundled config with these "mi" values. */
    private AdXiaomi ad(String interstitials, int templatePercent) throws Exception {
        JSONObject config = TestSupport.bundledConfig();
        config.getJSONObject("mi").put("interstitials", interstitials)
                .put("interstitial_to_template_percent", templatePercent);
        AdXiaomi ad = new AdXiaomi();
        ad.init(activity, config);
        return ad;
    }

    /** A private field of the ad or of a stand-in, to reach the listener that the ad handed on. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so it finds nothing declared in
        // a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Checks that the shown dialog carries the label, closes it, and checks that no dialog
     * remains.
     */
    private static void closeShown(String label) {
        Dialog dialog = shownDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), label));
        click(dialog.getWindow().getDecorView(), "关闭");
        assertNull(shownDialog());
    }

    @Test
    public void interstitialShowsWhenItsLoadCompletesAndOnResumeAfterTheInterval() throws Exception {
        AdXiaomi ad = ad("slot_a", 0);
        ad.showInterstitial(false);
        // The ad has not loaded yet, so the dialog appears only once the load finishes during
        // idle.
        assertNull(shownDialog());
        idle();
        closeShown("插屏广告 slot_a");

        ad.onLauncherResume();
        idle();
        // getShownDialogs counts every dialog shown so far, so 1 means this resume added no second
        // interstitial.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // This moves the clock 60000 ms forward, and the next resume then shows an interstitial
        // again.
        idleFor(60000);
        ad.onLauncherResume();
        idle();
        closeShown("插屏广告 slot_a");
    }

    @Test
    public void failedInterstitialLoadMovesToTheNextSlot() throws Exception {
        // one slot without an id, which fails to load, and one that loads; their order is shuffled
        AdXiaomi ad = ad(",slot_b", 0);
        idle();
        // Two rounds: whichever order the shuffle gives, a failed empty slot moves the ad on to
        // slot_b, so every show ends on slot_b.
        for (int i = 0; i < 2; i++) {
            ad.showInterstitial(false);
            idle();
            closeShown("插屏广告 slot_b");
        }
    }

    @Test
    public void failedVideoInterstitialEndsTheVideoUncompleted() throws Exception {
        // An empty list gives only a slot with no id, so no interstitial loads.
        AdXiaomi ad = ad("", 0);
        idle();
        ad.showInterstitial(true);
        idle();
        assertNull(shownDialog());
        // When a video interstitial fails, the video counts as ended but not completed.
        assertTrue(ad.isVideoEnd());
        assertFalse(ad.isVideoComplete());
    }

    @Test
    public void templateAdShowsInItsContainerUntilClosed() throws Exception {
        // At 100 percent every interstitial becomes the template ad.
        AdXiaomi ad = ad("slot_a", 100);
        idle();
        ad.showInterstitial(false);
        idle();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(findText(content, "模板广告 template_a"));
        click(content, "关闭");
        assertNull(findText(content, "模板广告 template_a"));
        // Closing the template ad marks the video as complete.
        assertTrue(ad.isVideoComplete());
    }

    @Test
    public void templateRenderFailureRemovesItAndEndsTheShow() throws Exception {
        AdXiaomi ad = ad("slot_a", 100);
        idle();
        ad.showInterstitial(true);
        idle();
        View content = activity.findViewById(android.R.id.content);
        ((MMTemplateAd.TemplateAdInteractionListener) field(field(ad, "mTemplateAd"), "listener")).onAdRenderFailed();
        idle();
        assertNull(findText(content, "模板广告 template_a"));
        assertTrue(ad.isVideoEnd());
        assertFalse(ad.isVideoComplete());
        // later interstitials are no longer blocked
        ad.showInterstitial(false);
        idle();
        assertNotNull(findText(content, "模板广告 template_a"));
    }

    @Test
    public void launcherCreateAsksOnlyForMissingPermissions() throws Exception {
        // Only READ_PHONE_STATE is granted, so the request lists only the other permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ad("slot_a", 0).onLauncherCreate();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rewardVideoSetsTheEndAndCompleteFlags() throws Exception {
        AdXiaomi ad = ad("slot_a", 0);
        idle();
        ad.showVideo();
        assertFalse(ad.isVideoEnd());
        closeShown("激励视频 video_a");
        assertTrue(ad.isVideoEnd());
        assertTrue(ad.isVideoComplete());
    }

    @Test
    public void rewardVideoErrorEndsTheShowAndLoadsAgain() throws Exception {
        AdXiaomi ad = ad("slot_a", 0);
        idle();
        ad.showVideo();
        MMRewardVideoAd video = (MMRewardVideoAd) field(ad, "mVideoAd");
        // The dialog is dismissed first, so the error below is the only event the ad sees.
        shownDialog().dismiss();
        ((MMRewardVideoAd.RewardVideoAdInteractionListener) field(video, "listener")).onAdError(video, new MMAdError(0));
        assertTrue(ad.isVideoEnd());
        assertFalse(ad.isVideoComplete());
        idle();
        // loaded again, so the next request shows at once
        ad.showVideo();
        closeShown("激励视频 video_a");
    }
}

/*
 * Exercises the app end to end under Robolectric: the files copied at start, the splash and its
 * permissions, the game screen's agreement, the config fetched from a local HTTP server, and the
 * calls made by the scripts. setUp resets XmApi's shared state so that one test's config and flags
 * do not reach the next. agreement() finds the agreement by its yes button, and events() reads the
 * logged events in order.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.TestSupport.click;
import static org.cocos2dx.lua.TestSupport.findText;
import static org.cocos2dx.lua.TestSupport.idle;
import static org.cocos2dx.lua.TestSupport.idleFor;
import static org.cocos2dx.lua.TestSupport.idleUntil;
import static org.cocos2dx.lua.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.prov.h.ADShow;
import com.umeng.analytics.prov.h.ADSplashListener;
import com.xiaomi.helper.XmApi;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        // XmApi keeps its state in static fields, so without this reset the tests would depend on
        // their order.
        TestSupport.resetXmApi();
    }

    private static Dialog agreement() {
        Dialog dialog = shownDialog();
        // Only a dialog that contains the yes button counts, so an ad dialog returns null here.
        return dialog != null && dialog.findViewById(R.id.xmapi_privacy_yes) != null ? dialog : null;
    }

    /** The game screen, once the config is fetched (here it falls back) and the agreement shows. */
    private static AppActivity gameWithAgreement() throws Exception {
        // With no server running, the config fetch falls back, and the agreement shows once the
        // looper has run.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idleUntil(() -> agreement() != null);
        return game;
    }

    private static List<String> events() {
        // Returns the messages logged under this tag, in the order they were logged.
        return ShadowLog.getLogsForTag("MobclickAgent").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void appStartCopiesExtraDataAndReadsTheAgreement() throws Exception {
        // The test makes no call before this read, so the file is written while the application
        // starts.
        File copied = new File(TestSupport.app().getExternalFilesDir(null), "save.txt");
        assertEquals("level=1\n", new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));
        assertTrue(XmApi.AGREEMENT_TEXT.contains("用户协议"));
    }

    @Test
    public void launchRunsSplashAdGameAgreementThenAdsAndLogin() throws Exception {
        TestSupport.grantManifestPermissions();
        AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        idleFor(2000);
        View content = splash.findViewById(android.R.id.content);
        assertNotNull(findText(content, "开屏广告"));
        // The number in the skip label counts down; it shows 4 at 2000 ms.
        assertNotNull(findText(content, "点击跳过 4"));
        idleFor(5000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());

        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        idleUntil(() -> agreement() != null);
        // Video stays disabled until the agreement is accepted.
        assertFalse(XmApi.isVideoEnabled());
        click(agreement().getWindow().getDecorView(), "同意");
        assertNull(agreement());
        // Agreeing stores 1 under "privacy_setting" in the screen's preferences.
        assertEquals(1, game.getPreferences(0).getInt("privacy_setting", 0));
        // the bundled config's "mi" ad, whose video is always ready
        assertTrue(XmApi.isVideoReady());
        assertTrue(events().contains("login {param=1}"));
        assertTrue(events().contains("login_complete {param=1}"));
    }

    @Test
    public void configComesFromTheServerAndALaterScreenReusesIt() throws Exception {
        JSONObject config = TestSupport.bundledConfig();
        // The server's config turns off the agreement and login and sets
        // video_to_interstitial_percent to 100.
        config.getJSONObject("common").put("agreement", false).put("login", false)
                .put("video_to_interstitial_percent", 100);
        config.put("ads", new JSONArray().put("dance"));
        byte[] body = config.toString().getBytes(StandardCharsets.UTF_8);
        // The app fetches its config from this local address and port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/config.json", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            // no agreement on the server: ads start at once, as the "dance" ad with no video yet
            idleUntil(XmApi::isVideoEnabled);
        } finally {
            // The server is stopped in finally, so the port is freed even when the wait fails.
            server.stop(0);
        }
        // The "dance" ad has no video loaded yet, so it is enabled but not ready.
        assertFalse(XmApi.isVideoReady());
        assertNull(agreement());
        // every video request becomes an interstitial at 100 percent
        XmApi.showVideo();
        idle();
        View shown = shownDialog().getWindow().getDecorView();
        assertNotNull(findText(shown, "插屏广告"));
        click(shown, "关闭");

        Robolectric.buildActivity(AppActivity.class).setup();
        // The second screen logs a second event without any server; events().get(1) is that event.
        idleUntil(() -> events().size() == 2);
        Thread.sleep(100);
        idle();
        assertEquals("no_login {param=1}", events().get(1));
        assertNull(agreement());
    }

    @Test
    public void decliningFinishesAndAgreeingOfflineOnlyToasts() throws Exception {
        AppActivity game = gameWithAgreement();
        // Going offline before agreeing makes the agreement show the toast and stay open.
        TestSupport.offline();
        click(agreement().getWindow().getDecorView(), "同意");
        assertEquals("网络异常，请检查网络后重试。", ShadowToast.getTextOfLatestToast());
        assertFalse(XmApi.isVideoEnabled());
        click(agreement().getWindow().getDecorView(), "不同意");
        assertNull(agreement());
        // Declining closes the agreement and finishes the screen.
        assertTrue(game.isFinishing());
    }

    private static AlertDialog deny(AppSplashActivity splash) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The splash asks for 3 permissions; the result denies the first and grants the other two,
        // with request code 1024.
        assertEquals(3, asked.length);
        splash.onRequestPermissionsResult(1024, asked, new int[] {PackageManager.PERMISSION_DENIED, 0, 0});
        return (AlertDialog) shownDialog();
    }

    @Test
    public void splashWithDeniedPermissionsAsksThenGoesOn() {
        AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        // Choosing the negative button skips the settings and goes on to the game screen.
        deny(splash).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashSettingsAnswerChecksAgainOnReturn() {
        ActivityController<AppSplashActivity> controller = Robolectric.buildActivity(AppSplashActivity.class).setup();
        AppSplashActivity splash = controller.get();
        deny(splash).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the app's settings page, identified by its package URI.
        assertEquals("package:org.cocos2dx.lua", shadowOf(splash).getNextStartedActivity().getDataString());
        // back from the settings with the permissions still denied
        controller.pause().resume();
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLoadsItsAdOnceAfterTheSettingsGrantThePermissions() throws Exception {
        ActivityController<AppSplashActivity> controller = Robolectric.buildActivity(AppSplashActivity.class).setup();
        deny(controller.get()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TestSupport.grantManifestPermissions();
        // With the permissions now granted, resuming loads the splash ad.
        controller.pause().resume();
        idleFor(600);
        // paused and resumed again while the ad shows
        controller.pause().resume();
        idleFor(600);
        View ad = findText(controller.get().findViewById(android.R.id.content), "开屏广告");
        // The container holds one child, so the second pause and resume did not add a second ad.
        assertEquals(1, ((ViewGroup) ad.getParent().getParent()).getChildCount());
    }

    @Test
    public void splashGoesOnWhenItsAdCannotBeCreated() throws Exception {
        TestSupport.grantManifestPermissions();
        Field instance = ADShow.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Replaces ADShow's singleton with one whose addSplash always throws.
        instance.set(null, new ADShow() {
            @Override
            public ADSplash addSplash(Activity activity, ViewGroup container, View skip, int index, ADSplashListener listener) {
                throw new IllegalStateException("no splash slot");
            }
        });
        try {
            AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
            idleFor(600);
            assertTrue(splash.isFinishing());
        } finally {
            // Reset to null in finally, so later tests do not get the throwing instance.
            instance.set(null, null);
        }
    }

    @Test
    public void splashWithoutNetworkGoesOnAtOnce() throws Exception {
        TestSupport.grantManifestPermissions();
        TestSupport.offline();
        AppSplashActivity splash = Robolectric.buildActivity(AppSplashActivity.class).setup().get();
        idleFor(600);
        // Offline, the splash finishes within 600 ms without showing an ad.
        assertTrue(splash.isFinishing());
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scriptCallsReachXmApiThroughTheGameScreen() throws Exception {
        AppActivity game = gameWithAgreement();
        // Video is not loaded until the agreement is accepted.
        assertFalse(game.checkVideoLoaded());
        click(agreement().getWindow().getDecorView(), "同意");
        assertTrue(game.checkVideoLoaded());

        ShowAdHelper.setFullScreen(1);
        // The flag appears only after idle, because the request passes through the game screen's
        // handler.
        idle();
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        ShowAdHelper.encourageApp();
        idle();
        Dialog video = shownDialog();
        assertNotNull(findText(video.getWindow().getDecorView(), "激励视频 video_a"));
        assertFalse(game.isVideoFinish());
        click(video.getWindow().getDecorView(), "关闭");
        // Closing the video makes isVideoFinish true, and XmApi reports it complete.
        assertTrue(game.isVideoFinish());
        assertTrue(XmApi.isVideoComplete());
    }

    @Test
    public void screenHelpersFitTheGameToTheScreen() throws Exception {
        AppActivity game = gameWithAgreement();
        // SHORT_EDGES lets the game draw into the cutout area along the short edges.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        game.onWindowFocusChanged(true);
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, XmApi.getScreenWidth(game));
        assertEquals(game.getResources().getDisplayMetrics().heightPixels, XmApi.getScreenHeight(game));
    }

    @Test
    public void backKeyExitsTheApp() throws Exception {
        AppActivity game = gameWithAgreement();
        // Back is dispatched as a down and an up event; onBackPressed calls XmApi.onAppExit, which
        // kills the process.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

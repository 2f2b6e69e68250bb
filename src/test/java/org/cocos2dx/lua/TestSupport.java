package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.helper.NetUtils;
import com.xiaomi.helper.XmApi;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: a fresh XmApi, the main looper run on, views found by their text. */
public final class TestSupport {
    /** XmApi keeps its state in statics, which outlive a test in Robolectric's sandbox. */
    public static void resetXmApi() throws Exception {
        // The four fields are cleared and mFirstLaunch is set back to true. A name that XmApi does
        // not declare makes getDeclaredField throw NoSuchFieldException.
        for (String name : new String[] {"config", "mAd", "dialog", "mActivity"}) {
            set(name, null);
        }
        set("mFirstLaunch", true);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = XmApi.class.getDeclaredField(name);
        // setAccessible lets private fields be written, and the null target in set works because
        // the fields are static.
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The config that ships in assets, for a test to change. */
    public static JSONObject bundledConfig() throws Exception {
        return new JSONObject(NetUtils.getStringFromInputStream(app().getAssets().open("config.json")));
    }

    public static void grantManifestPermissions() throws Exception {
        // GET_PERMISSIONS is needed for requestedPermissions to be filled from the manifest.
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    public static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // This also runs delayed posts. For example, after a splash loads, idleFor(5000) runs its
        // ticks at 5000, 4000, 3000, 2000 and 1000 ms left, and then the tick at 0 dismisses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, for work that another thread posts. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // This polls up to 500 times with 10 ms sleeps, about five seconds plus looper time,
        // before the assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked, so an older dialog that is still showing is not
        // found.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The search is depth-first in child order and returns the first exact text match, or null if
     * there is none.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        // A text that is not found throws NullPointerException. idle then runs the work the click
        // posted.
        findText(root, text).performClick();
        idle();
    }
}

/*
 * Hand-run entry point that walks the app from its launcher into the game screen and prints what
 * each screen shows. It grants the manifest's permissions and starts the launch Intent from the
 * package manager. It then moves the looper clock past the splash, starts the Intent that the
 * splash launched, and waits until a dialog appears. print walks the view tree depth first, with a
 * line for each visible view and the text of any TextView.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: `mvn -q test -Dtest=AppLauncher`. The plain test run skips it. Starts the
 * manifest's launcher with its permissions granted, runs through the splash into the game screen
 * and prints each screen and any dialog showing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        TestSupport.grantManifestPermissions();
        // The launch Intent comes from the manifest, so this starts whichever activity is declared
        // as the launcher.
        Intent launch = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        Activity splash = start(launch);
        // At 1500 ms the splash ad is on screen; 5000 ms more lets the splash finish and start the
        // next screen.
        TestSupport.idleFor(1500);
        print(splash);
        TestSupport.idleFor(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity game = start(next);
        // Waits until the game screen has put up a dialog.
        TestSupport.idleUntil(() -> TestSupport.shownDialog() != null);
        print(game);
    }

    private static Activity start(Intent intent) throws Exception {
        // The activity class is loaded by name from the Intent's component, so any activity can be
        // started this way.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = TestSupport.shownDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces to the indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Shared by the stand-ins under stubs/ (not an SDK of its own): the plain placeholder ads that they
 * show, the network check that their loads make, and their callbacks, posted to the main looper.
 */
package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Placeholder {
    public static final String CLOSE = "关闭";

    public static void post(Runnable task) {
        postDelayed(task, 0);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static boolean online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A solid block with a white label and, when onClose is given, a close button that runs it. */
    public static View view(Context context, String label, int color, final Runnable onClose) {
        LinearLayout block = new LinearLayout(context);
        block.setGravity(Gravity.CENTER);
        block.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        block.addView(text);
        if (onClose != null) {
            Button close = new Button(context);
            close.setText(CLOSE);
            close.setOnClickListener(v -> onClose.run());
            block.addView(close);
        }
        return block;
    }

    /** A full-screen ad: shown at once, dismissed by its close button before onClose runs. */
    public static Dialog dialog(Activity activity, String label, int color, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view(activity, label, color, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
        return dialog;
    }
}

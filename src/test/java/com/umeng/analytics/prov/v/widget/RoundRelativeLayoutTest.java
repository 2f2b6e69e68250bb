/*
 * Checks that RoundRelativeLayout clips a full-size red child to its rounded corners. It draws a
 * 100 by 100 layout first through a parent, the way a window does, and then on its own. It also
 * checks that drawing leaves the canvas's save stack where it started.
 */
package com.umeng.analytics.prov.v.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode draws real pixels into the Bitmap, so getPixel returns what was rendered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundRelativeLayoutTest {
    @Test
    public void childrenAreClippedToRoundedCorners() {
        Context context = RuntimeEnvironment.getApplication();
        RoundRelativeLayout layout = new RoundRelativeLayout(context);
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        layout.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // drawn as a window draws it: through its parent
        FrameLayout parent = new FrameLayout(context);
        parent.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // EXACTLY forces the parent to 100 px on both sides, and the layout and its child fill it.
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        parent.measure(size, size);
        parent.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        // The corner pixel lies outside the rounded mask, so the SRC_IN layer leaves it fully
        // transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        // The centre lies inside the mask, so the child's red shows at full opacity.
        assertEquals(Color.RED, bitmap.getPixel(50, 50));

        // drawn on its own, it restores every layer that it saves
        Bitmap own = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(own);
        layout.draw(canvas);
        // A new Canvas starts with a save count of 1, so 1 here means each layer saved during draw
        // was restored.
        assertEquals(1, canvas.getSaveCount());
        assertEquals(Color.RED, own.getPixel(50, 50));
    }
}

/*
 * Clips this RelativeLayout and its children to a rounded rectangle that covers the whole view. A
 * RoundHelper built in each constructor holds the rectangle, corner radius and two paints.
 * onLayout keeps the rectangle at the view's current size, and draw uses the helper's state to
 * mask everything the layout paints.
 */
package com.umeng.analytics.prov.v.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 带圆角效果的RelativeLayout
 */
public class RoundRelativeLayout extends RelativeLayout {

    /**
     * Read by draw and onLayout, so it must exist before the first layout pass; each constructor
     * creates it from this view and its context.
     */
    private RoundHelper helper;

    public RoundRelativeLayout(Context context) {
        super(context);
        if (helper == null) {
            helper = new RoundHelper(this, getContext());
        }
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (helper == null) {
            helper = new RoundHelper(this, getContext());
        }
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (helper == null) {
            helper = new RoundHelper(this, getContext());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // draw the rounded mask, then composite the children onto it through a second layer
        canvas.saveLayer(helper.rect, helper.roundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(helper.rect, helper.radius, helper.radius, helper.roundPaint);
        canvas.saveLayer(helper.rect, helper.layerPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The two restores balance the two saveLayer calls: the first one composites the
        // children's layer through layerPaint onto the mask, and the second composites the masked
        // result onto the canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        int height = getHeight();
        // Resizing the rectangle on every layout keeps the mask matched to the bounds; draw reads
        // it on the next frame.
        helper.rect.set(0, 0, width, height);
    }

}

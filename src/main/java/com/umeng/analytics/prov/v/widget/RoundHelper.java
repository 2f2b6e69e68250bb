package com.umeng.analytics.prov.v.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

/**
 * State that RoundRelativeLayout draws with: the rounded mask and the layer that keeps the
 * children inside it.
 */
public class RoundHelper {
    private static final float RADIUS_DP = 8;

    public RectF rect = new RectF();
    public Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint layerPaint = new Paint();
    public float radius;

    public RoundHelper(View view, Context context) {
        // A ViewGroup skips its own draw() unless told it draws, and the mask is drawn there.
        view.setWillNotDraw(false);
        roundPaint.setColor(Color.WHITE);
        // SRC_IN keeps the children's pixels only where the mask was drawn.
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }
}

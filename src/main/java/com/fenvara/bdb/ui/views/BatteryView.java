/*
 * A custom View whose only state is the clamped power value; setPower stores it and invalidates,
 * and onDraw repaints from the view's current size each time.
 */
package com.fenvara.bdb.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline with a tip, filled to the power set (0 to 100): green, or red at 20 and below.
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power = 0;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Clamps to 0..100, so setPower(150) stores 100 and setPower(-5) stores 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), tip = w / 10, stroke = h / 10;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(stroke / 2, stroke / 2, w - tip - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - tip, h / 3, w, h * 2 / 3, paint);
        paint.setColor(power > 20 ? Color.rgb(56, 142, 60) : Color.rgb(211, 47, 47));
        // The fill spans the inner width times power/100: with w=100 and h=50, tip=10 and
        // stroke=5, so the inner width is 80 and power 64 fills 51.2 px from x=5.
        canvas.drawRect(stroke, stroke, stroke + (w - tip - 2 * stroke) * power / 100, h - stroke, paint);
    }
}

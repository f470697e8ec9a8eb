/*
 * Part of the stand-in for the Tencent ad SDK (an ad service, not rebuilt): what an ad shows here,
 * a solid shape in the ad's colour with the word "AD".
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PlaceholderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;

    public PlaceholderView(Context context, int color) {
        super(context);
        this.color = color;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12, getHeight() / 3f));
        canvas.drawText("AD", getWidth() / 2f, (getHeight() + paint.getTextSize() * 0.7f) / 2, paint);
    }
}

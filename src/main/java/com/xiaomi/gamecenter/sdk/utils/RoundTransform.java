/*
 * Rounds the corners of a bitmap: a(Bitmap) draws a rounded rectangle, sized from DensityUtils,
 * onto a new transparent ARGB_8888 bitmap of the same size, then paints the source with SRC_ATOP
 * so only pixels inside the shape remain. The source is recycled and the new bitmap returned; a()
 * returns the fixed key "roundcorner".
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundTransform implements com.xiaomi.duck.x {

    private Context context;

    public RoundTransform(Context context) {
        this.context = context;
    }

    @Override
    public final Bitmap a(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        int radius = DensityUtils.getCornerRadius(context);

        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);


        // 开启抗锯齿
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        canvas.drawRoundRect(new RectF(new Rect(0, 0, width, height)), radius, radius, paint);

        Paint paintImg = new Paint();
        // SRC_ATOP draws the source only where the rounded rectangle already has pixels.
        paintImg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0.0F, 0.0F, paintImg);

        // The input is recycled here, so callers must not use the bitmap they passed in after this
        // call.
        source.recycle();
        return target;
    }

    @Override
    public final String a() {
        return "roundcorner";
    }

}

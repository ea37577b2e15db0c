/*
 * Fills a band topInset pixels tall at the top of its bounds with one colour. Alpha and colour
 * filter go to the single Paint, and getOpacity reports translucent because the rest stays
 * unpainted.
 */
package com.cytario.elpasocitizenesd;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background that paints the status bar colour into the top topInset pixels of its bounds and
 * leaves the rest transparent.
 */
public class InsetStatusBarDrawable extends Drawable {

    private final Paint paint = new Paint();
    private final int topInset;

    public InsetStatusBarDrawable(int color, int topInset) {
        paint.setColor(color);
        this.topInset = topInset;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The band is offset from bounds.top, not from 0. Bounds (0,10,300,500) with topInset 60
        // fill 0,10 to 300,70.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + topInset, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

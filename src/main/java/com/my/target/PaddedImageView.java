/*
 * Draws one bitmap inside a 10dp padding on every side, sizes itself to the bitmap plus that
 * padding, and darkens while pressed. setBitmap works out the drawn size and sets the measured
 * size directly; onMeasure only keeps that size, so the parent's specs do not change it. onDraw
 * scales the bitmap into the padded area. onTouchEvent switches the darkening filter on press and
 * off on release or cancel, and clicks when released inside the view.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class PaddedImageView extends View {

    public final Paint paint = new Paint();
    /**
     * The display density, used by setBitmap when translucent is true.
     */
    public final float scale;
    public final int padding;
    public final Rect destRect;
    public final ColorFilter colorFilter;

    public Bitmap bitmap;
    public int drawnWidth;
    public int drawnHeight;

    public PaddedImageView(Context context) {
        super(context);
        paint.setFilterBitmap(true);
        scale = DensityScaler.getDensity();
        padding = DensityScaler.dpToPx(10, context);
        destRect = new Rect();

        // A lighting filter that darkens the bitmap; it is applied to the paint only while the
        // view is pressed.
        colorFilter = new LightingColorFilter(0xFFCCCCCC, 1);
    }

    /**
     * Fills the view with the bitmap. Can be set to null.
     *
     * @param bitmap   - image bitmap to show
     * @param translucent - whether to scale the bitmap by the screen density
     */
    public void setBitmap(final Bitmap bitmap, boolean translucent) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // Sizes the bitmap as if its pixels were half-size assets on screens denser than 1,
            // then scales by density. A 100px-tall bitmap gives 150 at density 3 (100/2*3), 75 at
            // density 1.5, and 100 at density 1.
            if (translucent) {
                float densityScale = 1;
                if (scale > 1) {
                    densityScale = 2;
                }
                drawnHeight = (int) ((bitmap.getHeight() / densityScale) * scale);
                drawnWidth = (int) ((this.bitmap.getWidth() / densityScale) * scale);
            } else {
                drawnWidth = bitmap.getWidth();
                drawnHeight = this.bitmap.getHeight();
            }
        } else {
            drawnHeight = 0;
            drawnWidth = 0;
        }

        // Padding is added on both sides; e.g. a 40px bitmap with 30px padding measures 100. This
        // must be set here because onMeasure only keeps the current measured size.
        setMeasuredDimension(drawnWidth + padding * 2, drawnHeight + padding * 2);
        requestLayout();
    }

    public int getPadding() {
        return padding;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // The same Rect is reused on every draw; a null source rect means the whole bitmap is
            // scaled into it.
            destRect.left = padding;
            destRect.top = padding;
            destRect.right = padding + drawnWidth;
            destRect.bottom = padding + drawnHeight;
            canvas.drawBitmap(bitmap, null, destRect, paint);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Ignores the specs and keeps the size set by setBitmap; before any setBitmap call this
        // stays 0 by 0.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColorFilter(colorFilter);
                invalidate();
                // Returning true on press makes the later up and cancel events come to this view.
                return true;

            case MotionEvent.ACTION_UP:
                // A release outside the view's bounds only clears the pressed look and does not
                // click.
                if (event.getX() >= 0 && event.getX() <= getMeasuredWidth() && event.getY() >= 0 && event.getY() <= getMeasuredHeight()) {
                    performClick();
                }
                // falls through to reset the pressed state

            case MotionEvent.ACTION_CANCEL:
                paint.setColorFilter(null);
                invalidate();
                return true;
        }
        // Other actions, such as moves, go to the default View handling.
        return super.onTouchEvent(event);
    }
}

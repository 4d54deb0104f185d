/*
 * Draws a single stroked arc, up to 80 degrees long, whose leading end sits at the angle given to
 * setProgressAngle, measured clockwise from the top. onSizeChanged computes the arc bounds from
 * the view size and stroke width, onDraw uses them, and each new angle triggers a redraw. Color
 * and stroke width come from the ProgressRing styleable attributes.
 */
package splits.splitstraining.dothesplits.splitsin30days.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import res.Styleables;

import splits.splitstraining.dothesplits.splitsin30days.R;

public class ProgressRing extends View {
    private int color;
    private Paint paint;
    private int progressAngle;
    private int strokeWidth;
    private RectF arcBounds;
    private int height;
    private int width;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        // Index 0 is the color, defaulting to colorAccent, and index 1 is the stroke width,
        // defaulting to 4dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.ProgressRing);
        this.color = typedArray.getColor(0, context.getResources().getColor(R.color.colorAccent));
        this.strokeWidth = typedArray.getDimensionPixelSize(1, getDefaultStrokeWidth(context));
        typedArray.recycle();
        this.paint.setAntiAlias(true);
    }

    public static int getDefaultStrokeWidth(Context context) {
        // Converts 4dp to pixels, e.g. density 2.75 gives 11.0, rounded to 11 px.
        return Math.round(context.getResources().getDisplayMetrics().density * 4.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawArc measures angles from three o'clock, so rotating by -90 around the center makes
        // angle 0 point to twelve o'clock.
        canvas.rotate(-90.0f, this.width / 2, this.height / 2);
        this.paint.setColor(this.color);
        this.paint.setStrokeWidth(this.strokeWidth);
        Paint paint2 = this.paint;
        Paint.Style style = Paint.Style.STROKE;
        paint2.setStyle(style);
        RectF rectF = this.arcBounds;
        int i = this.progressAngle;
        // The arc ends at progressAngle and is min(progressAngle, 80, 360 - progressAngle) long.
        // At 100 it starts at 20 and sweeps 80; at 50 it starts at 0 and sweeps 50; at 320 it
        // starts at 280 and sweeps 40; at 360 the sweep is 0.
        canvas.drawArc(rectF, Math.max(0, i - Math.min(360 - i, 80)), this.progressAngle - Math.max(0, this.progressAngle - Math.min(360 - this.progressAngle, 80)), false, this.paint);
        // Undoing the rotation restores the canvas orientation for anything drawn after this view.
        canvas.rotate(90.0f, this.width / 2, this.height / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        int i = this.strokeWidth;
        // The stroke is centered on the bounds, so insetting by the full stroke width keeps the
        // arc inside the view with a margin of half a stroke.
        this.arcBounds = new RectF(i, i, this.width - i, this.height - i);
    }

    public void setProgressAngle(int progressAngle) {
        this.progressAngle = progressAngle;
        // invalidate schedules onDraw, so the arc redraws with the new angle.
        invalidate();
    }
}

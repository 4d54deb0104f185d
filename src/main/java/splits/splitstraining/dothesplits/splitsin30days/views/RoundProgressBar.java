/*
 * Keeps a clamped progress value and redraws on each change. onMeasure settles a square size, and
 * onDraw fits a ring of fixed stroke inside the smaller side, drawing the full track first and the
 * progress arc over it.
 */
package splits.splitstraining.dothesplits.splitsin30days.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress bar: a grey track ring with an accent arc from the top, clockwise, covering
 * progress out of 100. Square; with no exact width it is 64dp across.
 */
public class RoundProgressBar extends View {
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * Stroke width in pixels; the arc bounds are inset by half of it so the stroke stays inside
     * the view.
     */
    private final float ringWidth = 6 * density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setColor(Color.parseColor("#FFEEEEF2"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Reads colorAccent from the context's theme; a theme without it gets the fixed fallback
        // colour, and the TypedArray is recycled at once.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        progressPaint.setColor(a.getColor(0, Color.parseColor("#FFFF6B3D")));
        a.recycle();
    }

    public int getProgress() {
        return progress;
    }

    /** Progress out of 100, clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact width the view asks for 64dp, capped by an AT_MOST limit. The height is
        // resolved from that width, so the view stays square unless the height spec is fixed or
        // smaller.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize((int) (64 * density), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Centres a square of the smaller side: a 100x80 view at density 2 has a 12px ring, so
        // size 80, left 10+6=16, top 6, right 84, bottom 74.
        float left = (getWidth() - size) / 2 + ringWidth / 2;
        float top = (getHeight() - size) / 2 + ringWidth / 2;
        arcBounds.set(left, top, left + size - ringWidth, top + size - ringWidth);
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint);
        if (progress > 0) {
            // Starts at 12 o'clock and sweeps clockwise; progress 25 sweeps 360*25/100 = 90
            // degrees.
            canvas.drawArc(arcBounds, -90f, 360f * progress / 100, false, progressPaint);
        }
    }
}

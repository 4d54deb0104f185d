/*
 * Draws a BMI scale on a Canvas. onDraw maps every value to an x position through xOf, which
 * clamps it to 15–40 and scales it linearly over the padded width, then paints the four colour
 * bands, the inner bound labels and, for a positive value, a triangle pointer. Setters store their
 * value and redraw, and setRectHeightPx also remeasures because the bar height is part of the
 * measured height.
 */
package com.zj.ui.resultpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * The BMI scale: a bar of the four BMI classes (under 18.5, to 25, to 30, above) over 15 to 40,
 * with the bounds written under it and a pointer above the given BMI value. A value of 0 or less
 * draws no pointer.
 */
public class BMIView extends View {
    private static final float MIN_BMI = 15f;
    private static final float MAX_BMI = 40f;
    private static final float[] BOUNDS = {MIN_BMI, 18.5f, 25f, 30f, MAX_BMI};
    /**
     * There is one colour per band between neighbouring BOUNDS entries, so COLORS has one entry
     * fewer than BOUNDS.
     */
    private static final int[] COLORS = {0xFF4FA8F8, 0xFF4CD964, 0xFFFFB443, 0xFFFF5A5A};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    private int backgroundColor = Color.TRANSPARENT;
    private int rectHeightPx;
    private double bmiValue;

    public BMIView(Context context) {
        this(context, null);
    }

    public BMIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar height defaults to 8dp, and the labels use 11sp so they follow the user's font
        // scale.
        rectHeightPx = dp(8);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        pointerPaint.setColor(Color.DKGRAY);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setRectHeightPx(int px) {
        rectHeightPx = px;
        requestLayout();
    }

    /** The colour behind the scale, as "#AARRGGBB" or "#RRGGBB". */
    public void setViewBackGroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // colour fails here rather than at draw time.
        backgroundColor = Color.parseColor(color);
        invalidate();
    }

    /** The colour of the bound numbers under the bar. */
    public void setUnitTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setBMIValue(double value) {
        bmiValue = value;
        invalidate();
    }

    public double getBMIValue() {
        return bmiValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 12dp above the bar leaves room for the pointer (6dp × 1.6 ≈ 9.6dp tall), and the 1.8
        // text sizes below it hold the bound labels.
        int height = dp(12) + rectHeightPx + (int) (textPaint.getTextSize() * 1.8f)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float xOf(float bmi, float left, float width) {
        // For example, with a padded width of 500 px starting at 0, BMI 25 gives (25 − 15) / 25 ×
        // 500 = 200, and BMI 45 is clamped to 40, the right edge.
        float clamped = Math.max(MIN_BMI, Math.min(MAX_BMI, bmi));
        return left + (clamped - MIN_BMI) / (MAX_BMI - MIN_BMI) * width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop() + dp(12);
        for (int i = 0; i < COLORS.length; i++) {
            barPaint.setColor(COLORS[i]);
            canvas.drawRect(xOf(BOUNDS[i], left, width), top, xOf(BOUNDS[i + 1], left, width),
                    top + rectHeightPx, barPaint);
        }
        float textY = top + rectHeightPx + textPaint.getTextSize() * 1.3f;
        // Only the inner bounds 18.5, 25 and 30 are labelled, and the default locale may print
        // them with a decimal comma.
        for (int i = 1; i < BOUNDS.length - 1; i++) {
            canvas.drawText(String.format(Locale.getDefault(), "%.1f", BOUNDS[i]),
                    xOf(BOUNDS[i], left, width), textY, textPaint);
        }
        if (bmiValue > 0) {
            // A downward triangle just above the bar at the value.
            float x = xOf((float) bmiValue, left, width);
            float size = dp(6);
            // The one Path is reused, so it is cleared before each new triangle.
            pointer.reset();
            pointer.moveTo(x - size, top - size * 1.6f);
            pointer.lineTo(x + size, top - size * 1.6f);
            pointer.lineTo(x, top - dp(1));
            pointer.close();
            canvas.drawPath(pointer, pointerPaint);
        }
    }
}

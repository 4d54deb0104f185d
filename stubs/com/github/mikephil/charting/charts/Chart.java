// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts), which no registry serves: a view that holds chart data, maps it to its area and reports taps on values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    protected Highlight highlight;
    private OnValueSelectedListener selectedListener;
    private String noDataText = "No chart data available.";
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The area values are drawn in; set before each drawing. */
    protected final RectF content = new RectF();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(1f);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnValueSelectedListener listener) {
        selectedListener = listener;
    }

    /** Lowest x shown; bars leave half a step of room on each side. */
    protected float xMin() {
        return data.getXMin() - 0.5f;
    }

    protected float xMax() {
        return data.getXMax() + 0.5f;
    }

    protected float yMin() {
        return Math.min(0f, data.getYMin());
    }

    protected float yMax() {
        float max = data.getYMax();
        float min = yMin();
        return max > min ? max + (max - min) * 0.1f : min + 1f;
    }

    protected float toPixelX(float x) {
        return content.left + (x - xMin()) / (xMax() - xMin()) * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin()) / (yMax() - yMin()) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float labelRoom = textPaint.getTextSize() * 1.6f;
        content.set(getPaddingLeft(), getPaddingTop() + labelRoom,
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - labelRoom);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
        drawValues(canvas);
        if (highlight != null) {
            String text = formatValue(highlight.getY());
            canvas.drawText(text, toPixelX(highlight.getX()),
                    toPixelY(highlight.getY()) - textPaint.getTextSize() * 0.5f, textPaint);
        }
    }

    /** Draws the data sets inside {@link #content}. */
    protected abstract void drawValues(Canvas canvas);

    private static String formatValue(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.format("%.1f", v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getEntryCount() == 0) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        // The tap selects the entry whose x lies nearest, within half a step.
        Entry nearest = null;
        int nearestSet = -1;
        float best = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            DataSet<? extends Entry> set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(toPixelX(e.getX()) - event.getX());
                if (d < best) {
                    best = d;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        float halfStep = Math.abs(toPixelX(1f) - toPixelX(0f)) / 2f;
        if (nearest != null && best <= halfStep) {
            highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            if (selectedListener != null) selectedListener.onValueSelected(nearest, highlight);
        } else {
            highlight = null;
            if (selectedListener != null) selectedListener.onNothingSelected();
        }
        invalidate();
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

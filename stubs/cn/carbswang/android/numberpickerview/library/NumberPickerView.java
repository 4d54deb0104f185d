// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library), which no registry serves: a wrapping wheel picker of min..max or displayed values.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {

    /** Told of each change of the value that the user (or scrollToValue with respond) makes. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /** Turns a displayed value into the text drawn for it. */
    public interface Formatter {
        String format(String value);
    }

    private static final int SHOWN_ROWS = 3;

    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private String[] displayedValues;
    private Formatter formatter;
    private OnValueChangeListener listener;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dragStartY;
    private float dragOffset;

    /**
     * The attributes are only passed on to View. The library reads its styling attributes from
     * them, such as text colours, text sizes and the number of rows shown. This stub always uses
     * gray 14sp and black 18sp text with three rows.
     */
    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextSize(sp(14));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(sp(18));
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int min) {
        minValue = min;
        if (maxValue < min) maxValue = min;
        value = clamp(value);
        refresh();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (minValue > max) minValue = max;
        value = clamp(value);
        refresh();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = clamp(newValue);
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        refresh();
    }

    /** Puts in new displayed values and sets the range to cover all of them from minValue on. */
    public void refreshDisplayedValues(String[] values) {
        displayedValues = values;
        if (values != null && values.length > 0) {
            maxValue = minValue + values.length - 1;
            value = clamp(value);
        }
        refresh();
    }

    /** The displayed value (or the number) of the current value, without the formatter. */
    public String getContentByCurrValue() {
        return rawText(value);
    }

    public void setFormatter(Formatter f) {
        formatter = f;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener l) {
        listener = l;
    }

    /** Moves to [target]; tells the listener when [needRespond] and the value changed. */
    public void scrollToValue(int target, boolean needRespond) {
        int old = value;
        value = clamp(target);
        invalidate();
        if (needRespond && old != value && listener != null) listener.onValueChange(this, old, value);
    }

    public Typeface getContentNormalTextTypeface() {
        return normalPaint.getTypeface();
    }

    public void setContentNormalTextTypeface(Typeface typeface) {
        normalPaint.setTypeface(typeface);
        refresh();
    }

    public Typeface getContentSelectedTextTypeface() {
        return selectedPaint.getTypeface();
    }

    public void setContentSelectedTextTypeface(Typeface typeface) {
        selectedPaint.setTypeface(typeface);
        refresh();
    }

    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    /** Wraps only when there are more values than rows shown, so no value shows twice. */
    private boolean wraps() {
        return maxValue - minValue + 1 > SHOWN_ROWS;
    }

    /** Brings [v] into min..max, wrapping round from max to min and back where the picker wraps. */
    private int wrap(int v) {
        if (!wraps()) return clamp(v);
        int span = maxValue - minValue + 1;
        return minValue + (((v - minValue) % span) + span) % span;
    }

    private String rawText(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private String shownText(int v) {
        String raw = rawText(v);
        return formatter != null ? formatter.format(raw) : raw;
    }

    private void refresh() {
        requestLayout();
        invalidate();
    }

    private float rowHeight() {
        return selectedPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0f;
        for (int v = minValue; v <= maxValue && v - minValue < 500; v++) {
            widest = Math.max(widest, selectedPaint.measureText(shownText(v)));
        }
        int w = (int) (widest + getPaddingLeft() + getPaddingRight() + sp(16));
        int h = (int) (rowHeight() * SHOWN_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f + dragOffset;
        int span = maxValue - minValue + 1;
        int around = (int) Math.ceil(getHeight() / row / 2f) + 1;
        // A wrapping picker draws each value at most once.
        if (wraps()) around = Math.min(around, (span - 1) / 2);
        for (int i = -around; i <= around; i++) {
            if (!wraps() && (value + i < minValue || value + i > maxValue)) continue;
            int v = wrap(value + i);
            Paint p = i == 0 ? selectedPaint : normalPaint;
            float baseline = cy + i * row - (p.descent() + p.ascent()) / 2f;
            canvas.drawText(shownText(v), cx, baseline, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || maxValue <= minValue) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragOffset = 0f;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            // Drags move whole rows and a release snaps at once. The library also flings and
            // animates the settling scroll, which this stub never does.
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - dragStartY;
                float row = rowHeight();
                // Dragging down a whole row shows the previous value, up the next one.
                while (Math.abs(dragOffset) >= row) {
                    int step = dragOffset > 0 ? -1 : 1;
                    changeBy(step);
                    dragStartY += -step * row;
                    dragOffset = event.getY() - dragStartY;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dragOffset) >= rowHeight() / 2f) changeBy(dragOffset > 0 ? -1 : 1);
                else if (Math.abs(event.getY() - dragStartY) < rowHeight() / 4f) {
                    // A tap above or below the middle row moves one step that way.
                    float fromMiddle = event.getY() - getHeight() / 2f;
                    if (Math.abs(fromMiddle) > rowHeight() / 2f) changeBy(fromMiddle > 0 ? 1 : -1);
                    performClick();
                }
                dragOffset = 0f;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0f;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void changeBy(int step) {
        int old = value;
        value = wrap(value + step);
        if (old != value && listener != null) listener.onValueChange(this, old, value);
    }
}

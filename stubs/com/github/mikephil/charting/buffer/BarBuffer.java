// Stand-in for MPAndroidChart's BarBuffer (com.github.mikephil.charting.buffer), which no registry serves: the (left, top, right, bottom) values of each bar of a series.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected float mBarWidth = 1f;
    protected boolean mInverted = false;
    protected int mDataSetIndex;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public int size() {
        return buffer.length;
    }

    /** Fills the buffer with one rectangle of values per entry revealed by phaseX. */
    public void feed(IBarDataSet data) {
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        // Stacked entries are not split into one rectangle per stack value as MPAndroidChart does,
        // and the array is replaced whenever its length does not match.
        if (buffer.length != count * 4) buffer = new float[count * 4];
        float half = mBarWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY();
            float top = (y >= 0 ? y : 0f) * phaseY;
            float bottom = (y >= 0 ? 0f : y) * phaseY;
            if (mInverted) {
                float t = top;
                top = bottom;
                bottom = t;
            }
            buffer[i * 4] = e.getX() - half;
            buffer[i * 4 + 1] = top;
            buffer[i * 4 + 2] = e.getX() + half;
            buffer[i * 4 + 3] = bottom;
        }
    }
}

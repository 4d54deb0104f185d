// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), which no registry serves: the horizontal axis and where its labels go.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE}

    private XAxisPosition mPosition = XAxisPosition.TOP;
    /** Height of the tallest label in pixels, set when the chart lays out. */
    public int mLabelHeight = 1;
    public int mLabelWidth = 1;

    public XAxis() {
        mYOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f);
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** One label per whole x value inside the range. */
    @Override
    protected void computeEntries() {
        int first = (int) Math.ceil(mAxisMinimum);
        int last = (int) Math.floor(mAxisMaximum);
        int n = Math.max(0, last - first + 1);
        mEntries = new float[n];
        for (int i = 0; i < n; i++) mEntries[i] = first + i;
        mEntryCount = n;
    }
}

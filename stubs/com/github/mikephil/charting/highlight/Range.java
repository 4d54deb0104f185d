// Stand-in for MPAndroidChart's Range (com.github.mikephil.charting.highlight), which no registry serves: the value span of one bar.
package com.github.mikephil.charting.highlight;

public final class Range {
    public float from;
    public float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }
}

// Stand-in for MPAndroidChart's OnValueSelectedListener (com.github.mikephil.charting.listener), which no registry serves: told when a tap selects a value or none.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}

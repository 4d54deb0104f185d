// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which no registry serves: the legend, which these charts only switch off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

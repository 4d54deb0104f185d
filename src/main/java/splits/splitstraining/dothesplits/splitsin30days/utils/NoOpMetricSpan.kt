/*
 * A metric-affecting span whose overrides leave the text paint unchanged for both measuring and
 * drawing.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class NoOpMetricSpan : MetricAffectingSpan() {
    override fun updateMeasureState(tp: TextPaint) {}
    override fun updateDrawState(tp: TextPaint) {}
}

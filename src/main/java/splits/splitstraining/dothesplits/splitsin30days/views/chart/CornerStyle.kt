/*
 * Four corner styles; the chart view maps attribute values 0 to 3 onto them in this order.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart

enum class CornerStyle {
    ALL,
    TOP,
    BOTTOM,
    NONE
}

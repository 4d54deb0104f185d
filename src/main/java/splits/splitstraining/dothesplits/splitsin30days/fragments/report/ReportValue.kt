/*
 * Lists the states a report value can take: fixed objects for loading, pending, failed, unknown,
 * no-data, empty and zero, and classes carrying a duration, a count, weight and height, or a start
 * and end time.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

sealed interface ReportValue {
    object LoadingValue : ReportValue
    object PendingValue : ReportValue
    object FailedValue : ReportValue
    object UnknownValue : ReportValue
    object NoDataValue : ReportValue
    object EmptyValue : ReportValue
    object ZeroValue : ReportValue

    class DurationValue(val unit: Int) : ReportValue
    class CountValue(val unit: Int) : ReportValue
    class WeightHeightValue(val weight: Double, val height: Double) : ReportValue

    class DateRangeValue(val startTime: Long, val endTime: Long) : ReportValue
}

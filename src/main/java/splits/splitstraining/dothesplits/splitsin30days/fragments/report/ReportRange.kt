/*
 * Names the three report periods, week, month and year, as single objects that also act as an
 * ActionEffect.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

import app.mvi.ActionEffect

sealed interface ReportRange : ActionEffect {
    object WeekRange : ReportRange
    object MonthRange : ReportRange
    object YearRange : ReportRange
}

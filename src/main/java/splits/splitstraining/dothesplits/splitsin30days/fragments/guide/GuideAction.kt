/*
 * Events the guide screens send to the view model, each carrying the user's pick; Idle carries
 * none.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

sealed interface GuideAction {
    data class SetSelectTimePeriod(val time: Int) : GuideAction
    data class SetSelectTarget(val targetIds: Set<Int>) : GuideAction
    /**
     * step defaults to -1 when the caller does not pass one.
     */
    data class SetSelectDifficulty(val levelId: Int, val step: Int = -1) : GuideAction
    data class SetSelectArea(val areaIds: Set<Int>) : GuideAction
    data class SetReminderTime(val hour: Int, val min: Int) : GuideAction
    object Idle : GuideAction
}

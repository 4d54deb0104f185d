/*
 * Init carries the plan, day, adjust type and entry source to load; Back and Close carry nothing.
 */
package prinozo.preview

sealed class FineAdjustEvent {
    data class Init(val planId: Long, val day: Int, val adjustType: Int, val from: Int) :
        FineAdjustEvent()

    object Back  : FineAdjustEvent()
    object Close : FineAdjustEvent()
}

/*
 * Sealed event type whose only case, SelectFeel, carries a FeelLevel.
 */
package splits.splitstraining.dothesplits.splitsin30days.disrecommend

import app.course.FeelLevel

sealed interface FeelEvent {
    data class SelectFeel(val feelType: FeelLevel) : FeelEvent
}

/*
 * Sealed shrink-step strategy; Sp's step defaults to 1.
 */
package autosize

sealed class ReduceMode(open val step: Float) {

    data class Sp(override val step: Float = 1f) :
        ReduceMode(step)
}

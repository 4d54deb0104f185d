/*
 * Stores one integer play state without notifying anyone; callers set it and then query it with
 * fixed-value checks.
 */
package app.music.panel

object PlayStateHolder {
    private var state = 0

    fun setState(state: Int) {
        this.state = state
    }

    fun isStateOneFlag() = state == 1
    fun isStateTwo() = state == 2

    fun isStateNine() = state == 9
    fun isStateOneTwoSixOrSeven() = state == 1 || state == 2 || state == 6 || state == 7
    /**
     * Runs the same test as isStateOneFlag.
     */
    fun isStateOne() = state == 1
    fun isStateOneTwoThreeSixOrSeven() =
        state == 3 || state == 2 || state == 1 || state == 6 || state == 7
    fun isStateThree() = state == 3
    fun isStateFive() = state == 5
}

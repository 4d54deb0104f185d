/*
 * Holds enabled and animating flags for transitions, both starting false; only animating can be
 * changed.
 */
package navigation

class TransitionFlags() {
    private var enabled: Boolean = false
    private var animating: Boolean = false

    fun isEnabled(): Boolean {
        return enabled
    }

    fun isAnimating(): Boolean {
        return animating
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }
}

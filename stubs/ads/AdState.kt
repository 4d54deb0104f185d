// Stand-in for the ad SDK's shown-ad state (ad SDK not served): no ad ever shows, so nothing is suppressed.
package ads

object AdState {
    fun isSuppressed(): Boolean = false
}

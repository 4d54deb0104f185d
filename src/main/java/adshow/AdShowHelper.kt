package adshow

/**
 * Shared types of the ad show calls.
 */
object AdShowHelper {
    /**
     * Told once per show call whether the ad was displayed.
     */
    fun interface ShowListener {
        fun onShowResult(success: Boolean)
    }
}

package app.explore

/**
 * Looks up the explore image stored under a hash: the plain asset explore_default/images/<hash>.
 * No explore images ship, so a load of the answer fails and the view keeps its placeholder.
 */
class ReportEvent private constructor() {

    /** The asset address for a hash, or null for an empty hash. */
    fun resolveHash(hash: String): String? =
        hash.takeIf { it.isNotEmpty() }?.let { "file:///android_asset/explore_default/images/$it" }

    companion object {
        @JvmStatic
        val instance: ReportEvent by lazy { ReportEvent() }
    }
}

/*
 * Immutable download snapshot for one file, with state defaulting to -1 and progress to 0.
 */
package app.music

class SplitsMusicDownloadState(
    val fileName: String = "",
    val state: Int = -1,
    val downloadingProgress: Int = 0,
) {
    // Instances never compare equal, not even to themselves.
    override fun equals(other: Any?): Boolean {
        return false
    }

    /**
     * Taken from the clock's millisecond count truncated to Int, so successive calls generally
     * return different values.
     */
    override fun hashCode(): Int {
        return System.currentTimeMillis().toInt()
    }

    override fun toString(): String {
        return "SplitsMusicDownloadState(fileName=$fileName, state=$state, downloadingProgress=$downloadingProgress)"
    }
}

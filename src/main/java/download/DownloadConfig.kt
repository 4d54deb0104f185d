package download

/**
 * How DownloadManager fetches: from the main server unless the backup server is switched on, and
 * with the MD5 check only for the URLs it is switched on for.
 */
object DownloadConfig {
    @JvmStatic
    var backupServerEnabled = false

    fun useBackupServer(): Boolean = backupServerEnabled

    val md5Checker = Md5Checker()

    class Md5Checker {
        /** URL prefixes whose downloads are checked against the server's MD5. */
        val checkedPrefixes = mutableSetOf<String>()

        fun isEnabled(url: String): Boolean = checkedPrefixes.any { url.startsWith(it) }
    }
}

package checks

import java.io.File
import java.security.MessageDigest

object Md5Utils {
    /** Lower-case hex MD5 of the file's bytes, or null when it can't be read. */
    fun md5(file: File): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8 * 1024)
                var len: Int
                while (input.read(buffer).also { len = it } != -1) {
                    digest.update(buffer, 0, len)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }
}

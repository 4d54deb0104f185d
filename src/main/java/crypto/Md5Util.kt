package crypto

import java.security.MessageDigest

class Md5Util {
    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}

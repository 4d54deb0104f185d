/*
 * Decodes a ByteString's raw bytes into text using a caller-chosen charset.
 */
package bytestring

import kotlinx.io.bytestring.ByteString
import java.nio.charset.Charset

fun ByteString.decode(charset: Charset): String {
    return String(toByteArray(), charset)
}

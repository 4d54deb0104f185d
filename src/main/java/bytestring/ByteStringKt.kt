/*
 * Small ByteString helpers for checking emptiness, decoding text and building from individual byte
 * arguments.
 */
package bytestring

import kotlinx.io.bytestring.ByteString

fun ByteString.isEmpty(): Boolean = size == 0

fun ByteString.toText(): String {
    val bytes = toByteArray()
    // decodeToString always decodes as UTF-8, unlike decode, which takes a charset.
    return bytes.decodeToString()
}

fun ofBytes(vararg bytes: Byte): ByteString {
    return if (bytes.isEmpty()) ByteString()
    else ByteString(bytes)
}

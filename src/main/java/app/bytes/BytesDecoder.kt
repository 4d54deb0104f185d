package app.bytes

import kotlinx.io.bytestring.ByteString

object BytesDecoder {

    /**
     * Delegates straight to the ByteString constructor and adds no checks of its own.
     */
    fun decode(array: ByteArray): ByteString {
        return ByteString(array)
    }
}

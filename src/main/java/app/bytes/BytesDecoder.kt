package app.bytes

import bytestring.ByteString

object BytesDecoder {

    /**
     * Delegates straight to ByteString.create and adds no checks of its own.
     */
    fun decode(array: ByteArray): ByteString {
        return ByteString.create(array)
    }
}

/*
 * Decodes UTF-8 text from a buffer, either in place within its head segment or through a copied
 * byte array. Wrappers on sources request bytes first and then decode from the source's buffer.
 */
package app.io

import app.codec.Utf8Decoder
import app.support.Checks
import app.support.Platform
import kotlin.math.min

private fun Buffer2.readUtf8(byteCount: Long): String = when (byteCount) {
    0L -> ""
    else -> {

        val buffer = Platform

        when (val segment = headSegment()) {
            null -> error("Unreacheable")
            else -> {
                Checks.verify()
                when {
                    // The whole string lies in the head segment: decode it in place.
                    segment.size() >= byteCount -> {
                        val s = segment.byteArray(true)
                        val pos = segment.pos()
                        // The end index is capped at the segment limit; for example, pos 10 and
                        // byteCount 5 give an end of 15.
                        val j = min(segment.limit(), byteCount.toInt() + pos)
                        val str = Utf8Decoder.decodeUtf8(s, pos, j)
                        // Discarding moves the buffer past the bytes just decoded, so they count
                        // as consumed.
                        this.discard(byteCount)
                        str
                    }
                    else -> {
                        val bytes = readByteArray(byteCount.toInt())
                        Utf8Decoder.toUtf8String(bytes)
                    }
                }
            }
        }
    }
}

fun Buffer2.readUtf8(): String = readUtf8(size())

fun BufferedSource.readUtf8All(): String {
    // Requesting Long.MAX_VALUE pulls in as much as the source offers before everything buffered
    // is decoded.
    this.request(Long.MAX_VALUE)
    return buffer().readUtf8(buffer().size())
}

fun BufferedSource.readUtf8Count(byteCount: Long): String {
    this.request(byteCount)
    return buffer().readUtf8(byteCount)
}

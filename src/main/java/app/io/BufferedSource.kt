/*
 * Declares a raw source with buffered operations for requesting, peeking, skipping and reading
 * bytes into arrays or sinks, and gives access to its buffer.
 */
package app.io

import kotlinx.io.Buffer as Buffer2
import kotlinx.io.RawSink as Sink
import kotlinx.io.RawSource as Source

interface BufferedSource : Source {
    fun read(sink: ByteArray, startIndex: Int, endIndex: Int): Int
    fun request(byteCount: Long): Boolean
    fun readTo(sink: Sink, byteCount: Long)
    fun buffer(): Buffer2
    fun skip(byteCount: Long)
    fun exhausted(): Boolean
    fun readAll(sink: Sink): Long
    fun peek(): BufferedSource
    fun readByte(): Byte

}

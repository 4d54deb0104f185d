/*
 * Declares a raw sink that can also write byte arrays, single bytes and whole sources, and exposes
 * its buffer.
 */
package app.io

import kotlinx.io.Buffer as Buffer2
import kotlinx.io.RawSink as Sink
import kotlinx.io.RawSource as Source

interface BufferedSink : Sink {
    fun write(source: ByteArray, startIndex: Int = 0, endIndex: Int = source.size)
    fun writeByte(value: Byte)
    fun writeAll(source: Source): Long

    /** This sink's internal buffer.  */
    val buffer: Buffer2
}

/*
 * Writes a value of type T to an Encoder, as described by descriptor.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

interface Serializer<T> {
    val descriptor: SerialDescriptor
    fun serialize(encoder: Encoder, value: T)
}

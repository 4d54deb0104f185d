/*
 * Non-null lookups: each tries c or d first, and on null hands the name or runtime class plus e()
 * to If.c.
 */
package app.serialization

import kotlinx.serialization.encoding.Encoder

fun <T : Any> If.b_2<T>.findPolymorphicDeserializer(
    decoder: Hf.c,
    klassName: String?,
): Deserializer<T> {
    return c(decoder, klassName)
        ?: If.c.a(klassName, e())
}

fun <T : Any> If.b_2<T>.findPolymorphicSerializer(
    encoder: Encoder,
    value: T,
): Serializer<T> {
    return d(encoder, value)
        ?: If.c.b(value::class, e())
}

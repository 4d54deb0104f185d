/*
 * Chooses a concrete serializer for subtypes of baseClass from two prebuilt maps: by class name
 * when decoding, by runtime class when encoding. A map miss defers to the superclass, and the
 * descriptor is resolved lazily on first access.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

public class PolymorphicSerializer<T : Any>(
    private val baseClass: KClass<T>,
    private val descriptorDelegate: Lazy<SerialDescriptor>,
    private val serializersByClass: Map<KClass<out T>, KSerializer<out T>>,
    private val serializersByName: Map<String, KSerializer<out T>>
) : If.b_2<T>() {

    override val descriptor: SerialDescriptor by descriptorDelegate

    /**
     * Needs an exact name match in serializersByName; otherwise the result comes from super.c.
     */
    @Suppress("UNCHECKED_CAST")
    override fun c(
        decoder: Hf.c,
        klassName: String?
    ): Deserializer<T>? = serializersByName[klassName] as Deserializer<T>?
        ?: super.c(decoder, klassName)

    /**
     * Keyed by the exact runtime class, so a subclass of a registered class finds no entry and
     * falls through to super.d.
     */
    @Suppress("UNCHECKED_CAST")
    override fun d(
        encoder: Encoder,
        value: T
    ): Serializer<T>? = serializersByClass[value::class] as Serializer<T>?
        ?: super.d(encoder, value)

    /**
     * Supplies the base class that the lookup helpers pass on when no serializer is found.
     */
    override fun e(): KClass<T> = baseClass
}

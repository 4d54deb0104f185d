/*
 * Declares the lookups a serializer module answers: a contextual serializer for a class and its
 * type arguments, a polymorphic serializer chosen from a value, a polymorphic deserializer chosen
 * from a class name, and dumping its registrations into a collector.
 */
package serialization

import app.serialization.Deserializer
import app.serialization.Serializer
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

public sealed class SerializersModule {

    public abstract fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

    public abstract fun <Base : Any> getPolymorphic(
        baseClass: KClass<in Base>,
        value: Base
    ): Serializer<Base>?

    public abstract fun <Base : Any> getPolymorphic(
        baseClass: KClass<in Base>,
        serializedClassName: String?
    ): Deserializer<out Base>?

    public abstract fun dumpTo(collector: SerializersModuleCollector)
}

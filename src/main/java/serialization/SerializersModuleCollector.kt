/*
 * Receives serializer registrations, such as those a module dumps: contextual providers,
 * polymorphic defaults keyed by value or class name, and concrete subclass serializers under a
 * base class.
 */
package serialization

import app.serialization.Deserializer
import app.serialization.Serializer
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

public interface SerializersModuleCollector {

    /**
     * Wraps the fixed serializer in a provider that ignores the type-argument list, so
     * implementers only need contextualProvider.
     */
    public fun <T : Any> contextualSerializer(kClass: KClass<T>, serializer: KSerializer<T>) {
        contextualProvider(kClass) { serializer }
    }

    public fun <T : Any> contextualProvider(
        kClass: KClass<T>,
        provider: (List<KSerializer<*>>) -> KSerializer<*>?
    )

    public fun <Base : Any> polymorphicDefaultSerializer(
        baseClass: KClass<Base>,
        defaultSerializerProvider: (value: Base) -> Serializer<in Base>
    )

    public fun <Base : Any> polymorphicDefaultDeserializer(
        baseClass: KClass<Base>,
        defaultDeserializerProvider: (className: String?) -> Deserializer<out Base>
    )

    public fun <Base : Any, Sub : Base> polymorphic(
        baseClass: KClass<Base>,
        actualClass: KClass<Sub>,
        actualSerializer: KSerializer<Sub>
    )
}

/*
 * Serves serializer lookups from maps fixed at construction, and can replay all of them into a
 * collector.
 */
package serialization

import app.serialization.Deserializer
import app.serialization.Serializer
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * The module built from registered maps: contextual providers by class, subclass serializers by
 * base class (looked up by runtime class when writing, by serial name when reading), and default
 * providers used when no subclass matches.
 */
internal class SerializersModuleImpl(
    private val class2ContextualFactory: Map<KClass<*>, ContextualProvider>,
    internal val polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    private val polyBase2DefaultSerializerProvider: Map<KClass<*>, (Any) -> Serializer<*>?>,
    private val polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    private val polyBase2DefaultDeserializerProvider: Map<KClass<*>, (String?) -> Deserializer<*>?>,
    internal val hasInterfaceContextualSerializers: Boolean
) : SerializersModule() {

    /**
     * Only the exact class is looked up, so a subclass of a registered class gets null; the
     * provider receives the serializers of the type arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>>
    ): KSerializer<T>? = class2ContextualFactory[kClass]?.provide(typeArgumentsSerializers) as KSerializer<T>?

    @Suppress("UNCHECKED_CAST")
    override fun <Base : Any> getPolymorphic(baseClass: KClass<in Base>, value: Base): Serializer<Base>? {
        // A value that is not an instance of baseClass gets null before any map is consulted.
        if (!baseClass.isInstance(value)) return null
        // The key is the value's exact runtime class, so an instance of a subclass of a registered
        // subclass misses the map and falls through to the default provider.
        val registered = polyBase2Serializers[baseClass]?.get(value::class)
        if (registered is Serializer<*>) return registered as Serializer<Base>
        // With no default provider for the base, the safe cast yields null and so does the lookup.
        return (polyBase2DefaultSerializerProvider[baseClass] as? (Base) -> Serializer<Base>?)?.invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <Base : Any> getPolymorphic(
        baseClass: KClass<in Base>,
        serializedClassName: String?
    ): Deserializer<out Base>? {
        // Reading matches by the serial name stored in the input, not by class; an unknown name
        // falls through to the default deserializer provider, which receives the name as given,
        // possibly null.
        val registered = polyBase2NamedSerializers[baseClass]?.get(serializedClassName)
        if (registered is Deserializer<*>) return registered as Deserializer<out Base>
        return (polyBase2DefaultDeserializerProvider[baseClass] as? (String?) -> Deserializer<out Base>?)
            ?.invoke(serializedClassName)
    }

    @Suppress("UNCHECKED_CAST")
    override fun dumpTo(collector: SerializersModuleCollector) {
        // Contextual entries are replayed by kind: a constant provider as its fixed serializer, a
        // function provider as the provider itself.
        class2ContextualFactory.forEach { (kclass, serial) ->
            when (serial) {
                is ContextualProvider.ConstantProvider -> collector.contextualSerializer(
                    kclass as KClass<Any>,
                    serial.serializer as KSerializer<Any>
                )
                is ContextualProvider.FunctionProvider -> collector.contextualProvider(kclass, serial.provider)
            }
        }
        // Each base-to-subclass pair is reported separately, so the collector receives one
        // polymorphic registration per subclass.
        polyBase2Serializers.forEach { (baseClass, classMap) ->
            classMap.forEach { (actualClass, serializer) ->
                collector.polymorphic(
                    baseClass as KClass<Any>,
                    actualClass as KClass<Any>,
                    serializer as KSerializer<Any>
                )
            }
        }
        // Default serializer providers are passed on per base class; the casts only widen the
        // generic types.
        polyBase2DefaultSerializerProvider.forEach { (baseClass, provider) ->
            collector.polymorphicDefaultSerializer(baseClass as KClass<Any>, provider as (Any) -> Serializer<in Any>)
        }
        polyBase2DefaultDeserializerProvider.forEach { (baseClass, provider) ->
            collector.polymorphicDefaultDeserializer(baseClass as KClass<Any>, provider as (String?) -> Deserializer<out Any>)
        }
    }
}

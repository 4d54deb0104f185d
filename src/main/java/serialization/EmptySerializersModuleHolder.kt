/*
 * Exposes a single shared SerializersModule built with every map empty.
 */
package serialization

private val module : SerializersModule =
    SerializersModuleImpl(emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), false)


val emptyModule : SerializersModule
    get() = module

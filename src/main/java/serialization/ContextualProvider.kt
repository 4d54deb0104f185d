/*
 * Supplies a serializer for a contextual type, either computed from the type-argument serializers
 * or returned as a fixed instance that ignores them.
 */
package serialization

import kotlinx.serialization.KSerializer

sealed class ContextualProvider {
    abstract fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>

    class FunctionProvider(val provider: (List<KSerializer<*>>) -> KSerializer<*>) : ContextualProvider() {
        override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = provider(typeArgumentsSerializers)
    }

    class ConstantProvider(val serializer: KSerializer<*>) : ContextualProvider() {
        override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer


        /**
         * Two constant providers are equal exactly when their serializers are equal, while
         * function providers keep reference equality.
         */
        override fun equals(other: Any?): Boolean = other is ConstantProvider && other.serializer == serializer
        override fun hashCode(): Int = serializer.hashCode()
    }
}

/*
 * Returns the shared empty module rather than building a new one.
 */
package serialization

public fun getEmpty(): SerializersModule {
    return emptyModule
}

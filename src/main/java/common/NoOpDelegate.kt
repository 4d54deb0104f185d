package common

import java.lang.reflect.Proxy

/**
 * An instance of interface T whose methods do nothing (returning null), for `object : T by
 * noOpDelegate()` when only some of T's methods are needed.
 */
inline fun <reified T : Any> noOpDelegate(): T {
    val javaClass = T::class.java
    return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(javaClass)) { _, _, _ -> null } as T
}

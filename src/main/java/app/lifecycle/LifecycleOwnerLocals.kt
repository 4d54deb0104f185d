/*
 * Resolves, once when this file's class is initialised, the CompositionLocal through which
 * composables read their LifecycleOwner. Every caller of getLifecycleOwnerLocal gets that same
 * instance.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

// Reuses the Compose UI local when it is available and not deprecated, otherwise creates one that fails on read
private val lifecycleOwnerLocal: CompositionLocal<LifecycleOwner> = run {
    try {
        val compositionClass = LifecycleOwner::class.java.classLoader
            ?.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        // A null class loader, a missing class or method, or a failed invoke all land in the catch
        // and select the fallback.
        val method = compositionClass!!.getMethod("getLocalLifecycleOwner")
        val hasDeprecated = method.annotations.any {
            it is Deprecated
        }
        if (hasDeprecated) {
            null
        } else {
            @Suppress("UNCHECKED_CAST")
            method.invoke(null) as? CompositionLocal<LifecycleOwner>
        }
    } catch (e: Throwable) {
        null
    }
} ?: staticCompositionLocalOf {
    throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
}

fun getLifecycleOwnerLocal(): CompositionLocal<LifecycleOwner> {
    return lifecycleOwnerLocal
}

/*
 * Adds one throwable to another's suppressed list by calling Throwable.addSuppressed, which is
 * looked up by reflection once, when the nested object is first used. If the lookup finds no such
 * method, the call does nothing. Subclasses can override both operations.
 */
package core.util

import core.suppress.DefaultSuppressStrategy
import core.suppress.SuppressStrategy
import java.lang.reflect.Method

open class SuppressionHelper {


    open fun addSuppressedException(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): SuppressStrategy = DefaultSuppressStrategy()

    private object SuppressedMethods {

        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods

            addSuppressedMethod = methods.find {
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = methods.find { it.name == "getSuppressed" }
        }
    }

}

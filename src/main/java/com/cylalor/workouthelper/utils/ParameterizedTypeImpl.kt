/*
 * Describes the generic type List<X> at runtime for one element class X, with no owner type, for
 * code that needs a java.lang.reflect.ParameterizedType.
 */
package com.cylalor.workouthelper.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * com.cylalor.workouthelper.utils.ParameterizedTypeImpl
 *
 */
internal class ParameterizedTypeImpl(typeArgument: Class<*>? = null) : ParameterizedType {
    private var typeArgument: Class<*>? = typeArgument
    override fun getActualTypeArguments(): Array<Type?> {
        // A null typeArgument still gives a one-element array whose only entry is null.
        return arrayOf<Type?>(typeArgument)
    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getRawType(): Type {
        return List::class.java
    }
}

/*
 * Builds at runtime a reflective Type shaped like List<T>, with T the class passed in, for code
 * that needs a full generic Type instead of a raw class.
 */
package androidx.lifecycle.helper.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

// 实现ParameterizedType接口，指定List<T>的泛型类型为typeArgument
class ParameterizedTypeImpl(private var typeArgument: Class<*>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> {
        // 返回List的泛型参数类型
        return arrayOf(typeArgument)
    }

    override fun getOwnerType(): Type? {
        // 没有外部类型，因此返回空
        return null
    }

    override fun getRawType(): Type {
        // 指定<>之前的类型, 即对应的List接口
        return MutableList::class.java
    }
}

package delegate

import kotlinx.coroutines.launch
import kotpref.KotStoreModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Reads and writes one key of a KotStoreModel; with syncSave the write has been committed when
 * the setter returns, otherwise it is committed later in the model's scope.
 */
abstract class StorePrefDelegate<T>(
    private val key: String,
    private val default: T,
    private val syncSave: Boolean
) : ReadWriteProperty<KotStoreModel, T> {

    override fun getValue(thisRef: KotStoreModel, property: KProperty<*>): T = thisRef.readValue(key, default)

    override fun setValue(thisRef: KotStoreModel, property: KProperty<*>, value: T) {
        if (syncSave) {
            thisRef.saveSync(key, value, false)
        } else {
            thisRef.scope.launch { thisRef.saveAsync(key, value, false) }
        }
    }
}

class StringPrefDelegate(key: String, default: String, syncSave: Boolean) : StorePrefDelegate<String>(key, default, syncSave)

class BooleanPrefDelegate(key: String, default: Boolean, syncSave: Boolean) : StorePrefDelegate<Boolean>(key, default, syncSave)

class IntPrefDelegate(key: String, default: Int, syncSave: Boolean) : StorePrefDelegate<Int>(key, default, syncSave)

class LongPrefDelegate(key: String, default: Long, syncSave: Boolean) : StorePrefDelegate<Long>(key, default, syncSave)

class FloatPrefDelegate(key: String, default: Float, syncSave: Boolean) : StorePrefDelegate<Float>(key, default, syncSave)

package gsonpref

import com.google.gson.Gson
import kotpref.BasePrefs
import kotpref.Kotpref
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private var kotprefGson: Gson? = Gson()

/** The Gson that object preferences are written and read with. */
var Kotpref.gson: Gson?
    get() = kotprefGson
    set(value) {
        kotprefGson = value
    }

/**
 * Keeps an object as Gson JSON under key (the property name when null); a missing or unreadable
 * value reads as default. With cache, the decoded object is kept after the first read and after
 * each write, so later reads do not parse the JSON again.
 */
class GsonPrefDelegate<T>(
    private val type: Type,
    private val default: T,
    private val key: String?,
    private val commitByDefault: Boolean,
    private val cache: Boolean = false
) : ReadWriteProperty<BasePrefs, T> {

    private var cached: Any? = NOT_READ

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: BasePrefs, property: KProperty<*>): T {
        if (cache && cached !== NOT_READ) return cached as T
        val json = thisRef.preferences.getString(key ?: property.name, null)
        val value: T = if (json == null) default else try {
            requireGson().fromJson<T>(json, type) ?: default
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }
        if (cache) cached = value
        return value
    }

    override fun setValue(thisRef: BasePrefs, property: KProperty<*>, value: T) {
        val json = requireGson().toJson(value, type)
        if (cache) cached = value
        if (commitByDefault) {
            thisRef.preferences.edit().putString(key ?: property.name, json).commit()
        } else {
            thisRef.preferences.edit().putString(key ?: property.name, json).apply()
        }
    }

    private fun requireGson(): Gson = Kotpref.gson ?: throw IllegalStateException("Gson has not been set to Kotpref")

    private companion object {
        val NOT_READ = Any()
    }
}

/** gsonPref(default, key) stored as Gson JSON of T's full generic type. */
inline fun <reified T> BasePrefs.gsonPref(
    default: T,
    key: String? = null,
    commitByDefault: Boolean = commitAllPropertiesByDefault
): ReadWriteProperty<BasePrefs, T> =
    GsonPrefDelegate(object : com.google.gson.reflect.TypeToken<T>() {}.type, default, key, commitByDefault)

/*
 * PrefDelegate properties and the saveXxxValue helpers all write through write, which chooses
 * commit() or apply(), and all read from the lazily opened preferences. The file name is resolved
 * through a chain of open name members, so a subclass may override any one of them. Kotpref.init
 * must have run before the first access to preferences.
 */
package kotpref

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A model over one SharedPreferences file. A subclass names its file by overriding one of
 * prefName, preferenceName, preferenceFileName or prefName(); its delegated properties are stored
 * under their key (or the property name when no key is given). Writes use apply() unless commit is
 * asked for, then commit() has written them to disk when the setter returns.
 */
abstract class BasePrefs {

    /**
     * The getters form a chain prefName → preferenceName → preferenceFileName → prefName(), so
     * overriding any link sets the file name; by default a class UserPrefs uses the file
     * UserPrefs.
     */
    open val prefName: String
        get() = preferenceName

    open val preferenceName: String
        get() = preferenceFileName

    open val preferenceFileName: String
        get() = prefName()

    open fun prefName(): String = javaClass.simpleName

    /** When false the file is cleared the first time it is opened in a process. */
    open val isPersistent: Boolean = true

    /**
     * This is the default commit choice for remove, the save helpers and the delegate factories;
     * clear ignores it.
     */
    open val commitAllPropertiesByDefault: Boolean = false

    /**
     * The file is opened on first access, not at construction, so prefName and isPersistent are
     * read after the subclass has set them; that access throws if Kotpref.init has not run.
     */
    val preferences: SharedPreferences by lazy {
        val sp = Kotpref.context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        // The lazy block runs once, so the clear happens once per instance, and commit finishes it
        // before the first read.
        if (!isPersistent) sp.edit().clear().commit()
        sp
    }

    /**
     * Every write path ends here: the block queues edits on one Editor, then commit() writes to
     * disk before returning, or apply() updates memory now and disk in the background.
     */
    @SuppressLint("ApplySharedPref")
    internal fun write(commit: Boolean, block: SharedPreferences.Editor.() -> Unit) {
        val editor = preferences.edit()
        editor.block()
        if (commit) editor.commit() else editor.apply()
    }

    /**
     * clear always commits, whatever commitAllPropertiesByDefault says.
     */
    fun clear() = write(true) { clear() }

    fun remove(key: String) = write(commitAllPropertiesByDefault) { remove(key) }

    fun saveIntValue(key: String, value: Int, commit: Boolean = commitAllPropertiesByDefault) = write(commit) { putInt(key, value) }

    fun readIntValue(key: String, default: Int = 0): Int = preferences.getInt(key, default)

    fun saveLongValue(key: String, value: Long, commit: Boolean = commitAllPropertiesByDefault) = write(commit) { putLong(key, value) }

    fun readLongValue(key: String, default: Long = 0L): Long = preferences.getLong(key, default)

    fun saveBooleanValue(key: String, value: Boolean, commit: Boolean = commitAllPropertiesByDefault) = write(commit) { putBoolean(key, value) }

    fun readBooleanValue(key: String, default: Boolean = false): Boolean = preferences.getBoolean(key, default)

    fun saveStringValue(key: String, value: String, commit: Boolean = commitAllPropertiesByDefault) = write(commit) { putString(key, value) }

    /**
     * The elvis turns a null from getString into default, so the result is never null.
     */
    fun readStringValue(key: String, default: String = ""): String = preferences.getString(key, default) ?: default

    fun saveFloatValue(key: String, value: Float, commit: Boolean = commitAllPropertiesByDefault) = write(commit) { putFloat(key, value) }

    /**
     * prefsName is another name for key; async forces apply() even when commit is set.
     */
    protected fun booleanPref(
        default: Boolean = false,
        key: String? = null,
        async: Boolean = false,
        commit: Boolean = commitAllPropertiesByDefault,
        prefsName: String? = null,
        commitByDefault: Boolean = commit
    ): ReadWriteProperty<BasePrefs, Boolean> =
        PrefDelegate(default, key ?: prefsName, commitByDefault && !async, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)

    /** The key-first form: booleanPref("key", false). */
    protected fun booleanPref(
        key: String,
        default: Boolean = false,
        commitByDefault: Boolean = commitAllPropertiesByDefault
    ): ReadWriteProperty<BasePrefs, Boolean> =
        PrefDelegate(default, key, commitByDefault, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)

    /**
     * Forwards positionally to the first booleanPref, so async is false and commit is left at
     * commitAllPropertiesByDefault.
     */
    protected fun boolPref(default: Boolean = false, key: String? = null): ReadWriteProperty<BasePrefs, Boolean> =
        booleanPref(default, key)

    /**
     * As in booleanPref, key wins over prefsName, and the delegate commits only when
     * commitByDefault is true and async is false; for example, commit = true with async = true
     * gives apply().
     */
    protected fun intPref(
        default: Int = 0,
        key: String? = null,
        async: Boolean = false,
        commit: Boolean = commitAllPropertiesByDefault,
        prefsName: String? = null,
        commitByDefault: Boolean = commit
    ): ReadWriteProperty<BasePrefs, Int> =
        PrefDelegate(default, key ?: prefsName, commitByDefault && !async, SharedPreferences::getInt, SharedPreferences.Editor::putInt)

    protected fun longPref(
        default: Long = 0L,
        key: String? = null,
        async: Boolean = false,
        commit: Boolean = commitAllPropertiesByDefault,
        prefsName: String? = null,
        commitByDefault: Boolean = commit
    ): ReadWriteProperty<BasePrefs, Long> =
        PrefDelegate(default, key ?: prefsName, commitByDefault && !async, SharedPreferences::getLong, SharedPreferences.Editor::putLong)

    protected fun floatPref(
        default: Float = 0f,
        key: String? = null,
        async: Boolean = false,
        commit: Boolean = commitAllPropertiesByDefault,
        prefsName: String? = null,
        commitByDefault: Boolean = commit
    ): ReadWriteProperty<BasePrefs, Float> =
        PrefDelegate(default, key ?: prefsName, commitByDefault && !async, SharedPreferences::getFloat, SharedPreferences.Editor::putFloat)

    /**
     * The getter lambda maps a null from getString to default, which keeps the property non-null.
     */
    protected fun stringPref(
        default: String = "",
        key: String? = null,
        async: Boolean = false,
        commit: Boolean = commitAllPropertiesByDefault,
        prefsName: String? = null,
        commitByDefault: Boolean = commit
    ): ReadWriteProperty<BasePrefs, String> =
        PrefDelegate(default, key ?: prefsName, commitByDefault && !async, { k, d -> getString(k, d) ?: d }, SharedPreferences.Editor::putString)

    /**
     * The delegate stores no value; each get and set goes to thisRef.preferences, and a null key
     * falls back to the property's name on each access.
     */
    private class PrefDelegate<T>(
        private val default: T,
        private val key: String?,
        private val commit: Boolean,
        private val get: SharedPreferences.(String, T) -> T,
        private val put: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
    ) : ReadWriteProperty<BasePrefs, T> {
        override fun getValue(thisRef: BasePrefs, property: KProperty<*>): T =
            thisRef.preferences.get(key ?: property.name, default)

        override fun setValue(thisRef: BasePrefs, property: KProperty<*>, value: T) {
            // The commit flag is the one fixed when the delegate was created, not the current
            // commitAllPropertiesByDefault.
            thisRef.write(commit) { put(key ?: property.name, value) }
        }
    }
}

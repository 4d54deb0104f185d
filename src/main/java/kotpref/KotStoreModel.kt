/*
 * Keeps typed key-value settings in a Jetpack DataStore, and subclasses add typed properties
 * through the delegate factories at the end. The store is built lazily on first use from prefName
 * and the provided context. On creation it takes in the SharedPreferences file of the same name.
 * Each save runs one edit transaction, and can also record a timestamp. Blocking variants wrap the
 * suspend saves in runBlocking. Reads block until the first snapshot arrives. The generic
 * saveAsync, saveSync and readValue pick the typed function from the runtime class of the value.
 * Subclasses must set prefName, and the context must be non-null, before anything touches store.
 */
package kotpref

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import delegate.BooleanPrefDelegate
import delegate.FloatPrefDelegate
import delegate.IntPrefDelegate
import delegate.LongPrefDelegate
import delegate.PreferencesReader
import delegate.StringPrefDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.IOException
import kotlin.properties.ReadWriteProperty

/**
 * The default scope uses the IO dispatcher and a SupervisorJob, so a failing coroutine from
 * batchRead does not cancel its sibling coroutines in that scope.
 */
abstract class KotStoreModel(private val contextProvider: ContextProvider = ApplicationContextProvider, val scope: CoroutineScope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))) {
    /**
     * Used only as the default syncSave argument of the delegate factories below.
     */
    open val syncSave: Boolean = false

    /**
     * Names both the DataStore file and the SharedPreferences file being migrated. The empty
     * default makes the check in store throw IllegalStateException until a subclass overrides it.
     */
    open val prefName: String = ""

    /**
     * Built once, on first access, by Kotlin's default synchronized lazy. Every save, read and
     * flow goes through this single instance.
     */
    val store: DataStore<Preferences> by lazy {
        check(prefName.isNotEmpty()) {
            "kotprefName is empty，must set it!"
        }
        // Throws NullPointerException if the provider returns no context when the store is first
        // built.
        val context = this.context!!
        // The migration copies the entries of the SharedPreferences named prefName into the new
        // store when data is first read.
        PreferenceDataStoreFactory.create(
            migrations = listOf(SharedPreferencesMigration(context, prefName)),
            produceFile = DataStoreFileProvider(this)
        )
    }

    /**
     * Asks the provider again on every access; nothing is cached here.
     */
    val context: Context?
        get() = this.contextProvider.getContext()

    // With withTime set, the save time is also stored under key + "__udt".
    suspend fun saveBooleanData(key: String, value: Boolean, withTime: Boolean) {
        // The value and its timestamp are written in one transaction, so readers see both or
        // neither. For example, saving "count" = 3 with withTime writes count = 3 and count__udt =
        // the current millis together.
        store.edit {
            it[booleanPreferencesKey(key)] = value
            if (withTime) {
                it[longPreferencesKey(key + "__udt")] = System.currentTimeMillis()
            }
        }
    }


    /**
     * Blocks the calling thread until the edit has been persisted. The other saveSync* helpers
     * below work the same way.
     */
    fun saveSyncBooleanData(key: String, value: Boolean, withTime: Boolean) = runBlocking {
        saveBooleanData(key, value, withTime)
    }

    suspend fun saveFloatData(key: String, value: Float, withTime: Boolean) {
        store.edit {
            it[floatPreferencesKey(key)] = value
            if (withTime) {
                it[longPreferencesKey(key + "__udt")] = System.currentTimeMillis()
            }
        }
    }

    fun saveSyncFloatData(key: String, value: Float, withTime: Boolean) = runBlocking {
        saveFloatData(key, value, withTime)
    }

    suspend fun saveLongData(key: String, value: Long, withTime: Boolean) {
        store.edit {
            it[longPreferencesKey(key)] = value
            if (withTime) {
                it[longPreferencesKey(key + "__udt")] = System.currentTimeMillis()
            }
        }
    }

    fun saveSyncLongData(key: String, value: Long, withTime: Boolean) = runBlocking {
        saveLongData(key, value, withTime)
    }

    suspend fun saveIntData(key: String, value: Int, withTime: Boolean) {
        store.edit {
            it[intPreferencesKey(key)] = value
            if (withTime) {
                it[longPreferencesKey(key + "__udt")] = System.currentTimeMillis()
            }
        }
    }

    fun saveSyncIntData(key: String, value: Int, withTime: Boolean) = runBlocking {
        saveIntData(key, value, withTime)
    }

    suspend fun saveStringData(key: String, value: String, withTime: Boolean) {
        store.edit {
            it[stringPreferencesKey(key)] = value
            if (withTime) {
                it[longPreferencesKey(key + "__udt")] = System.currentTimeMillis()
            }
        }
    }

    fun saveSyncStringData(key: String, value: String, withTime: Boolean) = runBlocking {
        saveStringData(key, value, withTime)
    }

    // The read functions only take the first emitted snapshot of the store.
    fun readBooleanData(key: String, default: Boolean): Boolean {
        // This is only a placeholder. The predicate below always runs on the first snapshot and
        // overwrites it.
        var value = false
        runBlocking {
            // The predicate returns true, so first() stops at the first snapshot and the
            // assignment is its only effect. For a missing key the default is returned: reading
            // "flag" with default true gives true.
            store.data.first {
                value = it[booleanPreferencesKey(key)] ?: default
                true
            }
        }
        return value
    }

    fun readFloatData(key: String, default: Float): Float {
        var value = 0f
        runBlocking {
            store.data.first {
                value = it[floatPreferencesKey(key)] ?: default
                true
            }
        }
        return value
    }

    fun readIntData(key: String, default: Int): Int {
        var value = 0
        runBlocking {
            store.data.first {
                value = it[intPreferencesKey(key)] ?: default
                true
            }
        }
        return value
    }

    fun readIntFlow(key: String, default: Int): Flow<Int> {
        // Only IOException is handled. It is logged, and an empty snapshot is emitted in its
        // place, so collectors receive the default. Any other error reaches the collector.
        return store.data.catch { error ->
            if (error is IOException) {
                error.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw error
            }
        }.map { pb ->
            pb[intPreferencesKey(key)] ?: default
        }
    }
    /**
     * The default argument 0 lets callers omit the fallback for missing long keys.
     */
    fun readLongData(key: String, default: Long = 0): Long {
        var value = 0L
        runBlocking {
            store.data.first {
                value = it[longPreferencesKey(key)] ?: default
                true
            }
        }
        return value
    }


    /**
     * The default argument "" lets callers omit the fallback for missing string keys.
     */
    fun readStringData(key: String, default: String = ""): String {
        var value = ""
        runBlocking {
            store.data.first {
                value = it[stringPreferencesKey(key)] ?: default
                true
            }
        }
        return value
    }

    /**
     * With syncRead, the caller blocks until reader.read has run on the first snapshot. Otherwise
     * this returns at once, and reader.read runs later in scope.
     */
    fun batchRead(reader: PreferencesReader, syncRead: Boolean) {
        if (syncRead) {
            runBlocking {
                store.data.first {
                    reader.read(it)
                    true
                }
            }
        } else {
            // The launched job is not returned, so callers cannot await or cancel this read.
            scope.launch {
                store.data.first {
                    reader.read(it)
                    true
                }
            }
        }
    }

    /**
     * Dispatches on the runtime type of value: saveAsync("n", 5, false) takes the Int branch and
     * calls saveIntData. A null value, or any other type, falls to else and throws
     * IllegalArgumentException.
     */
    suspend fun <U : Any?> saveAsync(key: String, value: U, withTime: Boolean) = when (value) {
        is Long -> saveLongData(key, value, withTime)
        is String -> saveStringData(key, value, withTime)
        is Int -> saveIntData(key, value, withTime)
        is Boolean -> saveBooleanData(key, value, withTime)
        is Float -> saveFloatData(key, value, withTime)
        else -> throw IllegalArgumentException("This type can be saved into DataStore")
    }

    /**
     * Uses the same dispatch as saveAsync, but each branch blocks the caller through runBlocking.
     */
    fun <U : Any?> saveSync(key: String, value: U, withTime: Boolean) = when (value) {
        is Long -> saveSyncLongData(key, value, withTime)
        is String -> saveSyncStringData(key, value, withTime)
        is Int -> saveSyncIntData(key, value, withTime)
        is Boolean -> saveSyncBooleanData(key, value, withTime)
        is Float -> saveSyncFloatData(key, value, withTime)
        else -> throw IllegalArgumentException("This type can be saved into DataStore")
    }

    /**
     * The value is both the default and the type selector: readValue("name", "") calls
     * readStringData("name", ""). The result is cast to U without a check.
     */
    fun <U : Any?> readValue(key: String, value: U) = when (value) {
        is Long -> readLongData(key, value)
        is String -> readStringData(key, value)
        is Int -> readIntData(key, value)
        is Boolean -> readBooleanData(key, value)
        is Float -> readFloatData(key, value)
        else -> throw IllegalArgumentException("This type can be saved into DataStore")
    } as U


    /**
     * The syncSave default is read from this.syncSave when the factory is called.
     */
    @Suppress("FunctionName")
    protected fun stringPref(
        key: String,
        default: String = "",
        syncSave: Boolean = this.syncSave
    ): ReadWriteProperty<KotStoreModel, String> {
        return StringPrefDelegate(key, default, syncSave)
    }

    /**
     * Like stringPref, but binds a boolean key with a false default.
     */
    @Suppress("FunctionName")
    protected fun booleanPref(
        key: String,
        default: Boolean = false,
        syncSave: Boolean = this.syncSave
    ): ReadWriteProperty<KotStoreModel, Boolean> {
        return BooleanPrefDelegate(key, default, syncSave)
    }

    /**
     * Like stringPref, but binds a float key with a 0f default.
     */
    @Suppress("FunctionName")
    protected fun floatPref(
        key: String,
        default: Float = .0f,
        syncSave: Boolean = this.syncSave
    ): ReadWriteProperty<KotStoreModel, Float> {
        return FloatPrefDelegate(key, default, syncSave)
    }

    /**
     * Like stringPref, but binds an int key with a 0 default.
     */
    @Suppress("FunctionName")
    protected fun intPref(
        key: String,
        default: Int = 0,
        syncSave: Boolean = this.syncSave
    ): ReadWriteProperty<KotStoreModel, Int> {
        return IntPrefDelegate(key, default, syncSave)
    }

    /**
     * Like stringPref, but binds a long key with a 0L default.
     */
    @Suppress("FunctionName")
    protected fun longPref(
        key: String,
        default: Long = 0L,
        syncSave: Boolean = this.syncSave
    ): ReadWriteProperty<KotStoreModel, Long> {
        return LongPrefDelegate(key, default, syncSave)
    }

    // Picks the file backing the store: filesDir/datastore/<name>.preferences_pb or the library's default location.
    private class DataStoreFileProvider(private val owner: KotStoreModel) :
        () -> File {
        /**
         * The DataStore factory invokes this to get the backing file. Kotpref.useFilesDir() is
         * checked on each call, and a null context throws NullPointerException. With prefName
         * "user" and filesDir enabled, the result is filesDir/datastore/user.preferences_pb.
         */
        override fun invoke(): File {
            val file: File
            if (Kotpref.useFilesDir()) {
                val fileName = owner.prefName + ".preferences_pb"
                file = File(owner.context!!.filesDir, "datastore/$fileName")
            } else {
                file = owner.context!!.preferencesDataStoreFile(owner.prefName)
            }
            return file
        }
    }
}

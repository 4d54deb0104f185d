package kotpref

import android.content.Context

/**
 * Holds the application context every preference store opens its files with; init must run once
 * (from the Application) before any store is read.
 */
object Kotpref {
    private var appContext: Context? = null

    private var filesDir = false

    val context: Context
        get() = appContext ?: throw IllegalStateException("Kotpref has not been initialized, call Kotpref.init(context) first")

    val isInitialized: Boolean
        get() = appContext != null

    /**
     * With useFilesDir set, DataStore files are put under the context's own filesDir instead of
     * the library's default location.
     */
    @JvmStatic
    @JvmOverloads
    fun init(context: Context, useFilesDir: Boolean = false) {
        appContext = context.applicationContext ?: context
        filesDir = useFilesDir
    }

    fun useFilesDir(): Boolean = filesDir
}

/** Supplies the context a store opens its files with. */
interface ContextProvider {
    fun getContext(): Context?
}

/** The application context given to Kotpref.init, or null before init. */
object ApplicationContextProvider : ContextProvider {
    override fun getContext(): Context? = if (Kotpref.isInitialized) Kotpref.context else null
}

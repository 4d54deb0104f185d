package androidx.core.content

import android.content.Context
import app.util.AppContextHolder

/**
 * Settings of the workout library (plans, action mapping, frames), set once by the Application
 * through [init]. Until then the context falls back to AppContextHolder and every plan lookup
 * finds nothing.
 */
object AppConfig {

    private var appContext: Context? = null

    // Asset folder that holds the mapping and the action resources; "" means the assets root
    private var rootDir: String = ""
    private var mappingFileName: String = "action_mapping"
    // 1 reads the mapping asset as plain text; any other value goes through the asset decoder
    private var mappingMode: Int = 1
    private var remoteMappingUrl: String = ""
    private var saveMappingEnabled: Boolean = false
    private var mappingCheckEnabled: Boolean = false
    private var debug: Boolean = false
    private var dataVersion: String = ""
    private var defaultFrameType: Int = 0
    private var frameFilterSkip: Boolean = false
    private var manFramesDir: String = ""
    private var womanFramesDir: String = ""
    private var man: Boolean = false
    private var white: Boolean = true

    // workout id -> asset path of that plan
    private val workoutPlans: HashMap<Long, String> = HashMap()

    @JvmStatic
    @JvmOverloads
    fun init(
        context: Context,
        workoutPlans: Map<Long, String>,
        rootDir: String = "",
        mappingFileName: String = "action_mapping",
        mappingMode: Int = 1,
        defaultFrameType: Int = 0,
        debug: Boolean = false,
    ) {
        appContext = context.applicationContext ?: context
        this.workoutPlans.clear()
        this.workoutPlans.putAll(workoutPlans)
        this.rootDir = rootDir
        this.mappingFileName = mappingFileName
        this.mappingMode = mappingMode
        this.defaultFrameType = defaultFrameType
        this.debug = debug
    }

    @JvmStatic
    fun getContext(): Context = appContext ?: AppContextHolder.getContext()

    @JvmStatic
    fun getWorkoutPlans(): Map<Long, String> = workoutPlans

    @JvmStatic
    fun getRootDir(): String = rootDir

    @JvmStatic
    fun getMappingFileName(): String = mappingFileName

    @JvmStatic
    fun getMappingMode(): Int = mappingMode

    @JvmStatic
    fun getRemoteMappingUrl(): String = remoteMappingUrl

    @JvmStatic
    fun setRemoteMappingUrl(url: String) {
        remoteMappingUrl = url
    }

    @JvmStatic
    fun isSaveMappingEnabled(): Boolean = saveMappingEnabled

    @JvmStatic
    fun setSaveMappingEnabled(enabled: Boolean) {
        saveMappingEnabled = enabled
    }

    /** Whether a downloaded mapping must equal the bundled one. */
    @JvmStatic
    fun isMappingCheckEnabled(): Boolean = mappingCheckEnabled

    @JvmStatic
    fun setMappingCheckEnabled(enabled: Boolean) {
        mappingCheckEnabled = enabled
    }

    @JvmStatic
    fun isDebug(): Boolean = debug

    /** Extra tag of the merged-assets file name; "" for none. */
    @JvmStatic
    fun getDataVersion(): String = dataVersion

    @JvmStatic
    fun setDataVersion(version: String) {
        dataVersion = version
    }

    @JvmStatic
    fun getDefaultFrameType(): Int = defaultFrameType

    @JvmStatic
    fun isFrameFilterSkip(): Boolean = frameFilterSkip

    @JvmStatic
    fun setFrameFilterSkip(skip: Boolean) {
        frameFilterSkip = skip
    }

    @JvmStatic
    fun getManFramesDir(): String = manFramesDir

    @JvmStatic
    fun getWomanFramesDir(): String = womanFramesDir

    @JvmStatic
    fun setFramesDirs(manDir: String, womanDir: String) {
        manFramesDir = manDir
        womanFramesDir = womanDir
    }

    @JvmStatic
    fun isMan(): Boolean = man

    @JvmStatic
    fun setMan(isMan: Boolean) {
        man = isMan
    }

    @JvmStatic
    fun isWhite(): Boolean = white

    @JvmStatic
    fun setWhite(isWhite: Boolean) {
        white = isWhite
    }
}

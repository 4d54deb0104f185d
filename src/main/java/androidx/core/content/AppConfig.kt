package androidx.core.content

import android.content.Context
import app.util.AppContextHolder

/**
 * Settings of the workout library (plans, action mapping, frames): the mapping is read as plain
 * text from the assets root, and each built-in workout id names its plan asset.
 */
object AppConfig {

    @JvmStatic
    fun getContext(): Context = AppContextHolder.getContext()

    /** Workout id -> asset path of that plan. */
    @JvmStatic
    fun getWorkoutPlans(): Map<Long, String> =
        mapOf(300L to "workout/planData/plan_300", 301L to "workout/planData/plan_301", 302L to "workout/planData/plan_302")

    /** Asset folder that holds the mapping and the action resources; "" means the assets root. */
    @JvmStatic
    fun getRootDir(): String = ""

    @JvmStatic
    fun getMappingFileName(): String = "action_mapping"

    /** 1 reads the mapping asset as plain text; any other value goes through the asset decoder. */
    @JvmStatic
    fun getMappingMode(): Int = 1

    /** Base address of the action downloads (mapping and archives); "" until set. */
    @JvmStatic
    var resourceBaseUrl: String = ""

    @JvmStatic
    fun getRemoteMappingUrl(): String = resourceBaseUrl + getMappingFileName()

    @JvmStatic
    fun isSaveMappingEnabled(): Boolean = false

    /** Whether a downloaded mapping must equal the bundled one. */
    @JvmStatic
    fun isMappingCheckEnabled(): Boolean = false

    @JvmStatic
    fun isDebug(): Boolean = false

    /** Extra tag of the merged-assets file name; "" for none. */
    @JvmStatic
    fun getDataVersion(): String = ""

    @JvmStatic
    fun getDefaultFrameType(): Int = 0

    @JvmStatic
    fun isFrameFilterSkip(): Boolean = false

    @JvmStatic
    fun getManFramesDir(): String = ""

    @JvmStatic
    fun getWomanFramesDir(): String = ""

    @JvmStatic
    fun isMan(): Boolean = false

    @JvmStatic
    fun isWhite(): Boolean = true
}

package appdebug

import config.AppConfig

/** Switches of the debug tools; they are on only in builds that are not release builds. */
object DebugFlags {
    val enabled: Boolean
        get() = !AppConfig.isRelease()

    /** Set by the debug tools to finish the current plan at once. */
    @JvmStatic
    var forceFinish: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}

/*
 * Installs a process-wide AppModule that wraps a host-supplied ModuleDependency and forwards every
 * interface member to it unchanged. install must run before anything reads self, and only its
 * first call counts. During that call it also pushes two host values into other singletons:
 * readiness decides whether MusicLogger is enabled, and the module name becomes the CDN domain.
 */
package app.module

import android.content.Context
import app.audio.download.CdnConfig
import com.google.android.material.bottomsheet.BottomSheetDialog
import logging.MusicLogger

class AppModule(private val moduleDependency: ModuleDependency) : ModuleDependency {
    companion object {
        /**
         * Guards install so that later calls cannot replace self or reapply the logger and CDN
         * settings.
         */
        private var initialized = false
        lateinit var self: AppModule

        /**
         * Both settings are read once, at install time. If isReady becomes true later, MusicLogger
         * stays disabled unless something else enables it.
         */
        fun install(dependency: ModuleDependency) {
            if (initialized) return
            initialized = true
            self = AppModule(dependency)

            val module = self
            MusicLogger.setEnabled(module.isReady)
            CdnConfig.domain = module.getModuleName()
        }
    }

    override fun getAppName() = moduleDependency.getAppName()
    override fun logMessage(msg: String) = moduleDependency.logMessage(msg)
    override fun trackEvent(context: Context?, eventTitle: String, eventParam: String) =
        moduleDependency.trackEvent(context, eventTitle, eventParam)

    override fun getBindingHandler() = moduleDependency.getBindingHandler()
    override fun dismissDialog(dialog: BottomSheetDialog) = moduleDependency.dismissDialog(dialog)
    override fun isActive() = moduleDependency.isActive()
    override fun getModuleName() = moduleDependency.getModuleName()
    override fun isDebugMode() = moduleDependency.isDebugMode()
    override fun initialize(context: Context?) = moduleDependency.initialize(context)
    override fun getFlags() = moduleDependency.getFlags()
    override val isReady get() = moduleDependency.isReady
}

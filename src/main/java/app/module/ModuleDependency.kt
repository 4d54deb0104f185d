/*
 * Defines the contract a host supplies to the module. Only isReady, getAppName, logMessage,
 * trackEvent and initialize must be implemented. Every other member has a default: no binding
 * handler, a plain dismiss, active and debug mode on, and both flags false.
 */
package app.module

import com.google.android.material.bottomsheet.BottomSheetDialog

interface ModuleDependency : EventTracker, ContextInitializer {
    val isReady: Boolean
    fun getAppName(): String
    fun logMessage(msg: String)
    fun getBindingHandler(): BindingHandler? = null
    fun dismissDialog(dialog: BottomSheetDialog) {
        dialog.dismiss()
    }

    fun isActive(): Boolean = true
    fun getModuleName(): String = "app_music"
    fun isDebugMode(): Boolean = true
    fun getFlags(): Pair<Boolean, Boolean> = Pair(false, false)
}

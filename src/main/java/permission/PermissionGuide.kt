package permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import permissionguide.PermissionGuideManager
import permissionguide.ProtectedPermissionRequireDialog

/**
 * After notifications are allowed: the phone maker's protected-app guide. onConfirm runs when its
 * dialog closes; with no guide to show, onCancel runs at once.
 */
object PermissionGuide {
    fun show(activity: FragmentActivity, onConfirm: () -> Unit, onCancel: () -> Unit) {
        val fm = activity.supportFragmentManager
        val callbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f !is ProtectedPermissionRequireDialog) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                onConfirm()
            }
        }
        fm.registerFragmentLifecycleCallbacks(callbacks, false)
        if (!PermissionGuideManager.getInstance().showGuide(activity)) {
            fm.unregisterFragmentLifecycleCallbacks(callbacks)
            onCancel()
        }
    }
}

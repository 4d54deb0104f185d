package helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * The permission to read the device's music (READ_MEDIA_AUDIO from Android 13, storage before):
 * whether it is granted, and asking for it from an activity.
 */
class PermissionHelper {

    interface PermissionResultCallback {
        fun onResult(hasPermission: Boolean)
    }

    private var launcher: ActivityResultLauncher<String>? = null
    private var callback: PermissionResultCallback? = null

    /** Must run before the activity is started (e.g. in onCreate), as result launchers require. */
    fun attach(activity: ComponentActivity) {
        launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            callback?.onResult(granted)
            callback = null
        }
    }

    /** Asks for the permission; [callback] hears whether it was granted. */
    fun requestPermission(callback: PermissionResultCallback) {
        val launcher = launcher
        if (launcher == null) {
            callback.onResult(false)
            return
        }
        this.callback = callback
        launcher.launch(audioPermission())
    }

    companion object {
        fun audioPermission(): String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_AUDIO
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }

        fun hasPermission(context: Context?): Boolean =
            context != null &&
                ContextCompat.checkSelfPermission(context, audioPermission()) == PackageManager.PERMISSION_GRANTED
    }
}

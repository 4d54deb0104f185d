/*
 * Reports an SDK extension version on API 30 and above, and returns 0 on older devices.
 */
package sdk.extension

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object SdkExtensionVersion {

    // at least android 11
    fun extensionVersion(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ExtensionVersionHolder.extensionVersion()
        } else {
            0
        }
    }

    /**
     * The call sits in a nested object marked for API 30, so it is only reached after the SDK_INT
     * check has passed.
     */
    @RequiresApi(30)
    private object ExtensionVersionHolder {
        fun extensionVersion(): Int {
            // 1000000 identifies the ad services extension
            return SdkExtensions.getExtensionVersion(1000000)
        }
    }

}

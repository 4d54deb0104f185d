/*
 * Receives one fetch result, which is null when the fetch failed, was canceled or threw.
 */
package update

import com.google.android.play.core.appupdate.AppUpdateInfo

interface UpdateInfoCallback {
    fun onUpdateInfoReceived(appUpdateInfo: AppUpdateInfo?)
}

/*
 * Runs Play's in-app update flow through an Activity Result launcher and reports how it ended. An
 * activity first calls registerLauncher and optionally setListener. startUpgrade then picks
 * flexible or immediate with selectUpdateType, stores that choice and a pending flag, and opens
 * the flow through startUpdateFlow. When the activity returns a result, handleUpdateResult reads
 * the stored type and pending flag to tell the UpdateResultListener whether a flexible or
 * immediate update succeeded, was canceled or failed.
 */
package update

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions

class AppUpdateLauncher {
    /**
     * Holds selectUpdateType's last code (0, 1 or 2); the result handler passes updateType == 2 as
     * the isFlex argument.
     */
    private var updateType = 0
    /**
     * True from a started flow until its first result; success and cancel results are reported
     * only while it is set.
     */
    private var updatePending = false
    private var listener: UpdateResultListener? = null
    private var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    /**
     * Returns false when appUpdateInfo does not allow the chosen type or no manager is available;
     * otherwise it returns what the Play manager reports about launching the flow.
     */
    private fun startUpdateFlow(context: Context, isFlexible: Boolean, appUpdateInfo: AppUpdateInfo, upgradeLauncher: ActivityResultLauncher<IntentSenderRequest>): Boolean {
        // 0 = flexible, 1 = immediate
        val appUpdateType = if (!isFlexible) 1 else 0
        var updateIntentStarted = false
        if (appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            val appUpdateManager = UpgradeManager.getAppUpdateManager(context) ?: return false
            return appUpdateManager.startUpdateFlowForResult(appUpdateInfo, upgradeLauncher, AppUpdateOptions.newBuilder(appUpdateType).build())
        } else {
            UpgradeManager.logDebug("upgrade not allowed !")
        }
        return updateIntentStarted
    }

    // Returns 0 when no update can be started, 1 for an immediate and 2 for a flexible update.
    fun selectUpdateType(isFlexible: Boolean, appUpdateInfo: AppUpdateInfo): Int {
        var type = 0
        val available = UpdateStatusChecker.isUpdateAvailable(appUpdateInfo)
        val flexAllowed = UpdateStatusChecker.isFlexibleAllowed(appUpdateInfo)
        val immediateAllowed = UpdateStatusChecker.isImmediateAllowed(appUpdateInfo)
        if (available && (flexAllowed || immediateAllowed)) {
            // Honors the requested type when it is allowed and otherwise falls back to the other.
            // With isFlexible = true and only immediate allowed, useFlexible is false, giving 1.
            // With isFlexible = false and only flexible allowed, useFlexible is !false = true,
            // giving 2.
            val useFlexible = if (isFlexible) flexAllowed else !immediateAllowed
            type = if (useFlexible) {
                2
            } else {
                1
            }
        }
        return type
    }

    fun registerLauncher(activity: ComponentActivity) {
        // androidx requires this registration before the activity reaches STARTED; until it has
        // run, startUpgrade returns 2.
        activityResultLauncher = activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            AppUpdateLauncher.handleUpdateResult(this, result)
        }
    }

    fun setListener(listener: UpdateResultListener) {
        this.listener = listener
    }

    // Returns 1 when the update flow started, 2 when no launcher is registered,
    // 3 when there is no update and 4 on failure.
    fun startUpgrade(context: Context, isFlexible: Boolean, appUpdateInfo: AppUpdateInfo): Int {
        val req = 4
        try {
            // isFlexible xor true equals !isFlexible, so this logs the requested type, which can
            // differ from the one selectUpdateType picks.
            UpgradeManager.logDebug(
                "startUpgrade :" + if (isFlexible.xor(true)) "immediate" else "flexible"
            )
            if (activityResultLauncher == null) {
                UpgradeManager.logDebug("please register first !")
                return 2
            }
            // Stored before the flow starts because the result callback needs it to decide isFlex.
            updateType = selectUpdateType(isFlexible, appUpdateInfo)
            if (updateType == 0) {
                UpgradeManager.logDebug("no update !")
                return 3
            }
            val flexible = updateType == 2
            updatePending = startUpdateFlow(context, flexible, appUpdateInfo, activityResultLauncher!!)
            return if (updatePending) {
                1
            } else {
                4
            }
        } catch (throwable: Throwable) {
            UpgradeManager.logError("umsu", throwable)
        }
        return req
    }

    companion object {
        private fun handleUpdateResult(appUpdateLauncher: AppUpdateLauncher, result: ActivityResult) {
            UpgradeManager.logDebug("update result = $result")
            // 0 and -1 are Android's RESULT_CANCELED and RESULT_OK; codes other than these and 1
            // are only logged.
            when (result.resultCode) {
                0 -> {
                    if (appUpdateLauncher.updatePending) {
                        appUpdateLauncher.updatePending = false
                        val updateType = appUpdateLauncher.updateType
                        if (updateType != 0) {
                            val listener = appUpdateLauncher.listener
                            val flag = updateType == 2
                            listener?.onUpdateCanceled(flag)
                        }
                    }
                }

                -1 -> {
                    if (appUpdateLauncher.updatePending) {
                        appUpdateLauncher.updatePending = false
                        val updateType = appUpdateLauncher.updateType
                        if (updateType != 0) {
                            val listener = appUpdateLauncher.listener
                            val flag = updateType == 2
                            listener?.onUpdateSucceeded(flag)
                        }
                    }
                }

                // Unlike the other branches, the failure callback fires even when no flow is
                // pending or the stored type is 0.
                1 -> {
                    if (appUpdateLauncher.updatePending) {
                        appUpdateLauncher.updatePending = false
                    }
                    appUpdateLauncher.listener?.onInAppUpdateFailed()
                }
            }
        }
    }
}

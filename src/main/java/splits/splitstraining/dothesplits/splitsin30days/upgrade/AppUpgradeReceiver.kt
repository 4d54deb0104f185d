/*
 * Handles a broadcast: for the upgrade action it shows a short toast in non-release builds, then
 * asks AppUpgradeHelper to start installing the app.
 */
package splits.splitstraining.dothesplits.splitsin30days.upgrade

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import config.AppConfig
import logging.Logger
import app.upgrade.AppUpgradeHelper

class AppUpgradeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent ends the call before anything is logged or done.
        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }

        val action = intent.action
        Logger.tag(tag).log("onReceive: action = $action")
        // Any other action is only logged and otherwise ignored.
        if (action == "splits.splitstraining.dothesplits.splitsin30days.upgrade.UPGRADE_APP") {
            if (!AppConfig.isRelease()) {
                Toast.makeText(context, "AppUpgradeReceiver：Do App Upgrade", Toast.LENGTH_SHORT).show()
            }
            AppUpgradeHelper.startInstallApp()
        }
    }

    private val tag: String = "AppUpgradeReceiver"
}

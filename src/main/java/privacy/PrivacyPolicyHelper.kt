package privacy

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.ids.R

/**
 * Shows the privacy policy: what the app keeps and where, and the address to write to about it.
 * A color other than -1 tints the dialog's buttons.
 */
object PrivacyPolicyHelper {

    fun show(activity: Activity, title: String, color: Int, email: String) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(activity.getString(R.string.privacy_policy_text, email))
            .setPositiveButton(android.R.string.ok, null)
            .setNeutralButton(R.string.privacy_contact) { _, _ -> writeTo(activity, email) }
            .show()
        if (color != -1) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(color)
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL)?.setTextColor(color)
        }
    }

    private fun writeTo(activity: Activity, email: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}

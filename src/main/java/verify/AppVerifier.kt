package verify

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import res.R

/**
 * Checks that the running app is the one its Play listing names: the package id in the listing
 * URL's `id=` parameter must equal the package this activity runs under.
 */
object AppVerifier {

    /**
     * Returns true when the package names match. Otherwise shows a dialog that cannot be dismissed,
     * whose only button opens [playStoreUrl], and returns false.
     */
    @JvmStatic
    fun verify(activity: Activity, playStoreUrl: String): Boolean {
        val listedId = Uri.parse(playStoreUrl).getQueryParameter("id")
        if (listedId != null && listedId == activity.packageName) {
            return true
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.verify_title)
            .setMessage(R.string.verify_message)
            .setCancelable(false)
            .setPositiveButton(R.string.verify_open_store) { _, _ ->
                openListing(activity, playStoreUrl)
                activity.finish()
            }
            .show()
        return false
    }

    private fun openListing(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}

package rating

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import androidx.appcompat.widget.StarCheckView
import androidx.appcompat.app.AlertDialog
import app.ids.R
import callbacks.LoadListener
import splits.splitstraining.dothesplits.splitsin30days.utils.RatePrefs
import ui.rating.StarRatingController

/**
 * The "rate us" dialog: five stars. Five stars opens the app's store page and reports
 * onProgress(5); fewer stars report onStageChanged(stars) so the caller can ask what went wrong.
 * Each choice is also reported through onResult("rate", stars, "dialog").
 *
 * @param isDarkMode shows the dialog in the dark theme.
 * @param confirmStars the chosen stars count only after the confirm button; otherwise a tap on the
 * stars acts at once.
 */
class RateDialog(
    context: Context,
    private val isDarkMode: Boolean,
    private val confirmStars: Boolean
) {
    private var forceShow = false

    /** Shows the dialog even to a user who has rated already. */
    fun setForceShow(forceShow: Boolean) {
        this.forceShow = forceShow
    }

    fun show(context: Context, listener: LoadListener) {
        if (!forceShow && RatePrefs.isRated()) return
        try {
            // Five stars; the controller checks them in turn until the user picks one.
            val starRow = LinearLayout(context)
            val stars = List(5) { StarCheckView(context).also { starRow.addView(it) } }
            val controller = StarRatingController(stars)
            var rating = 0
            val theme = if (isDarkMode) android.R.style.Theme_DeviceDefault_Dialog_Alert
            else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
            val builder = AlertDialog.Builder(context, theme)
                .setTitle(R.string.rate_us)
                .setMessage(R.string.rate_dialog_message)
                .setView(starRow)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener { listener.onComplete() }
            if (confirmStars) {
                builder.setPositiveButton(android.R.string.ok) { _, _ ->
                    onRated(context, rating, listener)
                }
            }
            val dialog = builder.create()
            stars.forEachIndexed { index, star ->
                star.setOnClickListener {
                    controller.updateRating(index)
                    rating = index + 1
                    if (!confirmStars) {
                        dialog.dismiss()
                        onRated(context, rating, listener)
                    }
                }
            }
            dialog.show()
            controller.startAnimation()
            listener.onStart()
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    private fun onRated(context: Context, stars: Int, listener: LoadListener) {
        if (stars <= 0) return
        listener.onResult("rate", stars.toString(), "dialog")
        if (stars >= 5) {
            openStore(context)
            listener.onProgress(stars)
        } else {
            listener.onStageChanged(stars)
        }
    }

    private fun openStore(context: Context) {
        val pkg = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
            } catch (e2: ActivityNotFoundException) {
                e2.printStackTrace()
            }
        }
    }
}

/*
 * Bottom sheet with two tappable texts: one asks for a rating, the other opens the FAQ, and both
 * dismiss the sheet first. The rating path reads RatePrefs. After a five-star rating it only shows
 * ThankDialog; otherwise it calls RateDialogHelper.requestRate, and the listener's onProgress and
 * onStageChanged callbacks update RatePrefs and log events.
 */
package app.reminder3

import android.app.Activity
import android.view.View
import androidx.core.lg.view.BaseBottomSheetDialog
import app.analytics.Events
import app.ui.binding.ItemCardBinding
import callbacks.LoadListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import splits.splitstraining.dothesplits.splitsin30days.activities.FeedbackActivity
import splits.splitstraining.dothesplits.splitsin30days.dialog.ThankDialog
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.RateDialogHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.RatePrefs

class RateDialog(activity: Activity) : BaseBottomSheetDialog(activity) {

    private val binding = ItemCardBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)

        setCancelable(false)
        setCanceledOnTouchOutside(true)

        // The root's parent is the sheet container only after setContentView has run, so this
        // lookup depends on the call above.
        val parent = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        setBehavior(behavior)
        binding.subtitleText.setOnClickListener { onRateClick(activity, it) }
        binding.valueText.setOnClickListener { onFeedbackClick(activity, it) }
    }

    private fun onRateClick(activity: Activity, view: View) {
        dismiss()
        // A stored five-star flag skips the rating request, so a user who already gave five stars
        // is only thanked.
        if (RatePrefs.hasRateUsWith5Star) {
            ThankDialog(activity).show()
        } else {
            RateDialogHelper.requestRate(activity, object : LoadListener {
                override fun onStart() {

                }

                override fun onError(e: Throwable) {

                }


                // Setting both flags makes the next tap on the rate text show ThankDialog; the
                // specific and the generic completion events are both logged.
                override fun onProgress(progress: Int) {
                    //已选择五星
                    RatePrefs.hasRateUs = true
                    RatePrefs.hasRateUsWith5Star = true
                    Events.logCustomEvent(activity, "rate_done_5", "Y")
                    Events.logCustomEvent(activity, "rate_done", "Y")
                }

                // Marks the user as rated but leaves the five-star flag unset, so a later tap asks
                // for a rating again; the user is sent to FeedbackActivity.
                override fun onStageChanged(stage: Int) {
                    RatePrefs.hasRateUs = true
                    FeedbackActivity.start(activity)
                    Events.logCustomEvent(activity, "rate_done", "Y")
                }

                override fun onComplete() {

                }

                override fun onResult(category: String, action: String, label: String) {
                }
            })
        }
    }

    private fun onFeedbackClick(activity: Activity, view: View) {
        dismiss()
        FaqHelper.showFaq(activity)
    }
}

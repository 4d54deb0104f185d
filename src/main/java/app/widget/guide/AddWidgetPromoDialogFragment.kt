/*
 * Shows a bottom sheet that promotes adding the streak home-screen widget and reports each show
 * and click as analytics events tagged with the place the sheet was opened from. The companion
 * show method stores that source in the arguments, and getFromSource maps it to a short code for
 * the events. Tapping add either dismisses at once when a widget already exists, or opens the
 * manual guide and sets a flag. onResume checks that flag once and dismisses if a widget appeared
 * in the meantime.
 */
package app.widget.guide

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.compose.fragmentContent
import app.mvi.BottomSheetFragment
import app.widget.StreakWidgetUpdater
import experiment.Exp1126Flag
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.intro.WidgetManualActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs

class AddWidgetPromoDialogFragment : BottomSheetFragment() {
    // Set when the user was sent to add the widget manually; checked again on resume.
    private var pendingWidgetAdd = false

    private val analytics by lazy { createAnalytics() }

    private fun createAnalytics() = Exp1126Flag.obtain()

    /**
     * Unknown or missing sources map to an empty string, so their click events carry only "&" plus
     * the click type.
     */
    private fun getFromSource(): String {
        return when (arguments?.getString("from")) {
            "auto_streak" -> "pstreak"
            "auto_history" -> "history"
            "manual_streak" -> "astreak"
            else -> ""
        }
    }

    private fun onAddClick() {
        logClick("add")

        val ctx = requireContext()

        if (StreakWidgetUpdater.hasAnyWidget(ctx)) {
            dismiss()
        } else {
            // Cleared in onResume; the sheet stays open if the user returns without having added a
            // widget.
            pendingWidgetAdd = true

            WidgetManualActivity.start(ctx)
        }
    }

    private fun onCloseClick() {
        logClick("close")

        dismiss()
    }

    private fun onDontAskAgainClick() {
        logClick("never")

        // Persisted, so the choice outlives this sheet; the sheet itself only writes the value.
        DayStreakPrefs.widgetPromoDismissed = true

        dismiss()
    }

    /**
     * Each click is sent twice: once with the source and type joined by "&", for example
     * "pstreak&add", and once with the type alone.
     */
    private fun logClick(type: String) {
        AppEventSender.sendTestGroupEvent(
            analytics, "widget_pop_click", extraValue = getFromSource() + "&" + type
        )

        AppEventSender.sendTestGroupEvent(
            analytics, "widget_pop_click2", extraValue = type
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppEventSender.sendTestGroupEvent(
            analytics, "widget_pop_show", extraValue = getFromSource()
        )

        AppEventSender.sendTestGroupEvent(
            analytics, "widget_pop_show2"
        )

        return fragmentContent {
            addWidgetPromo(
                onAddClick = ::onAddClick,
                onFirstClick = ::onDontAskAgainClick,
                onSecondClick = ::onCloseClick,
            )
        }
    }

    override fun onResume() {
        super.onResume()

        if (!pendingWidgetAdd) {
            return
        }

        // Reset first, so only the first resume after the guide opens checks for a widget.
        pendingWidgetAdd = false

        // The fragment may already be detached, and in that case it returns without dismissing.
        val ctx = context ?: return

        if (!StreakWidgetUpdater.hasAnyWidget(ctx)) {
            return
        }

        dismiss()
    }

    /**
     * A back press or a tap outside cancels the sheet without going through onCloseClick, so it is
     * logged as a close here.
     */
    override fun onCancel(dialog: DialogInterface) {
        logClick("close")

        super.onCancel(dialog)
    }

    companion object {
        fun show(fm: FragmentManager, from: String): Boolean {
            // Showing commits a fragment transaction, which throws once the manager's state is
            // saved, so the call is refused instead.
            if (fm.isStateSaved) {
                return false
            }

            // The tag check keeps a second copy from stacking on top of one already shown.
            if (fm.findFragmentByTag("AddWidgetPromoDialogFragment") != null) {
                return false
            }

            val fragment = AddWidgetPromoDialogFragment()

            with(Bundle()) {
                putString("from", from)

                fragment.arguments = this
            }

            // Any other failure while showing is printed and reported as false, the same as the
            // refusals above.
            try {
                fragment.show(fm, "AddWidgetPromoDialogFragment")

                return true
            } catch (t: Throwable) {
                t.printStackTrace()

                return false
            }
        }
    }
}

/*
 * A bottom sheet that shows a subscription price line and two actions, and hands a tap on either
 * rounded control to its optional callback before closing. The backLock flag is shared between the
 * click handlers and the dismiss listener. It separates those two exits from every other way of
 * closing, and only those other closings are reported as an analytics event.
 */
package app.reminder3

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.core.lg.view.BaseBottomSheetDialog
import app.ids.StringIds
import app.ui.binding.RoundCardBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper

class ExitConfirmDialog(
    activity: Activity,
    private val positiveCallback: (() -> Unit)?,
    private val negativeCallback: (() -> Unit)?
) : BaseBottomSheetDialog(activity) {

    private val binding = RoundCardBinding.inflate(layoutInflater)
    /**
     * Starts true and is cleared only by the two callback buttons, so the dismiss listener can
     * tell their exits apart from iconOne, roundedText or any other dismissal.
     */
    private var backLock = true

    init {
        setContentView(binding.root)
        // The parent exists only after setContentView has attached the root, which is why that
        // call comes first.
        val bottomSheet = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        setBehavior(behavior)
        bindButtons()

        setOnDismissListener {
            if (backLock) AppEventSender.sendEvent("dis_lock_click", "back")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindButtons() {
        binding.subtitleText.text = context.getString(StringIds.subtitleFormat, "3")

        // The "3" argument and the yearly price fill the format string, and the price note is
        // appended on its own line.
        binding.unitText.text = context.getString(
            StringIds.priceFormat,
            "3",
            PurchaseHelper.getSubYearPrice()
        ) + "\n" + context.getString(StringIds.priceNote)

        binding.iconOne.setOnClickListener { dismiss() }

        binding.roundedLayout.setOnClickListener {
            backLock = false
            // The callback runs before dismiss, so it still sees the sheet open.
            positiveCallback?.invoke()
            dismiss()
        }

        binding.roundedContainer.setOnClickListener {
            backLock = false
            negativeCallback?.invoke()
            dismiss()
        }

        binding.roundedText.setOnClickListener { dismiss() }
    }
}

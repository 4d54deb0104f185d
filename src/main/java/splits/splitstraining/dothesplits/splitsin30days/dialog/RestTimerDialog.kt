/*
 * A bottom sheet dialog for choosing a rest time in seconds, from 5 to 180 in 5-second steps. A
 * state flow holds the current value. The plus and minus buttons change it, and a main-thread
 * coroutine collects it to refresh the label, the button dimming and the save button text. Saving
 * stores the value and notifies other code only when it differs from the value read at
 * construction; otherwise the dialog just closes.
 */
package splits.splitstraining.dothesplits.splitsin30days.dialog

import analytics.Analytics
import android.content.Context
import android.view.ViewGroup
import androidx.core.lg.sync.f_2
import androidx.core.lg.view.BaseBottomSheetDialog
import com.cylalor.thirtydaylib.utils.SettingsUtils
import databinding.DialogRestTimerBinding
import events.ReloadEvent
import extensions.clickWithDebounce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker
import sync.SyncCallback
import toast.ToastHelper
import xn.c_2

class RestTimerDialog(
    context: Context
) : BaseBottomSheetDialog(context) {

    private val binding = DialogRestTimerBinding.inflate(
        layoutInflater,
        null,
        false
    )

    /**
     * Parent job of the collector coroutine launched in init.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val initialSeconds = SettingsUtils.getRestTime(context)
    /**
     * Starts at the stored rest time, so hasTimeChanged stays false until a step is taken.
     */
    private val secondsFlow = MutableStateFlow(initialSeconds)

    private val maxSeconds = 180
    private val minSeconds = 5
    private val stepSeconds = 5

    /**
     * Compares against the construction-time value, so stepping 30 to 35 and back to 30 counts as
     * unchanged.
     */
    private fun hasTimeChanged(): Boolean = secondsFlow.value != initialSeconds

    init {
        setContentView(binding.root)
        // Set right away, because the launched collector first runs only after the main dispatcher
        // gets to it.
        binding.secondsText.text = "${initialSeconds}s"
        scope.launch {
            secondsFlow.collectLatest { seconds ->
                binding.secondsText.text = "${seconds}s"
                // Dimmed buttons still take clicks; at a limit they show a message instead of
                // stepping.
                binding.increase.alpha = if (seconds >= maxSeconds) 0.3f else 1f
                binding.decrease.alpha = if (seconds > minSeconds) 1f else 0.3f
                updateActionText()
            }
        }

        binding.increase.clickWithDebounce(300L) {
            // Checked before stepping: at 175 a click gives 180, and at 180 it shows the maximum
            // message.
            if (secondsFlow.value >= maxSeconds) {
                showMessage(R.string.splits_the_maximum_350799)
            } else {
                secondsFlow.update { it + stepSeconds }
            }
        }

        binding.decrease.clickWithDebounce(300L) {
            if (secondsFlow.value <= minSeconds) {
                showMessage(R.string.splits_minimum_349247)
            } else {
                secondsFlow.update { it - stepSeconds }
            }
        }

        binding.saveButton.clickWithDebounce {
            // Only a changed value is saved, posted as ReloadEvent, logged and followed by a sync
            // request.
            if (hasTimeChanged()) {
                val seconds = secondsFlow.value
                SettingsUtils.setRestTime(context, seconds)
                c_2.c().l(ReloadEvent)
                Analytics.logEvent(context, "rest_time_set", "$seconds")
                f_2.a.f(context, MySyncWorker::class.java, SyncCallback(), true)
                dismiss()
            } else {
                dismiss()
            }
        }

        binding.closeButton.clickWithDebounce { dismiss() }
    }


    private fun showMessage(resId: Int) {
        // If the window is null, the cast throws; the catch prints the trace and no message is
        // shown.
        try {
            ToastHelper.show(context, window?.decorView as ViewGroup, context.getString(resId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from the collector on every value.
     */
    private fun updateActionText() {
        binding.saveButton.text = context.getString(
            if (hasTimeChanged()) {
                R.string.splits_save_348960
            } else {
                R.string.lc_close
            }
        )
    }
}

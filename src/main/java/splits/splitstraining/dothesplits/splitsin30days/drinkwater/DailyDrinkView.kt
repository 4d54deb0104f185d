/*
 * Shows a round widget with today's water cups against a target from WaterModule. updateUi
 * switches between locked text and an unlocked badge, then reads the count through a callback and
 * sets the progress bar and the count label. When animation is requested, it animates from the
 * value the label already shows. The label text therefore acts as the last displayed count. Clicks
 * go to onDrinkClicked or to the listener. resetToday turns the water plan on and resets its alarm
 * state.
 */
package splits.splitstraining.dothesplits.splitsin30days.drinkwater

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.RoundProgressBinding
import app.water.AlarmPrefs
import app.water.WaterPlanPrefs

import events.EventBus

import extensions.dpToPxInt

import com.cylalor.thirtydaylib.utils.ReportEvent

import click.setOnThrottledClick

import drink.DrinkListener

import watermodule.WaterModule

import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.ExactAlarmPermissionUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref

class DailyDrinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: RoundProgressBinding =
        RoundProgressBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until setListener, so any callback made before that is skipped.
     */
    private var listener: DrinkListener? = null
    /**
     * Set from the parsed label first, then from the fetched count.
     */
    private var drinkCount = 0

    init {
        setupClicks()
    }

    private fun setupClicks() {
        resizeWaterView()
        updateView()
        // A root click reaches the listener only when unlocked; when locked it does nothing,
        // unlike the text and badge, which ask for an unlock.
        binding.root.setOnThrottledClick {
            if (WaterModule.instance.get(
                    context
                ).isUnlocked
            ) {
                listener?.onDrinkAction()
            }
        }
        binding.roundText.setOnThrottledClick {
            onDrinkClicked()
        }
        binding.badge.setOnThrottledClick {
            onDrinkClicked()
        }
    }

    fun refresh() {
        updateView()
        listener?.onRefresh()
        // Dispatches the same event string that animateProgress sends once its animation ends.
        EventBus.instance.dispatch2MainThread("daily_refresh_drink")
    }

    fun resetToday() {
        WaterPlanPrefs.moduleEnable = true
        FlagPref.hasDrinkUnlocked = true
        updateView()
        // Reminder mode is changed to 2 only when exact alarm permission is held; otherwise it
        // keeps its current value.
        if (ExactAlarmPermissionUtil.hasExactAlarmPermission(context)) WaterPlanPrefs.reminderMode =
            2
        // The install time is saved before resetAlarm is called.
        AlarmPrefs.installAlarmDrink =
            WaterModule.instance.get(context).alarmState().installTime()
        WaterModule.instance.get(context).alarmState().resetAlarm()
    }


    fun onDrinkClicked() {
        val m = WaterModule.instance.get(context)
        if (!m.isUnlocked) {
            listener?.onUnlockRequired()
            return
        }
        val target = m.targetCount()
        // The target is read first, and the comparison happens inside the callback: below the
        // target it opens DrinkWaterActivity with 0, while at or above it calls the listener's
        // onDrinkAction.
        m.fetchCount { count ->
            if (count < target) {
                DrinkWaterActivity.start(context, 0)
                // updateView runs right after the activity is started.
                updateView()
            } else listener?.onDrinkAction()
        }
    }

    fun setListener(listener: DrinkListener) {
        this.listener = listener
    }

    fun updateView() {
        updateUi(false)
    }


    fun updateUi(withAnimation: Boolean) {
        val manager = WaterModule.instance.get(context)
        val unlocked = manager.isUnlocked
        binding.roundText.visibility = if (unlocked) View.GONE else View.VISIBLE
        binding.badge.visibility = if (unlocked) View.VISIBLE else View.GONE
        try {
            val target = manager.targetCount()
            // The count currently shown is parsed back from the label, and an empty label counts
            // as 0. Text that does not parse throws and is caught below.
            val prev =
                binding.label1.text.trim().toString()
                    .let { t -> if (t.isEmpty()) 0 else t.toInt() }
            drinkCount = prev
            // A target of zero or less returns before any division, leaving the visibility changed
            // but the numbers untouched.
            if (target <= 0) return
            // This is an integer percentage; for example, 3 of 8 cups gives 300 / 8 = 37.
            val progress = prev * 100 / target
            manager.fetchCount { count ->
                try {
                    drinkCount = count
                    updateCounts(count, target, progress, withAnimation)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun updateCounts(
        count: Int,
        target: Int,
        progressValue: Int,
        withAnimation: Boolean,
    ) {
        // The singular cup string is used only when the target is exactly 1.
        binding.label3.text =
            "/" + context.getString(if (target == 1) R.string.cup_count else R.string.cups_count, target.toString())
        val progress = count * 100 / target

        // Animates only when asked to and when the percentage changed, for example from 37 to 50.
        // Otherwise the bar and the label are set directly.
        if (withAnimation && progressValue != progress) {
            animateProgress(progressValue, progress, count)
        } else {
            binding.progressBar.setProgress(progress)
            binding.label1.text = count.toString()
        }
    }

    private fun animateProgress(start: Int, end: Int, count: Int) {
        ValueAnimator.ofInt(start, end).run {
            duration = 300
            interpolator = LinearInterpolator()
            startDelay = 100
            addUpdateListener { animation ->
                binding.progressBar.setProgress(animation.animatedValue as Int)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The label keeps the old count until 100ms after the animation ends. An
                    // updateUi call during that time reads the old value as its starting point.
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            binding.label1.text = count.toString()
                            EventBus.instance
                                .dispatch2MainThread("daily_refresh_drink")
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }, 100)
                }
            })
            start()
        }
    }

    private fun resizeWaterView() {
        // On compact layouts the progress bar width is reduced to 130dp.
        if (ReportEvent.shouldUseCompactLayout(context)) {
            binding.progressBar.apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = 130.dpToPxInt()
                this.layoutParams = layoutParams
            }
        }
    }
}

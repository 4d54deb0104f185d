/*
 * A daily water card that shows cups drunk against the target count, as a number and a percent
 * progress bar. Its buttons remove the last record, open DrinkWaterActivity to add a cup, or open
 * a settings dialog, and a switch toggles the reminder mode. refreshDrinkData reads the count
 * shown last as the animation start and fetches the current count asynchronously. updateDrinkUi
 * then either animates the bar or sets it directly. tvSound is updated only when an animation
 * ends, so it holds the start value for the next animated refresh.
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
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.ids.ResourceIds
import app.ui.binding.RoundProgressItemBinding
import app.water.WaterPlanPrefs
import com.zaldadex.workout.waterplan.data.WaterRecordSetRecord
import events.EventBus
import extensions.clickWithDebounce
import dialogs.PrefsHelper
import watermodule.WaterModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WeekDrinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set first from the displayed text and then from the fetched count. minDrink uses it to
     * ignore removals at zero.
     */
    private var drinkCount = 0

    private val binding: RoundProgressItemBinding = RoundProgressItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initViews()
    }

    /**
     * Animates the progress bar over 300 ms, then after a further 100 ms writes the final cup
     * count and broadcasts "daily_refresh_drink".
     */
    private fun animateDrinkCount(start: Int, end: Int, count: Int) {
        ValueAnimator.ofInt(start, end).apply {
            setDuration(300)
            interpolator = LinearInterpolator()
            startDelay = 100
            addUpdateListener {
                updateProgress(this@WeekDrinkView, it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            binding.tvSound.text = count.toString()
                            EventBus.instance.dispatch2MainThread("daily_refresh_drink")
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }, 100)
                }
            })
            start()
        }
    }

    private fun initViews() {
        refresh()
        setupSwitch()
        binding.imgSoundSettings.clickWithDebounce {
                minDrink()
        }
        binding.imgSound.clickWithDebounce {
                addDrink()
        }
        binding.imgVibSettings.clickWithDebounce {
                showRefreshDialog()
        }
    }


    /**
     * This does nothing when the cached count is zero. Otherwise it deletes the latest record on
     * the main dispatcher and refreshes with animation.
     */
    private fun minDrink() {
        if (drinkCount == 0) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            WaterRecordSetRecord.instance.deleteLastRecord(context)
            refreshDrinkData(true)
        }
    }

    private fun setupSwitch() {
        // isOpen is captured by the listener and changed there, so repeated taps toggle between 0
        // and 2. Any nonzero mode shows the switch as on.
        var isOpen = WaterPlanPrefs.reminderMode
        binding.swSound.isChecked = isOpen != 0
        binding.swSound.setOnCheckedChangeListener { btn, _ ->
            if (btn.isPressed) {
                val isOpen1 = (isOpen == 0)
                isOpen = if (isOpen1) 2 else 0
                WaterPlanPrefs.reminderMode = isOpen
                WaterModule.instance.get(binding.swSound.context).rescheduleReminder()
            }
        }
    }

    fun addDrink() {
        val context = context
        val manager = WaterModule.instance.get(context)

        // This does nothing until the water manager reports that it is unlocked.
        if (!manager.isUnlocked) {
            return
        }

        val max = manager.targetCount()
        manager.fetchCount {
            // The target is captured before the asynchronous fetch. The activity opens only while
            // the fetched count is below it.
            if (it < max) {
                DrinkWaterActivity.start(context, 1)
                refresh()
            }
        }
    }

    private fun showRefreshDialog() {
        PrefsHelper(context) {
            refresh()
            EventBus.instance.dispatch2MainThread("daily_refresh_drink")
        }.show()
    }

    private fun updateDrinkUi(count: Int, max: Int, progress: Int, animate: Boolean) {
        binding.apply {
            // A target of exactly 1 selects the singular format. The text is prefixed with "/" so
            // it reads after the count.
            tvDescription.text = "/${
                context.getString(
                    if (max == 1) {
                        ResourceIds.cupFormat
                    } else {
                        ResourceIds.cupsFormat
                    }, max.toString()
                )
            }"

            // The dimmed buttons signal that no cup can be removed at zero or added at the target.
            // Clicks are still delivered, and minDrink and addDrink apply the limits themselves.
            imgSoundSettings.alpha = if (count == 0) 0.3f else 1f
            imgSound.alpha = if (count >= max) 0.3f else 1f

            // Integer percent: with count 3 and max 8 the bar goes to 37. If the previous label
            // was 2, progress is 25 and the bar animates from 25 to 37. This is only reached when
            // max > 0, which refreshDrinkData checks.
            if (animate && progress != count * 100 / max) {
                //刷新进度，带动画
                animateDrinkCount(progress, count * 100 / max, count)
            } else {
                weeklyProgressBar.progress = count * 100 / max
                tvSound.text = count.toString()
            }
        }
    }

    fun refresh() {
        refreshDrinkData(false)
    }

    fun refreshDrinkData(animate: Boolean) {
        val context = context
        val manager = WaterModule.instance.get(context)
        val binding = binding
        try {
            val max = manager.targetCount()
            if (max > 0) {
                // The last displayed count is parsed as the starting point. An empty label means
                // 0, and non-numeric text throws into the catch below, so the UI is left
                // unchanged.
                drinkCount = binding.tvSound.text.trim().toString()
                    .run { if (isEmpty()) 0 else toInt() }
                val progress = drinkCount * 100 / max
                // The callback overwrites drinkCount with the stored count before redrawing.
                manager.fetchCount {
                    try {
                        drinkCount = it
                        updateDrinkUi(drinkCount, max, progress, animate)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The switch is re-bound even when the target is zero or loading failed, so it reflects
        // current prefs.
        setupSwitch()
    }

    companion object {
        private fun updateProgress(view: WeekDrinkView, it: ValueAnimator) {
            // The cast matches the Int values produced by ValueAnimator.ofInt in
            // animateDrinkCount.
            view.binding.weeklyProgressBar.progress = it.getAnimatedValue() as Int
        }
    }
}

/*
 * Shows a drink-logging screen. On a fresh launch it reads the recorded count and the target,
 * plays a fill animation, records one cup and then animates to a finished state. The fields
 * currentCapacity, isDataAdded and isAnimCompleted are the shared state. They are saved in
 * onSaveInstanceState, and initData reads them back to choose between animating, showing the
 * finished state directly, or closing. Every exit goes through the finish override, which
 * broadcasts an event.
 */
package splits.splitstraining.dothesplits.splitsin30days.drinkwater

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import base.BaseToolbarActivity
import com.zaldadex.workout.waterplan.data.WaterRecordSetRecord
import drinkplan.CupSizes
import dialogs.DrinkWaterListener
import events.EventBus
import app.ids.ColorIds
import app.ids.DimenRes
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import layouthook.LayoutHook
import pagehook.PageHook
import app.water.WaterPlanPrefs
import screenhook.ScreenHook
import extensions.applySpans
import watermodule.WaterModule
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import viewhook.ViewHook
import util.DimensionUtils
import viewutils.ViewBinder

class DrinkWaterActivity : BaseToolbarActivity() {

    private val tvTitle: TextView by ViewBinder.bindView(this, ViewIds.tvTitle)

    private val tvDone: TextView by ViewBinder.bindView(this, ViewIds.tvDone)

    private val tvHistory: TextView by ViewBinder.bindView(this, ViewIds.tvHistory)

    private val tvInfo: TextView by ViewBinder.bindView(this, ViewIds.tvInfo)

    private val tvDrinking: TextView by ViewBinder.bindView(this, ViewIds.tvDrinking)

    private val tvWellDone: TextView by ViewBinder.bindView(this, ViewIds.tvWellDone)

    private val tvSubTitle: TextView by ViewBinder.bindView(this, ViewIds.tvSubTitle)

    private val drinkAnim: DrinkWaterAnimView by ViewBinder.bindView(this, ViewIds.drinkAnim)

    private val ivFinish: ImageView by ViewBinder.bindView(this, ViewIds.ivFinish)

    private val lyDrinking: ViewGroup by ViewBinder.bindView(this, ViewIds.lyDrinking)

    private val lyCompleteBtns: ViewGroup by ViewBinder.bindView(this, ViewIds.lyCompleteBtns)

    /**
     * Count of drinks so far. It is loaded from the record store on a fresh start, incremented
     * once after the cup is recorded, and saved across recreation.
     */
    private var currentCapacity = 0
    /**
     * Index into the ml or oz cup-size arrays. It is read from WaterPlanPrefs once in initData,
     * and recordDrink uses it to pick the amount.
     */
    private var planIndex = 0
    private var fromType = 0

    /**
     * Set only once the progress text shows the post-drink count. A restore with this true skips
     * the animation and shows the done state.
     */
    private var isAnimCompleted = false
    /**
     * Guards recordDrink so that at most one cup is inserted per screen, even if the animation
     * callback fires again.
     */
    private var isDataAdded = false

    override fun getLayoutId(): Int {
        WindowInsetsHelper.setSystemBarStyle(this)
        return ResourceIdsUpper.activityDrinkWater
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        ScreenHook.attach(this)
        PageHook.attach(this)
        // A from value of 1 hides the history link; any other value, including a missing extra,
        // shows it.
        fromType = intent.getIntExtra("from", 0)
        planIndex = WaterPlanPrefs.cupIndex
        if (fromType == 1) {
            tvHistory.visibility = View.INVISIBLE
        } else {
            tvHistory.visibility = View.VISIBLE
        }
        tvDone.setOnClickListener { finish() }
        // Opening history also closes this screen, which runs the finish override below.
        tvHistory.setOnClickListener {
            DrinkDetailActivity.start(this)
            finish()
        }

        if (bundle != null) {
            isAnimCompleted = bundle.getBoolean("is_anim_completed", false)
            currentCapacity = bundle.getInt("current_capacity", 0)
            isDataAdded = bundle.getBoolean("is_data_added", false)
        }

        if (bundle == null) {
            // 全新创建：执行填满动画
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // The count read here is the starting level the wave animates from.
                    currentCapacity = WaterRecordSetRecord.instance.query(this@DrinkWaterActivity)
                    val targetValue = WaterModule.instance.get(this@DrinkWaterActivity).targetCount()
                    updateProgressText(currentCapacity, targetValue)
                    startDrinkAnimation()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (isAnimCompleted) {
            // Recreated after the animation had completed: show done state immediately
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val targetValue = WaterModule.instance.get(this@DrinkWaterActivity).targetCount()
                    updateProgressText(currentCapacity, targetValue)
                    // Restores the final layout with no transitions; the count was saved and the
                    // cup was already inserted before recreation.
                    showCompleteState()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Recreated before the animation completed: close the screen
            finish()
        }

        // Runs in every branch, even right after finish() was called above.
        showInfoText()
    }

    override fun initView() {
        super.initView()
        adjustLayoutRatio()
        ViewHook.attach(this)
        LayoutHook.attach(this)
    }

    override fun setupToolbar() {
        val rootLayout = findViewById<View>(ViewIds.rootLayout)
        WindowInsetsHelper.applyInsetPadding(rootLayout)

        // An empty title leaves the toolbar blank, since the screen shows its own title in
        // tvTitle.
        setToolbarTitle("")
        super.setupToolbar()
    }

    override fun finish() {
        // Clears the animation view's listener before closing, then dispatches daily_drink_finish
        // to the main thread. Done, history and a restore mid-animation all send the same event
        // this way.
        drinkAnim?.clearListener()
        EventBus.instance.dispatch2MainThread("daily_drink_finish")
        super.finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_anim_completed", isAnimCompleted)
        outState.putInt("current_capacity", currentCapacity)
        outState.putBoolean("is_data_added", isDataAdded)
    }

    private fun recordDrink() {
        // A capacityUnit of 0 records the ml size with unit code 0. Any other value records the oz
        // size with unit code 1. Both sizes are taken at planIndex.
        if (WaterPlanPrefs.capacityUnit == 0) {
            WaterRecordSetRecord.instance
                .insert(this, 0, CupSizes.getMlSizes()[planIndex])
        } else {
            WaterRecordSetRecord.instance
                .insert(this, 1, CupSizes.getOzSizes()[planIndex])
        }
        WaterModule.instance.get(this).onDrinkLogged()
    }

    private fun updateProgressText(current: Int, target: Int) {
        val numberText = "<b>${current}/${target}</b>"
        // Only counts above 1 use the plural string, so 0 and 1 both read as singular; for
        // example, 3/8 is plural. The bolded number is then passed through applySpans with the
        // highlight colour.
        val formatText = if (current > 1) {
            getString(ResourceIds.drinkProgressPlural, numberText)
        } else {
            getString(ResourceIds.drinkProgressSingular, numberText)
        }
        tvTitle.text = formatText.applySpans(
            ContextCompat.getColor(this, ColorIds.progressHighlight)
        )
    }

    private fun showInfoText() {
        tvInfo.text = getString(ResourceIds.drinkInfo)
    }

    /**
     * Sets the end values of every view that transitionToComplete animates, so a restored screen
     * matches the finished animation without running it.
     */
    private fun showCompleteState() {
        try {
            lyDrinking.visibility = View.GONE
            tvDrinking.visibility = View.GONE

            ivFinish.visibility = View.VISIBLE
            ivFinish.scaleX = 1f
            ivFinish.scaleY = 1f
            ivFinish.alpha = 1f

            tvWellDone.visibility = View.VISIBLE
            tvWellDone.alpha = 1f
            tvWellDone.translationY = 0f

            tvInfo.visibility = View.VISIBLE
            tvInfo.alpha = 1f
            tvInfo.translationY = 0f

            lyCompleteBtns.visibility = View.VISIBLE
            lyCompleteBtns.alpha = 1f
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun adjustLayoutRatio() {
        val finishLp = ivFinish.layoutParams as ConstraintLayout.LayoutParams
        // Percent heights come from dimension resources divided by 100; for example, a value of 60
        // gives 0.6.
        finishLp.matchConstraintPercentHeight = resources.getDimension(DimenRes.ivFinishPercent) / 100
        val animLp = drinkAnim.layoutParams as ConstraintLayout.LayoutParams
        animLp.matchConstraintPercentHeight = resources.getDimension(DimenRes.drinkAnimPercent) / 100
        // Keep both views within 400dp of the screen
        val maxHeight = DimensionUtils.dpToPx(this, 400f)
        val screenHeight = DimensionUtils.getScreenHeight(this)
        // Caps each percent so that the view is at most 400dp of the screen. On a 2000px screen
        // where 400dp is 1050px, 0.6 * 2000 = 1200 exceeds 1050, so the percent becomes 1050 /
        // 2000 = 0.525.
        if (finishLp.matchConstraintPercentHeight * screenHeight > maxHeight) {
            finishLp.matchConstraintPercentHeight = maxHeight * 1.0f / screenHeight
        }
        if (animLp.matchConstraintPercentHeight * screenHeight > maxHeight) {
            animLp.matchConstraintPercentHeight = maxHeight * 1.0f / screenHeight
        }
    }

    private fun startDrinkAnimation() {
        val targetValue = WaterModule.instance.get(this).targetCount()
        // The wave animates from the loaded count toward the target, and the listener runs once it
        // ends.
        drinkAnim.animateWave(currentCapacity, targetValue, object : DrinkWaterListener {
            override fun onAnimationFinished() {
                try {
                    // The insert and the increment happen before the UI update is posted, so the
                    // text shows the new count; for example, 2/8 becomes 3/8.
                    if (!isDataAdded) {
                        recordDrink()
                        isDataAdded = true
                        currentCapacity++
                    }
                    
                    // 更新进度文字
                    Handler(Looper.getMainLooper()).post {
                        try {
                            updateProgressText(currentCapacity, targetValue)
                            // Setting this only after the new count is shown means any later save
                            // restores straight to the done state instead of closing.
                            isAnimCompleted = true
                            transitionToComplete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 完成后的切换动画
     */
    private fun transitionToComplete() {
        // Waits 300 ms after the count updates before swapping the drinking views for the finish
        // views.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                // 移除之前的显示：隐藏 lyDrinking 和 tvDrinking
                lyDrinking.animate().alpha(0f).setDuration(300).start()
                lyDrinking.animate().scaleX(0f).setDuration(300).start()
                lyDrinking.animate().scaleY(0f).setDuration(300).start()
                // The drinking label vanishes at once, while the cup group fades and shrinks over
                // 300 ms.
                tvDrinking.animate().alpha(0f).setDuration(0).start()

                // 在隐藏 lyDrinking 的同时显示 ivFinish
                ivFinish.scaleX = 0f
                ivFinish.scaleY = 0f
                ivFinish.alpha = 0f
                // The finish icon starts at zero scale and alpha, then grows in while the cup
                // group shrinks.
                ivFinish.visibility = View.VISIBLE
                ivFinish.animate().alpha(1f).setDuration(300).start()
                ivFinish.animate().scaleX(1f).setDuration(300).start()
                ivFinish.animate().scaleY(1f).setDuration(300).start()

                val screenHeight = resources.displayMetrics.heightPixels.toFloat()

                // TvWellDone 文字和 下半部分文字：出现
                tvWellDone.y = screenHeight
                tvWellDone.alpha = 0f
                tvWellDone.visibility = View.VISIBLE
                // Setting y to the screen height offsets translationY so the view sits below the
                // screen. Animating translationY back to 0 slides it up to its laid-out position.
                tvWellDone.animate().translationY(0f).alpha(1f).setDuration(300).start()
                tvInfo.y = screenHeight
                tvInfo.visibility = View.VISIBLE
                tvInfo.alpha = 0f
                tvInfo.animate().translationY(0f).alpha(1f).setDuration(300).start()
                lyCompleteBtns.alpha = 0f
                lyCompleteBtns.visibility = View.VISIBLE
                // The buttons only fade in; they do not slide.
                lyCompleteBtns.animate().alpha(1f).setDuration(300).start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 300)
    }

    companion object {
        fun start(context: Context, fromType: Int) {
            // Start failures are caught as Throwable and printed instead of reaching the caller.
            try {
                val intent = Intent(context, DrinkWaterActivity::class.java)
                intent.putExtra("from", fromType)
                context.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}

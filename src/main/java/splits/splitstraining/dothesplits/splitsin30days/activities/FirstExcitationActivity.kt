/*
 * Shows a loading step and then a result screen, and hands off to the day-streak screen. After a
 * 500 ms pause it plays a Lottie loading animation while a 1 to 100 counter runs for 1.5 s. When
 * the Lottie animation ends, ShowContentAnimatorListener calls showContent, which swaps the
 * loading pane for the result pane and fades its views in. The next button or back opens
 * DayStreakActivityV2 and finishes this activity. binding is null until createContentView runs,
 * and every later use goes through a null-safe call.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.mvi.BaseActivity
import click.ClickUtils
import com.obrobex.customplan.utils.NavigationBarHelper
import databinding.ActivityFirstExcitationBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import screen.ScreenSetup
import setup.ActivitySetup
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.streakopt.streakpage.DayStreakActivityV2
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import util.DimensionUtils
import kotlin.math.roundToInt

class FirstExcitationActivity : BaseActivity() {

    /**
     * Taken from the "from" intent extra with 1 as the default, and passed on to the streak
     * screen.
     */
    private var fromScreen = 1
    private var binding: ActivityFirstExcitationBinding? = null

    override fun createContentView(): View {
        val inflated = ActivityFirstExcitationBinding.inflate(layoutInflater)
        binding = inflated
        return inflated.root
    }

    override fun getScreenName(): String = "FirstExcitationActivity"

    override fun initData() {}

    override fun initListeners() {}

    private fun setupStatusBar() {
        WindowInsetsHelper.setSystemBarStyle(this)
        NavigationBarHelper.setNavigationBarColor(window, ContextCompat.getColor(this, R.color.white))
    }

    override fun initView() {
        setupStatusBar()
        ScreenSetup.apply(this)
        ActivitySetup.apply(this)
        intent?.let {
            fromScreen = it.getIntExtra("from", 1)
        }

        // The coroutine is tied to the activity lifecycle, so if the activity is destroyed during
        // the delay, the animations never start.
        lifecycleScope.launch {
            delay(500)
            binding?.lottieView?.let {
                it.setAnimation(R.raw.loading)
                it.playAnimation()
                // Reveals the result screen once the loading animation ends
                it.addAnimatorListener(ShowContentAnimatorListener(this@FirstExcitationActivity))
            }

            startCounter()
        }
        binding?.tvNext?.let {
            ClickUtils.onSingleClick(it) {
                openDayStreak()
            }
        }
    }

    /**
     * Back still runs the default handling, and then also opens the streak screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        openDayStreak()
    }

    private fun openDayStreak() {
        DayStreakActivityV2.start(
            this,
            if (fromScreen != 2) 1 else 2
        )
        finish()
    }

    private fun startCounter() {
        // The counter moves linearly, so halfway through (750 ms) the value is 1 + 99 × 0.5 =
        // 50.5, which roundToInt shows as 51.
        val animator = ValueAnimator.ofFloat(1f, 100f).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            addUpdateListener {
                val currentValue = it.animatedValue as Float
                binding?.tvProgress?.text = currentValue.roundToInt().toString()
            }
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // getDimension already returns scaled pixels, so the PX unit keeps the size from
                // being scaled a second time.
                binding?.tvProgress?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_60))
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        animator.start()
    }

    internal fun showContent() {
        binding?.let {
            // The loading pane is hidden and the result pane is shown before any fade starts.
            it.processScreen.visibility = View.GONE
            it.imgScreen.visibility = View.VISIBLE
            it.ivImage.setImageResource(R.drawable.img_first_exc)

            // The image starts 30 dp lower and fully transparent, then slides up and fades in over
            // 500 ms.
            it.ivImage.translationY = DimensionUtils.dpToPx(this, 30f).toFloat()
            it.ivImage.alpha = 0f
            it.ivImage.animate().translationY(0f).alpha(1f).setDuration(500).start()

            it.tvTitle.alpha = 0f
            // Title, content and button all start 650 ms in, 150 ms after the image settles, and
            // fade in together over 300 ms.
            it.tvTitle.animate().alpha(1f).setStartDelay(650).setDuration(300).start()

            it.tvContent.alpha = 0f
            it.tvContent.animate().alpha(1f).setStartDelay(650).setDuration(300).start()

            it.tvNext.alpha = 0f
            it.tvNext.animate().alpha(1f).setStartDelay(650).setDuration(300).start()
        }
    }
}

/*
 * Plays a one-step water-fill animation and then reports completion to a DrinkWaterListener.
 * animateWave waits 100 ms and calls prepareAnimation, which sizes the wave and divider through
 * their ConstraintLayout vertical weights. It then queues startAnimation on the main looper.
 * startAnimation plays the Lottie wave and counts the percentage label up from current to current
 * + 1 cups. AnimationEndListener calls the stored listener 500 ms after the count ends. That call
 * only happens if clearListener or detaching has not cleared the listener by then.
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
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.LottieGuideBinding
import com.airbnb.lottie.LottieAnimationView
import java.lang.reflect.Field
import dialogs.DrinkWaterListener
import drinkplan.AnalyticsUtil

class DrinkWaterAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this frame and attached to it; the companion helpers reach animationView,
     * divider and labelText through this private property.
     */
    private val binding = LottieGuideBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The listener is read only when the finish callback fires, so clearing it before then
     * suppresses the callback.
     */
    var listener: DrinkWaterListener? = null

    /**
     * 更新波浪动效和顶部高度
     * @param needed 位置
     * @param total  水位
     */
    private fun updateWave(needed: Int, total: Int) {
        // The asset is set again on every call, then a start frame is chosen so the wave height
        // matches the fill level.
        binding.animationView.setAnimation("lottie/wwl.json")
        val lpDivide = binding.divider.layoutParams as ConstraintLayout.LayoutParams
        val lpWave = binding.animationView.layoutParams as ConstraintLayout.LayoutParams
        // With needed 7 and total 7, the wave weight is 1/8 = 0.125 and the divider weight is
        // 6.5/8 = 0.8125. With needed 3 and total 7, the wave weight is 2/8 = 0.25 and the divider
        // weight is 3/8 = 0.375.
        if (needed >= total) {
            binding.animationView.progress = 0.8f
            lpWave.verticalWeight = 1 / (total + 1f)
            //更新分割器高度
            lpDivide.verticalWeight = (total + 1f - 1.5f) / (total + 1)
        } else {
            binding.animationView.progress = 0.05f
            val offsetUp = (2f / (total + 1))
            lpWave.verticalWeight = offsetUp
            lpDivide.verticalWeight = (needed) / (total + 1f)
        }
    }

    /**
     * Uses reflection to read LottieAnimationView's private lottieDrawable and set its
     * systemAnimationsEnabled flag to true before playback. Any missing field or access error is
     * printed and ignored, and playback still starts.
     */
    private fun setEnableAnimate(lottieView: LottieAnimationView) {
        try {
            val drawableField: Field = lottieView.javaClass.getDeclaredField("lottieDrawable")
            drawableField.isAccessible = true
            val lottieDrawable = drawableField.get(lottieView)
            try {
                val enableAnimatorField: Field =
                    lottieDrawable.javaClass.getDeclaredField("systemAnimationsEnabled")
                enableAnimatorField.isAccessible = true
                enableAnimatorField.set(lottieDrawable, true)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearListener() {
        listener = null
    }

    fun animateWave(current: Int, total: Int, listener: DrinkWaterListener?) {
        // The 100 ms delay runs the layout and animation work on the main thread, whichever thread
        // calls this.
        Handler(Looper.getMainLooper()).postDelayed({
            prepareAnimation(this, current, total, listener)
        }, 100)
    }

    /**
     * Dropping the listener here stops a pending finish callback from reaching a detached view's
     * owner.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener = null
    }

    companion object {
        private fun prepareAnimation(view: DrinkWaterAnimView, current: Int, total: Int, listener: DrinkWaterListener?) {
            try {
                // A failure while sizing the views is printed, and the animation is still started.
                view.updateWave(current, total)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Posted as a separate main-looper message, so it runs after the weight changes made
            // just above.
            Handler(Looper.getMainLooper()).post {
                startAnimation(view, listener, current, total)
            }
        }

        private fun startAnimation(view: DrinkWaterAnimView, listener: DrinkWaterListener?, current: Int, total: Int) {
            try {
                // The listener is stored only now, about 100 ms after animateWave, so a
                // clearListener call made earlier is overwritten.
                view.listener = listener
                view.setEnableAnimate(view.binding.animationView)
                view.binding.animationView.speed = 1.5f
                view.binding.animationView.playAnimation()
                // The label counts from the percent for current cups to the percent for current +
                // 1. Each calcPercent result is truncated with toInt.
                val animator = ValueAnimator.ofInt(
                    AnalyticsUtil.calcPercent(current, total).toInt(),
                    AnalyticsUtil.calcPercent(current + 1, total).toInt()
                ).apply {
                    duration = 900
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener { updatePercentText(view, it) }
                    addListener(AnimationEndListener(view))
                    startDelay = 100
                }
                animator.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun updatePercentText(view: DrinkWaterAnimView, animation: ValueAnimator) {
            // The label gets the animated integer followed by a percent sign. The safe call skips
            // this if labelText is null.
            view.binding.labelText?.text = "${animation.animatedValue}%"
        }
    }

    class AnimationEndListener(private val view: DrinkWaterAnimView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The extra 500 ms pause lets the finished state show before the listener is notified.
            Handler(Looper.getMainLooper()).postDelayed({
                notifyFinished(view)
            }, 500)
        }

        companion object {
            private fun notifyFinished(view: DrinkWaterAnimView) {
                view.listener?.onAnimationFinished()
            }
        }
    }
}

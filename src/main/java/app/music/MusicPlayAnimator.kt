/*
 * Animates a music-play view open and closed by driving its layout height with a ValueAnimator,
 * and shows a short loop-mode toast that fades in and then out. Since this is a singleton, the two
 * in-progress flags and the state flow are shared by every view passed in. expand and collapse
 * each measure the view's natural height at screen width, animate between zero and that height
 * over 500 ms, and publish Expand or Collapse only when the animation ends. The toast runs as a
 * chain: a 100 ms fade-in whose end listener starts fadeOutView, whose own listener finally hides
 * the view.
 */
package app.music

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ids.AppResources
import app.ids.DrawableRes
import util.DimensionUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object MusicPlayAnimator {

    /**
     * Set when expand starts and cleared only in its onAnimationEnd, blocking a second expand in
     * the meantime.
     */
    private var showInProgress: Boolean = false

    private fun applyShowFrame(musicPlayView: View, valueAnimator: ValueAnimator) {
        val layoutParams = musicPlayView.layoutParams
        val height = (valueAnimator.animatedValue as? Int) ?: 0
        layoutParams.height = height
        musicPlayView.layoutParams = layoutParams
        // For an Int height this means at least 1, so a frame at 0 leaves the view hidden.
        if (musicPlayView.visibility != View.VISIBLE && height >= 0.01) {
            musicPlayView.visibility = View.VISIBLE
        }
    }

    fun expand(context: Context, musicPlayView: View) {
        if (musicPlayView.visibility == View.VISIBLE) {
            return
        }
        if (showInProgress) {
            return
        }
        showInProgress = true

        // Measuring at exactly screen width with unspecified height gives the view's natural
        // height before it is visible; for example, a natural height of 180 px gives an animation
        // from 0 to 180.
        musicPlayView.measure(
            View.MeasureSpec.makeMeasureSpec(DimensionUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val valueAnimator = ValueAnimator.ofInt(0, musicPlayView.measuredHeight)
        valueAnimator.duration = 500

        valueAnimator.addUpdateListener {
            applyShowFrame(musicPlayView, it)
        }
        valueAnimator.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    showInProgress = false
                    val layoutParams = musicPlayView.layoutParams
                    // Restoring WRAP_CONTENT lets the view resize with its content afterwards
                    // instead of staying at the measured pixel height.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    musicPlayView.layoutParams = layoutParams
                    animationState.value = AnimationState.Expand
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            }
        )

        valueAnimator.start()
    }

    private var hideInProgress: Boolean = false

    private fun applyHideFrame(musicPlayView: View, valueAnimator: ValueAnimator) {
        val layoutParams = musicPlayView.layoutParams
        val height = (valueAnimator.animatedValue as? Int) ?: 0
        layoutParams.height = height
        musicPlayView.layoutParams = layoutParams
        // Only the final value 0 hides the view, so it stays visible through the whole shrink.
        if (musicPlayView.visibility == View.VISIBLE && height <= 0.01) {
            musicPlayView.visibility = View.GONE
        }
    }

    /**
     * Only GONE stops a collapse; an INVISIBLE view is still animated.
     */
    fun collapse(context: Context, musicPlayView: View) {
        if (musicPlayView.visibility == View.GONE) {
            return
        }
        if (hideInProgress) {
            return
        }
        hideInProgress = true
        musicPlayView.measure(
            View.MeasureSpec.makeMeasureSpec(DimensionUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Unlike expand, the end does not restore WRAP_CONTENT, so the height stays at 0 while the
        // view is GONE.
        val valueAnimator = ValueAnimator.ofInt(musicPlayView.measuredHeight, 0)
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener {
            applyHideFrame(musicPlayView, it)
        }
        valueAnimator.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    hideInProgress = false
                    animationState.value = AnimationState.Collapse
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            }
        )
        valueAnimator.start()
    }

    fun showLoopToast(
        context: Context,
        loopToastView: View,
        toastLoopTextView: TextView,
        toastLoopIconView: View,
        loopMode: Int
    ) {
        // Stops any running fade on the toast, so a repeated call restarts it from alpha 0.
        loopToastView.animate()?.cancel()
        val loopString: String
        val loopIcon: Int
        // 1 selects loop-one, 2 selects shuffle, and any other value selects loop-all.
        when (loopMode) {
            1 -> {
                loopIcon = DrawableRes.icLoopOne
                loopString = context.getString(AppResources.ResourceIds.loopOne)
            }
            2 -> {
                loopIcon = DrawableRes.icLoopShuffle
                loopString = context.getString(AppResources.ResourceIds.loopShuffle)
            }
            else -> {
                loopIcon = DrawableRes.icLoopAll
                loopString = context.getString(AppResources.ResourceIds.loopAll)
            }
        }
        toastLoopTextView.text = loopString
        toastLoopIconView.setBackgroundResource(loopIcon)
        loopToastView.alpha = 0.0f
        loopToastView.visibility = View.VISIBLE
        // The listener set here stays on the view's ViewPropertyAnimator, which is why both
        // listeners clear it when they run.
        loopToastView.animate()
            .alpha(1.0f)
            .setDuration(100)
            .setStartDelay(0)
            .setListener(ToastFadeOutListener(loopToastView))
            .start()
    }

    /**
     * Last stage of the toast: detaches itself, cancels the animator and hides the view.
     */
    private class FadeOutListener(
        private val view: View
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view.animate().setListener(null)
            view.animate().cancel()
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Runs when the fade-in ends and hands over to fadeOutView.
     */
    private class ToastFadeOutListener(
        private val view: View
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view.animate().setListener(null)
            view.animate().cancel()
            fadeOutView(view)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Holds full alpha for 500 ms, then fades over 300 ms, so a toast lasts about 900 ms from
     * showLoopToast.
     */
    private fun fadeOutView(view: View) {
        view.animate()?.cancel()
        view.animate()
            .alpha(0.0f)
            .setDuration(300)
            .setListener(FadeOutListener(view))
            .setStartDelay(500)
            .start()
    }

    enum class AnimationState {
        Expand,
        Collapse
    }

    /**
     * Starts at Collapse and is written only by the two end listeners.
     */
    private val animationState: MutableStateFlow<AnimationState> =
        MutableStateFlow(AnimationState.Collapse)

    /**
     * Collectors see only completed transitions, and StateFlow skips a value equal to the current
     * one.
     */
    val animationStateReadOnly: StateFlow<AnimationState> = animationState
}

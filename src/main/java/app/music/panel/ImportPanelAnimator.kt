/*
 * Drives the expand and collapse animations of the music play panel and of the import view that
 * morphs between a wide bar and a circle. expand fades the import text out and then turns the bar
 * into a circle, while the play view height grows from 0 to its measured height. collapse runs the
 * reverse: the text fades back in, the bar widens, and the play view height falls to 0 until the
 * view is GONE. Helpers rewrite layout params frame by frame on the views of the binding passed
 * in. Two flags drop repeated calls while an animation runs, and mode reports the settled state
 * only when the height animation ends.
 */
package app.music.panel

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.music.view.MusicPlayView
import databinding.MusicPlayBinding
import dimens.DimenIds
import util.DimensionUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import utils.MusicFormatter
import kotlin.math.roundToInt

object ImportPanelAnimator {
    /**
     * Re-entry guards: each is set when its height animation starts and cleared only in that
     * animation's onAnimationEnd, so repeated calls during the 500 ms are ignored.
     */
    private var isShowing = false;
    private var isHiding = false;

    /**
     * Starts as Collapse and changes only when a height animation finishes or through resetMode,
     * so observers see the old state for the whole transition; StateFlow does not re-notify
     * collectors for an equal value.
     */
    private val mutableMode = MutableStateFlow(ExpandState.Collapse)
    val mode: StateFlow<ExpandState> = mutableMode

    /**
     * 扩展状态
     */
    enum class ExpandState {
        Expand,     // 展开
        Collapse    // 收缩
    }

    fun collapse(context: Context, binding: MusicPlayBinding) {
        // 播放视图已隐藏则直接返回
        val playView = binding.musicPlayView
        if (playView.visibility == View.GONE) {
            return
        }
        if (isHiding) {
            return
        }
        isHiding = true
        // Starts the bar-widening transition (isShrink = false), which also schedules the import
        // text fade-in, in parallel with the height animation below.
        animateCircleTransition(context, binding, false)
        // 计算高度动画范围
        playView.measure(
            View.MeasureSpec.makeMeasureSpec(
                DimensionUtils.getScreenWidth(context),
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The measure call above uses the exact screen width and an unspecified height, so
        // measuredHeight is the full content height; with 240 px of content the frames run 240
        // down to 0 over 500 ms.
        val animator = ValueAnimator.ofInt(playView.measuredHeight, 0)
        animator.duration = 500
        animator.addUpdateListener {
            shrinkPlayViewHeight(playView, it)
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                isHiding = false
                //收缩完成后设为关闭状态
                mutableMode.value = ExpandState.Collapse
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        animator.start()
    }

    /**
     * Shows the play panel and returns at once if it is already VISIBLE or an expand is running.
     * The circle transition starts only after the 100 ms text fade, so it lags behind the height
     * animation.
     */
    fun expand(context: Context, binding: MusicPlayBinding) {
        val playView = binding.musicPlayView
        if (playView.visibility == View.VISIBLE) {
            return
        }

        if (isShowing) {
            return
        }
        isShowing = true
        // 隐藏导入文字
        hideImportText(context, binding)
        // 1. 先获取展开高度
        playView.measure(
            View.MeasureSpec.makeMeasureSpec(
                DimensionUtils.getScreenWidth(context),
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // 2. 高度过渡动画
        val anim = ValueAnimator.ofInt(0, playView.measuredHeight)
        anim.duration = 500
        anim.addUpdateListener {
            growPlayViewHeight(playView, it)
        }


        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                isShowing = false
                // 3. 过渡完成后恢复 WRAP_CONTENT
                val lp = playView.layoutParams
                // The last frame leaves a fixed pixel height, and switching back to WRAP_CONTENT
                // lets the panel resize when its content changes later.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                playView.layoutParams = lp
                //展开完成后设为展开状态
                mutableMode.value = ExpandState.Expand
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        anim.start()

    }

    /**
     * Forces mode to Collapse without animating or touching the views or guards, so mode can
     * differ from what is on screen.
     */
    fun resetMode() {
        mutableMode.value=ExpandState.Collapse
    }

    private fun growPlayViewHeight(playView: MusicPlayView, anim: ValueAnimator) {
        val lp = playView.layoutParams
        val value = anim.animatedValue as Int
        lp.height = value
        playView.layoutParams = lp
        // animatedValue is an Int, so comparing it with 0.01 means value >= 1: the view stays
        // hidden at height 0 and appears on the first non-zero frame.
        if (playView.visibility != View.VISIBLE && value >= 0.01) {
            playView.visibility = View.VISIBLE
        }
    }

    private fun shrinkPlayViewHeight(playView: MusicPlayView, anim: ValueAnimator) {
        val lp = playView.layoutParams
        val value = anim.animatedValue as Int
        lp.height = value
        playView.layoutParams = lp
        // For an Int this means value <= 0, so the view turns GONE only on the final frame, when
        // the height is 0.
        if (playView.visibility == View.VISIBLE && value <= 0.01) {
            playView.visibility = View.GONE
        }
    }


    /**
     * Fades the import text in over 100 ms after a 300 ms delay; alpha is not reset first, so this
     * relies on hideImportText having left it at 0.
     */
    private fun showImportText(context: Context, musicPlayBinding: MusicPlayBinding) {
        musicPlayBinding.importTextView
            .animate()
            .alpha(1f)
            .setDuration(100)
            .setStartDelay(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    musicPlayBinding.importTextView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {
                    // animate() returns the view's single ViewPropertyAnimator, which keeps its
                    // listener between runs, so clearing the listener stops this callback from
                    // firing on the next animation of the text.
                    musicPlayBinding.importTextView.animate().setListener(null)
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

            })
            .start()
    }

    /**
     * Fades the import text out over 100 ms; the explicit zero start delay matters because the
     * view's ViewPropertyAnimator keeps the 300 ms delay set by showImportText.
     */
    private fun hideImportText(context: Context, musicPlayBinding: MusicPlayBinding) {
        musicPlayBinding.importTextView
            .animate()
            .alpha(0f)
            .setDuration(100)
            .setStartDelay(0)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    musicPlayBinding.importTextView.visibility = View.GONE
                    musicPlayBinding.importTextView.animate().setListener(null)
                    // The bar-to-circle transition is chained to the end of the fade, so the
                    // import view narrows only after the text is gone.
                    animateCircleTransition(context, musicPlayBinding, true)
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            .start()
    }

    /**
     * Loop-mode toast: text and icon come from MusicFormatter, then the view fades in over 100 ms,
     * holds for 500 ms and fades out over 300 ms, about 900 ms in all.
     */
    fun showLoopToast(context: Context, binding: MusicPlayBinding, loopStyle: Int) {
        //设置文本
        val loopText = binding.loopText
        loopText.text = MusicFormatter.getLoopText(context, loopStyle)

        //设置icon
        val loopIcon = binding.loopIcon;
        loopIcon.setBackgroundResource(MusicFormatter.getLoopIconRes(loopStyle))


        // Resetting alpha to 0 makes every call fade in from fully transparent, even when an
        // earlier toast is still showing.
        binding.loopToastView.setAlpha(0f);
        // 淡入
        binding.loopToastView.animate()
            .alpha(1f)
            .setDuration(100)
            .setStartDelay(0)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    binding.loopToastView.setVisibility(View.VISIBLE);
                }

                override fun onAnimationEnd(animator: Animator) {
                    binding.loopToastView.animate().setListener(null)
                    fadeOutLoopToast(binding)
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })

            .start()
    }

    private fun fadeOutLoopToast(musicPlayBinding: MusicPlayBinding) {
        musicPlayBinding.loopToastView.animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // 动画完成后隐藏视图
                    musicPlayBinding.loopToastView.animate().setListener(null)
                    musicPlayBinding.loopToastView.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            .setStartDelay(500)
            .start()
    }

    // 导入封面尺寸动画
    private fun animateImportSize(
        context: Context,
        musicPlayBinding: MusicPlayBinding,
        isShrink: Boolean
    ) {
        // Animates the import cover between the small and large sizes over 300 ms; isShrink = true
        // runs from small to large and false from large to small.
        val startSize = context.resources.getDimensionPixelSize(DimenIds.importSizeSmall)
        val endSize = context.resources.getDimensionPixelSize(DimenIds.importSizeLarge)
        val marginStart = context.resources.getDimensionPixelSize(DimenIds.importMarginStart)

        val sizeDelta = endSize - startSize

        // 创建尺寸动画
        val sizeAnimator = if (isShrink) {
            ValueAnimator.ofInt(startSize, endSize)
        } else {
            ValueAnimator.ofInt(endSize, startSize)
        }

        sizeAnimator.duration = 300
        sizeAnimator.addUpdateListener { valueAnimator ->
            applyImportSizeFrame(
                musicPlayBinding, musicPlayBinding, startSize, sizeDelta, marginStart, valueAnimator

            )
        }
        sizeAnimator.start()
    }

    // 辅助方法：应用导入尺寸动画帧
    private fun applyImportSizeFrame(
        musicPlayBinding: MusicPlayBinding,
        musicPlayBinding1: MusicPlayBinding,
        startSize: Int,
        sizeDelta: Int,
        marginStart: Int,
        valueAnimator: ValueAnimator
    ) {
        // Sets the cover's width and height to the animated size, then derives the progress f (0
        // at the small size, 1 at the large size). The start margin shrinks from marginStart to 0
        // while the bias rises from 0 to 0.5.
        val value = valueAnimator.animatedValue as Int
        val params = musicPlayBinding.importCover.layoutParams
                as ConstraintLayout.LayoutParams
        params.width = value
        params.height = value

        // 根据尺寸变化计算进度比例
        val f = (value.toFloat() - startSize.toFloat()) / sizeDelta
        // Example: small 40, large 80 and marginStart 16 at a size of 60 give f = 0.5, a margin of
        // 8 and a bias of 0.25.
        val i = (marginStart * (1 - f)).toInt()
        params.horizontalBias = 0.5f * f
        params.marginStart = i
        musicPlayBinding.importCover.layoutParams = params

        // 更新圆角半径
        updateImportRadius(value, musicPlayBinding1)
    }

    private fun animateCircleTransition(
        context: Context,
        musicPlayBinding: MusicPlayBinding,
        isShrink: Boolean
    ) {
        // Only the widening direction brings the import text back; in the other direction this
        // method is called from hideImportText once the text is already gone.
        if (!isShrink) {
            showImportText(context, musicPlayBinding)
        }

        // 处理尺寸动画
        animateImportSize(context, musicPlayBinding, isShrink)

        val circleSize = context.resources
            .getDimensionPixelSize(DimenIds.circleSize)    // 圆形目标宽度
        val initialEndMargin = context.resources
            .getDimensionPixelSize(DimenIds.endInset) // 圆形图标初始边距
        // The full bar width comes from the screen width minus the end inset, not from the view's
        // current width.
        val initialWidth = DimensionUtils.getScreenWidth(context) - initialEndMargin // 圆形初始宽度
        val maxCornerRadius = context.resources
            .getDimensionPixelSize(DimenIds.circleSize)  // 最大圆角半径
        val minCornerRadius = context.resources
            .getDimensionPixelSize(DimenIds.textStart)    // 最小圆角半径
        val maxEndMargin = context.resources
            .getDimensionPixelSize(DimenIds.importEnd)          // 最大结束边距
        val minEndMargin = context.resources
            .getDimensionPixelSize(DimenIds.importEndInset) // 最小结束边距

        // 计算变化量
        val widthDelta = initialWidth - circleSize
        val cornerRadiusDelta = maxCornerRadius - minCornerRadius
        val endMarginDelta = maxEndMargin - minEndMargin

        // 获取当前实际宽度（动态变化）
        val screenWidth = if (musicPlayBinding.importMusicView.width <= 0)
            DimensionUtils.getScreenWidth(context) else
            musicPlayBinding.importMusicView.width

        // 创建宽度动画
        val widthAnimator = if (isShrink) {
            // isShrink = true narrows the bar from the full width to circleSize and false widens
            // it back, each over 300 ms.
            ValueAnimator.ofInt(initialWidth, circleSize)
        } else {
            ValueAnimator.ofInt(circleSize, initialWidth)
        }

        widthAnimator.duration = 300
        widthAnimator.addUpdateListener { valueAnimator ->
            applyCircleFrame(
                musicPlayBinding,
                isShrink,
                minCornerRadius,
                cornerRadiusDelta,
                circleSize,
                widthDelta,
                musicPlayBinding,
                maxCornerRadius,
                maxEndMargin,
                endMarginDelta,
                minEndMargin,
                valueAnimator
            )
        }
        widthAnimator.start()
    }

    // 宽度动画帧
    private fun applyCircleFrame(
        musicPlayBinding: MusicPlayBinding,
        isShrink: Boolean,
        minCornerRadius: Int,
        cornerRadiusDelta: Int,
        circleSize: Int,
        widthDelta: Int,
        musicPlayBinding1: MusicPlayBinding,
        maxCornerRadius: Int,
        maxEndMargin: Int,
        endMarginDelta: Int,
        minEndMargin: Int,
        valueAnimator: ValueAnimator
    ) {
        val animatedWidth = valueAnimator.animatedValue as Int

        val layoutParams = musicPlayBinding.importMusicView.layoutParams
                as ViewGroup.MarginLayoutParams
        layoutParams.width = animatedWidth

        // Progress is 0 at circleSize and 1 at full width. Example: circleSize 48 and width 1000
        // give widthDelta = 952, so a width of 524 gives f = 0.5.
        val f = (animatedWidth.toFloat() - circleSize.toFloat()) / widthDelta
        // Both branches reduce to minEndMargin + endMarginDelta * f, so the end margin is
        // maxEndMargin at full width and minEndMargin at circle size; toInt truncates the result.
        if (isShrink) {
            // 设置margin
            layoutParams.marginEnd = (maxEndMargin - endMarginDelta * (1 - f)).toInt()
        } else {
            layoutParams.marginEnd = (minEndMargin + endMarginDelta * f).toInt()
        }

        musicPlayBinding.importMusicView.layoutParams = layoutParams

        // 更新圆角
        if (isShrink) {
            // Both branches equal maxCornerRadius - cornerRadiusDelta * f, giving the largest
            // radius at circle size and the smallest at full width; radii of 48 and 16 with f =
            // 0.5 give 32.
            updateImportRadius(
                (minCornerRadius + cornerRadiusDelta * (1 - f)).roundToInt(),
                musicPlayBinding1
            )
        } else {
            updateImportRadius((maxCornerRadius - cornerRadiusDelta * f).roundToInt(), musicPlayBinding1)
        }
    }

    /**
     * Passes the radius as the first of the four corner values and 0 for the other three; the size
     * animation also calls this on the same view.
     */
    private fun updateImportRadius(newRadius: Int, musicPlayBinding: MusicPlayBinding) {
        musicPlayBinding.importMusicView.setCornerRadii(
            newRadius.toFloat(),
            0f,
            0f,
            0f
        )
    }
}

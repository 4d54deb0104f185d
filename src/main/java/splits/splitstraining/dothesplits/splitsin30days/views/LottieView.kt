package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

/**
 * A frame holding one Lottie animation read from the app's assets (setLottiePath). An asset that
 * is missing or can't be parsed leaves the frame empty instead of throwing.
 */
class LottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val animationView: LottieAnimationView = LottieAnimationView(context).apply {
        setFailureListener { it.printStackTrace() }
    }

    init {
        addView(animationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Loads the animation from assets/[path] and starts it. */
    fun setLottiePath(path: String) {
        animationView.setAnimation(path)
        animationView.playAnimation()
    }

    /** Whether the animation runs: false pauses it on its current frame, true resumes it. */
    var isPlaying: Boolean
        get() = animationView.isAnimating
        set(value) {
            if (value) animationView.resumeAnimation() else animationView.pauseAnimation()
        }
}

package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The first-use guide shown over the home screen. A tap on it confirms the guide; the listener
 * hears onConfirm or onDismiss, and the view hides itself either way.
 */
class GuideUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface GuideViewListener {
        fun onConfirm()
        fun onDismiss()
    }

    var guideViewListener: GuideViewListener? = null

    init {
        setOnClickListener {
            visibility = GONE
            guideViewListener?.onConfirm()
        }
    }

    override fun onDetachedFromWindow() {
        if (visibility == VISIBLE) {
            visibility = GONE
            guideViewListener?.onDismiss()
        }
        super.onDetachedFromWindow()
    }
}

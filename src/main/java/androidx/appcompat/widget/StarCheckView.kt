package androidx.appcompat.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet

/**
 * One star of the rate dialog's row: checked (filled) or not, with a short pop when checked with
 * animation; the listener hears when that animation ends.
 */
class StarCheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun interface OnAnimationEndListener {
        fun onAnimationEnd(animation: Animator)
    }

    private var listener: OnAnimationEndListener? = null

    /** The star's place in its row, from 0. */
    var position = 0

    var isCheck = false
        private set

    init {
        setCheck(false)
    }

    fun setCheck(check: Boolean) {
        isCheck = check
        setImageResource(if (check) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
    }

    fun setOnAnimationEnd(listener: OnAnimationEndListener) {
        this.listener = listener
    }

    fun setChecked(check: Boolean, animate: Boolean) {
        setCheck(check)
        if (!animate) return
        ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1f).apply {
            duration = 160
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onAnimationEnd(animation)
                }
            })
            start()
        }
    }
}

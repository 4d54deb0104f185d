/*
 * Builds show and hide animators for a view but does not start them; a listener is added only when
 * it is not null.
 */
package animators

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Show/hide animators for panels: a fade, and a vertical slide by a distance in pixels.
 */
object AnimatorHelper {
    fun fade(view: View, hide: Boolean, listener: Animator.AnimatorListener?): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, if (hide) 1f else 0f, if (hide) 0f else 1f)
            .also { a -> listener?.let { a.addListener(it) } }

    /**
     * Hiding runs translationY from 0 to distance, and showing runs it from distance back to 0;
     * distance 200 moves the view 200 px down to hide it.
     */
    fun slide(view: View, distance: Int, hide: Boolean, listener: Animator.AnimatorListener?): Animator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, if (hide) 0f else distance.toFloat(), if (hide) distance.toFloat() else 0f)
            .also { a -> listener?.let { a.addListener(it) } }
}

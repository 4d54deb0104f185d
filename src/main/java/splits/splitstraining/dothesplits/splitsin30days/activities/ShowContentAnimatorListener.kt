/*
 * Forwards only the end of an animation to FirstExcitationActivity.showContent. Start, cancel and
 * repeat callbacks do nothing.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.animation.Animator

internal class ShowContentAnimatorListener(private val activity: FirstExcitationActivity) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        activity.showContent()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}

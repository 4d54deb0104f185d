/*
 * Shows a one-time guide overlay placed at a y coordinate supplied by
 * ActionIntroViewModel.guidePosition. Two inputs lead to tryShowGuide: a non-null position from
 * the LiveData, and the window gaining focus. The guide appears only while the window has focus
 * and ExercisePref records a dislike or skip click but no earlier showing of the guide.
 * showGuideAt moves the icon after layout, then waits 200 ms before revealing the container and
 * setting the shown flag. Tapping the container or the skip text hides it.
 */
package app.exercise.replace

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.intro.ActionIntroViewModel
import app.mvi.ViewHolderBase
import app.ui.click
import extensions.dpToPxInt
import kotlinx.coroutines.delay
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.ExercisePref

class EditWorkoutGuideViewHolder(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    rootView: View,
    private val actionIntroViewModel: ActionIntroViewModel,
) : ViewHolderBase(context, lifecycleOwner, rootView) {


    private var container: ViewGroup? = null
    private var icon: AppCompatImageView? = null
    private var visible = false

    private var position: Pair<Int, Int>? = null

    override fun bindView(parent: View) {

        container = parent.findViewById(R.id.rv_is_show_guided_container)
        icon = parent.findViewById(R.id.iv_guide_icon)

        parent.findViewById<View>(R.id.tv_skip_guided_text).click {
            hideGuide()
        }
        container?.setOnClickListener {
            hideGuide()
        }
        actionIntroViewModel.guidePosition().observe(lifecycleOwner) {
            if (it == null) return@observe

            position = it
            tryShowGuide()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Stored so that a position arriving while unfocused is kept and used once focus returns.
        visible = hasFocus
        if (hasFocus) {
            tryShowGuide()
        }
    }

    private fun tryShowGuide() {
        if (!visible) {
            return
        }
        if (ExercisePref.isClickDislikeOrSkip && !ExercisePref.isHasShowedEditWorkoutGuide) {
            showGuideAt(position)
        }
    }


    private fun showGuideAt(position: Pair<Int, Int>?) {


        if (position == null) {
            return
        }

        val y = position.second


        container?.post {


            val icon = icon ?: return@post

            val params = icon.layoutParams as ConstraintLayout.LayoutParams

            val item = params


            // Icon top sits 6 dp above the reported y; for y 400 px at 3x density the margin is
            // 400 - 18 = 382 px.
            item.topMargin = y -  dpToPxInt(6f)

            icon.layoutParams = item
        }

        launch {
            delay(200)
            showGuide()
        }

    }

    private fun showGuide() {

        // Rechecked after the delay, because the guide may already be showing or focus may have
        // been lost during the 200 ms.
        if (isGuideVisible()) {
            return
        }
        if (!visible) {
            return
        }
        container?.isVisible = true
        ExercisePref.isHasShowedEditWorkoutGuide = true
    }

    fun hideGuide() {
        container?.isVisible = false
    }

    fun isGuideVisible(): Boolean {
        return container?.isVisible == true
    }
}

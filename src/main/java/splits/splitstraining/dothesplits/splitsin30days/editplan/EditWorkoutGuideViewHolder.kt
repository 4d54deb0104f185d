/*
 * Shows a one-time guide overlay whose arrow points at an exercise row on the edit-plan screen.
 * Two triggers call tryShowGuide: a new position from the view model, and a focus gain. The guide
 * appears only while the holder has focus, the guide is enabled in GuidePrefs, and it has not been
 * shown before. Showing it records it as shown, so later triggers skip it.
 */
package splits.splitstraining.dothesplits.splitsin30days.editplan

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.cylalor.thirtydaylib.base.BaseLifeCycleViewHolder
import extensions.clickWithDebounce
import helpers.DpUtils
import kotlinx.coroutines.delay
import res.R
import splits.splitstraining.dothesplits.splitsin30days.utils.GuidePrefs
import viewmodel.ActionIntroViewModel

class EditWorkoutGuideViewHolder(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    rootView: View,
    private val actionIntroViewModel: ActionIntroViewModel
) :
    BaseLifeCycleViewHolder(context, lifecycleOwner, rootView) {

    private var guideContainer: ViewGroup? = null
    private var guideArrow: AppCompatImageView? = null

    private var userVisible = false
    /**
     * Holds the latest non-null position from the view model, so a focus gain that comes after the
     * position arrived can still show the guide. Only its second value is read.
     */
    private var pendingPosition: Pair<Int, Int>? = null

    private fun tryShowGuide() {
        if (!userVisible) return

        if (GuidePrefs.isGuideEnabled() && !GuidePrefs.isGuideShown()) {
            handleShowGuide(pendingPosition)
        }
    }

    private fun handleShowGuide(actionPos: Pair<Int, Int>?) {
        if (actionPos == null) return

        // The second value is used as the row's top in pixels. The arrow's top margin is set 6dp
        // above it, so a top of 300px at density 2 gives a margin of 288px.
        val actionTop = actionPos.second
        // The margin change is posted to the container's queue. If the arrow has not been bound
        // yet, the posted block does nothing.
        guideContainer?.post {
            val imageView = guideArrow ?: return@post
            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = actionTop - DpUtils.dpToPx(6f)
            imageView.layoutParams = params
        }

        // The check is repeated after the 200 ms delay because focus may be lost, or the guide
        // already shown, while it waits.
        this.launch {
            delay(200)
            showGuide()
        }
    }

    fun hideGuide() {
        guideContainer?.visibility = View.GONE
    }

    fun isGuideVisible(): Boolean {
        return guideContainer?.visibility == View.VISIBLE
    }

    private fun showGuide() {
        // This guard stops a second write to GuidePrefs and stops a show after focus has been
        // lost.
        if (isGuideVisible() || !userVisible) {
            return
        }
        guideContainer?.visibility = View.VISIBLE
        // Once this flag is set, tryShowGuide's isGuideShown check blocks every later attempt.
        GuidePrefs.setGuideShown(true)
    }

    override fun bindView(parent: View) {
        guideContainer = parent.findViewById(R.id.guide_container)
        guideArrow = parent.findViewById(R.id.guide_arrow)
        // The close view and a tap anywhere on the container both hide the guide. Hiding does not
        // touch GuidePrefs, because the shown flag was already set when it appeared.
        parent.findViewById<View>(R.id.guide_close).clickWithDebounce {
            hideGuide()
        }
        guideContainer?.setOnClickListener {
            hideGuide()
        }

        actionIntroViewModel.actionPositionLiveData().observe(lifecycleOwner) {
            // Null values are ignored, so the last valid position is kept for a later focus gain.
            if (it == null) return@observe
            pendingPosition = it
            tryShowGuide()
        }
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        super.onFocusChanged(hasFocus)
        // userVisible follows focus. Losing focus does not hide a guide that is already visible.
        userVisible = hasFocus
        if (hasFocus) {
            tryShowGuide()
        }
    }
}

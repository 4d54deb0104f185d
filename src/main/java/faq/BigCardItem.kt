/*
 * Builds a workout-suggestion card and attaches it under a FAQ answer. bindFaqSection parses a key
 * with FaqSectionParser, builds either one card or a horizontal list of cards, tags the result
 * with a fixed view id, adds it to the container and sets the container's bottom padding to zero.
 * clearFaqSection finds that id, removes the view and restores the bottom padding from a dimension
 * resource. On a reused container, call clearFaqSection before each bindFaqSection, because it
 * removes only the first view with that id. Tapping a card opens the workout intro screen with
 * that single workout.
 */
package faq

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import exploreloader.ExploreResourceLoader
import faq.FaqSectionParser.FaqSectionItem
import faq.FaqSectionParser.FaqSectionLayout
import app.ids.DimenRes
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import screen.ScreenUtils
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.faq.FaqActivityV2
import workoutdata.DayPlan
import workoutdata.WorkoutData

object BigCardItem {

    /**
     * Inflated unattached (false) so bindFaqSection can add it itself. The list is reversed only
     * on a phone in landscape; a tablet in either orientation, or a phone in portrait, scrolls
     * normally.
     */
    private fun buildHorizontalSection(activity: Activity, layoutInflater: LayoutInflater, container: ViewGroup, titleRes: Int, itemList: List<FaqSectionItem>): View {
        val view = layoutInflater.inflate(ResourceIdsUpper.faqSectionList, container, false)
        view.findViewById<TextView>(ViewIds.sectionListTitle)!!.setText(titleRes)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.sectionList)!!
        val reverseLayout = !ScreenUtils.isTablet(activity) && ScreenUtils.isLandscape(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, reverseLayout)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = FaqRelatedAdapter(activity, itemList)
        return view
    }

    /**
     * When the loader returns null for the id, the subtitle is empty, the duration label reads 0
     * minutes, and the click listener does nothing.
     */
    private fun buildSingleItem(activity: Activity, layoutInflater: LayoutInflater, container: ViewGroup, titleRes: Int, item: FaqSectionItem): View {
        val view = layoutInflater.inflate(ResourceIdsUpper.faqSectionSingle, container, false)
        val iconView = view.findViewById<ImageView>(ViewIds.sectionWorkoutIcon)!!
        val titleView = view.findViewById<TextView>(ViewIds.sectionSingleTitle)!!
        val subtitleView = view.findViewById<TextView>(ViewIds.sectionWorkoutName)!!
        val durationView = view.findViewById<TextView>(ViewIds.sectionWorkoutInfo)!!
        titleView.text = activity.getString(titleRes)
        iconView.setImageResource(item.getIconRes())
        val workoutData = ExploreResourceLoader.getInstance().loadWorkout(activity, item.getWorkoutId())
        val workoutName = workoutData?.getName()
        subtitleView.text = workoutName ?: ""
        durationView.text = FaqRelatedAdapter.buildDurationLabel(activity, workoutData, item.getWorkoutId())
        view.setOnClickListener {
            openFaqItem(workoutData, activity, it)
        }
        return view
    }

    /**
     * A null workout makes the tap a no-op. markPendingSave runs before the new screen starts, and
     * the DayPlan holds only this one workout.
     */
    private fun openFaqItem(workout: WorkoutData?, activity: Activity, view: View) {
        workout ?: return
        if (activity is FaqActivityV2) {
            activity.markPendingSave()
        }
        LWActionIntroActivity.start(activity, 0, DayPlan().apply { workouts.add(workout) })
    }

    /**
     * Nothing is added when the parser returns null. SINGLE uses only the first item, so an empty
     * item list throws there.
     */
    fun bindFaqSection(activity: Activity, container: ViewGroup, key: String?) {
        val section = FaqSectionParser.parse(key) ?: return
        val layoutInflater = LayoutInflater.from(activity)
        val view = when (section.getLayout()) {
            FaqSectionLayout.SINGLE -> {
                buildSingleItem(activity, layoutInflater, container, section.getTitleRes(), section.getItems().get(0))
            }
            FaqSectionLayout.HORIZONTAL_SCROLL -> {
                buildHorizontalSection(activity, layoutInflater, container, section.getTitleRes(), section.getItems())
            }
        }
        // This fixed id is how clearFaqSection later finds the card to remove it.
        view.id = ViewIds.faqSectionView
        container.addView(view)
        // The bottom padding is dropped to 0 while a card is shown; clearFaqSection puts it back.
        container.setPadding(container.paddingLeft, container.paddingTop, container.paddingRight, 0)
    }

    fun clearFaqSection(container: ViewGroup) {
        val existingView = container.findViewById<View>(ViewIds.faqSectionView)
        if (existingView != null) {
            container.removeView(existingView)
        }
        // Runs even when no card was found, so the default bottom padding is always restored.
        container.setPadding(container.paddingLeft, container.paddingTop, container.paddingRight, container.context.resources.getDimensionPixelSize(DimenRes.faqItemBottomPadding))
    }
}

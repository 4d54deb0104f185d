/*
 * Checks that toggling the favourite box on a day's intro screen adds that day to the favourites
 * screen, and that toggling it again removes it. toggleOnIntro opens LWActionIntroActivity for one
 * day of workout 300 and clicks the only check box in its content. favouriteTitles opens
 * FavoriteActivity and moves its pager to page 1. From there it reads each row's info text, and it
 * returns an empty list when that page does not exist.
 */
package favorite

import android.os.Looper
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.favourite.FavoriteActivity
import workoutdata.DayPlan
import workoutdata.WorkoutData

/** A day marked as favourite on its intro shows on the favourites screen; unmarked, it leaves. */
@RunWith(RobolectricTestRunner::class)
class FavouriteTest {

    private fun toggleOnIntro(day: Int) {
        // A one-workout plan for workout 300 on the given day. EXTRA_INDEX 0 selects that workout.
        val plan = DayPlan().apply { workouts.add(WorkoutData().apply { setWorkoutId(300L); setDay(day) }) }
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), LWActionIntroActivity::class.java)
            .putExtra(LWActionIntroActivity.EXTRA_INDEX, 0).putExtra(LWActionIntroActivity.EXTRA_PLAN, plan)
        val intro = Robolectric.buildActivity(LWActionIntroActivity::class.java, intent).setup().get()
        val rows = (intro.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ScrollView)
            .getChildAt(0) as LinearLayout
        (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<CheckBox>().single().performClick()
    }

    private fun favouriteTitles(): List<String> {
        val screen = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        // Three rounds of idling, each with a 100 ms real sleep, give background loading time to
        // deliver the favourites.
        repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        val pager = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(
            splits.splitstraining.dothesplits.splitsin30days.R.id.pager)!!
        // With fewer than two pages there is no favourites page, which the test reads as nothing
        // marked.
        if (pager.adapter!!.itemCount < 2) return emptyList()
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.supportFragmentManager.fragments.filterIsInstance<FavoriteFragment>().single()
            .requireView().findViewById<RecyclerView>(splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view)!!
        // Laying the list out creates its rows so their info text can be read.
        list.measure(0, 0); list.layout(0, 0, 1080, 3000)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(splits.splitstraining.dothesplits.splitsin30days.R.id.tv_info)!!.text.toString()
        }
    }

    @Test
    fun aFavouriteToggledOnShowsAndToggledOffLeaves() {
        toggleOnIntro(2)
        val shown = favouriteTitles()
        assertEquals(1, shown.size)
        // A second click on the same day's box unmarks it, so the list comes back empty.
        toggleOnIntro(2)
        assertEquals(emptyList<String>(), favouriteTitles())
    }
}

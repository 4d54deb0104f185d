package streak

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import splits.splitstraining.dothesplits.splitsin30days.streakopt.goal.DayRenviTixActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs

/** The streak goal page: a picked goal is saved on Set Now and shown picked when the page opens again. */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h5000dp")
class StreakGoalTest {

    private fun nodes(root: View): List<SemanticsNode> = when (root) {
        is ViewRootForTest -> root.run { measureAndLayoutForTest(); semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        is ViewGroup -> (0 until root.childCount).flatMap { nodes(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun node(page: DayRenviTixActivity, text: String): SemanticsNode {
        shadowOf(Looper.getMainLooper()).idle()
        return nodes(page.window.decorView).first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text in it.text } }
    }

    private fun click(page: DayRenviTixActivity, text: String) {
        node(page, text).config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aChosenGoalIsSavedAndShownWithItsDescription() {
        val page = Robolectric.buildActivity(DayRenviTixActivity::class.java).setup().get()
        click(page, "14 days")
        click(page, "Set Now")
        assertTrue(page.isFinishing)
        // The prefs are saved off the main thread.
        var tries = 0
        while ((DayStreakPrefs.dayRenviTix != 14 || !DayStreakPrefs.dayRenviTixPageDone) && tries++ < 100) Thread.sleep(20)
        assertEquals(14, DayStreakPrefs.dayRenviTix)
        assertTrue(DayStreakPrefs.dayRenviTixPageDone)

        val again = Robolectric.buildActivity(DayRenviTixActivity::class.java).setup().get()
        node(again, "Two weeks in a row")
    }
}

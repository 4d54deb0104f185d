/*
 * Opens the streak goal page, picks a goal by tapping its Compose text, and saves it. It then
 * checks the stored preferences and that a freshly opened page shows the matching description.
 * Nodes are found by walking the views down to the Compose root and searching its merged semantics
 * by text.
 */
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
import splits.splitstraining.dothesplits.splitsin30days.streakopt.goal.DayStreakGoalActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs

/** The streak goal page: a picked goal is saved on Set Now and shown picked when the page opens again. */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h5000dp")
class StreakGoalTest {

    /**
     * A Compose root is laid out before its semantics are read, and other view groups pass on
     * their children's nodes.
     */
    private fun nodes(root: View): List<SemanticsNode> = when (root) {
        is ViewRootForTest -> root.run { measureAndLayoutForTest(); semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        is ViewGroup -> (0 until root.childCount).flatMap { nodes(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Drains the looper first so that recomposition after the last action is in the tree. first
     * throws when no node holds the text.
     */
    private fun node(page: DayStreakGoalActivity, text: String): SemanticsNode {
        shadowOf(Looper.getMainLooper()).idle()
        return nodes(page.window.decorView).first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text in it.text } }
    }

    private fun click(page: DayStreakGoalActivity, text: String) {
        node(page, text).config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aChosenGoalIsSavedAndShownWithItsDescription() {
        val page = Robolectric.buildActivity(DayStreakGoalActivity::class.java).setup().get()
        click(page, "14 days")
        click(page, "Set Now")
        assertTrue(page.isFinishing)
        // The prefs are saved off the main thread.
        var tries = 0
        // Polls up to 100 times at 20 ms until both the goal and the page-done flag are stored.
        while ((DayStreakPrefs.dayStreakGoal != 14 || !DayStreakPrefs.dayStreakGoalPageDone) && tries++ < 100) Thread.sleep(20)
        assertEquals(14, DayStreakPrefs.dayStreakGoal)
        assertTrue(DayStreakPrefs.dayStreakGoalPageDone)

        val again = Robolectric.buildActivity(DayStreakGoalActivity::class.java).setup().get()
        // node throws if the saved goal's description is absent, so reaching the end of the test
        // means the reopened page shows it.
        node(again, "Two weeks in a row")
    }
}

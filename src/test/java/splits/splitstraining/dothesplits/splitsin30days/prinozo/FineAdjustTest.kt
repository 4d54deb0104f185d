/*
 * Drives the plan-difficulty preview page under Robolectric with the debug group override forced
 * to Y1, and taps its Compose buttons by their text. The setup turns the app debuggable before
 * each test and clears the flag afterward, so the override applies only inside these tests. Each
 * test waits for the page content, clicks one choice, and then checks the store, the calculator,
 * the stored workout and the started activities.
 */
package splits.splitstraining.dothesplits.splitsin30days.prinozo

import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.prinozo.FineAdjustCalculator
import app.prinozo.FineAdjustStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs
import splits.training.explore.WorkoutRepository
import workoutdata.DayPlan

/** The plan-difficulty preview, opened as the result page opens it after "hard" on day 1 of plan 300. */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h5000dp")
class FineAdjustTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The experiment group comes from remote config, which has none here: the debug build's group override puts the user in Y1. */
    @Before
    fun groupY1() {
        // The group override belongs to a debug build, which the test imitates by ORing the
        // debuggable flag into the application info.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        DebugPrefs.exp1126DebugEnable = true
        DebugPrefs.exp1126DebugConfig = "Y1"
        // Records for plan 300 are wiped so that each test starts with none, which the keep test's
        // empty-list check relies on.
        FineAdjustStore.clearRecords(300)
    }

    @After
    fun release() {
        DebugPrefs.exp1126DebugEnable = false
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
    }

    /**
     * Walks the view tree depth first. A Compose root is measured and laid out before its
     * semantics are read, a plain ViewGroup passes on its children's nodes, and any other view
     * gives none. Merging folds child text into its clickable parent, so a node found by text also
     * carries the click action.
     */
    private fun nodes(root: View): List<androidx.compose.ui.semantics.SemanticsNode> = when (root) {
        is ViewRootForTest -> root.run { measureAndLayoutForTest(); semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        is ViewGroup -> (0 until root.childCount).flatMap { nodes(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun open(): FineAdjustPreviewActivity {
        // Checked before the page opens, so a failure here lies with the calculator rather than
        // the page.
        assertTrue(FineAdjustCalculator.wouldChangeWorkout(app, 300, 0, 0))
        val page = Robolectric.buildActivity(FineAdjustPreviewActivity::class.java, FineAdjustPreviewParams(300, 0, 0, 2).createIntent(app)).setup().get()
        var tries = 0
        // The content appears after background work, so this loop sleeps 20 ms and drains the main
        // looper until some node's text contains "0:16". After 100 tries it stops without failing,
        // and the later click then finds no node.
        while (tries++ < 100 && nodes(page.window.decorView).none { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { "0:16" in it.text } }) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        return page
    }

    private fun click(page: FineAdjustPreviewActivity, text: String) {
        // first throws if no node holds the text, and the config lookup throws if that node has no
        // click action.
        nodes(page.window.decorView).first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text in it.text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun adjustRecordsTheEasierPlanAndOpensTheNextDay() {
        val page = open()
        click(page, "Adjust")
        assertEquals(listOf(0), FineAdjustStore.getRecords(300).map { it.adjustType })
        assertTrue(FineAdjustCalculator.hasAdjustments(app, 300))
        // Day 2's timed exercises (22 s) lose 5 s.
        assertEquals(listOf(17), WorkoutRepository.getWorkoutVo(app, 300, 1)!!.dataList.filter { it.unit == "s" }.map { it.time }.distinct())
        // Home first, then day 2's intro above it.
        val intro = shadowOf(page).nextStartedActivity
        // The intro is read before Home because it was started after Home.
        assertEquals(LWActionIntroActivity::class.java.name, intro.component!!.className)
        assertEquals(1, (intro.getSerializableExtra(LWActionIntroActivity.EXTRA_PLAN) as DayPlan).workouts[0].day)
        assertEquals(HomeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun keepCurrentPlanRecordsNothing() {
        val page = open()
        click(page, "Keep current plan")
        assertTrue(FineAdjustStore.getRecords(300).isEmpty())
        assertTrue(page.isFinishing)
    }
}

package app.info

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import ads2.UnlockManager
import java.time.Duration
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import app.state.WorkoutDao
import app.workout.Workout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.NewDisSearchActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.RecentActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutListActivity

/** Home's Explore tab: the collections, a collection's list, search and recent workouts. */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h5000dp")
class ExploreTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun openExploreTab(): HomeActivity {
        val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.tabExtraTag, 2)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    private fun composeNodes(root: View): List<SemanticsNode> = when (root) {
        // Compose lays its content out when drawn, which does not happen here: lay it out first.
        is ViewRootForTest -> root.run { measureAndLayoutForTest(); semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        is ViewGroup -> (0 until root.childCount).flatMap { composeNodes(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.text(): String =
        config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString(" ") { it.text }

    /** Waits (the catalog and the recent list load off the main thread) until a node shows the text. */
    private fun awaitNode(activity: Activity, text: String): SemanticsNode? {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            composeNodes(activity.window.decorView).firstOrNull { text in it.text() }?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun texts(activity: Activity): String {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return composeNodes(activity.window.decorView).joinToString("|") { it.text() }
    }

    private fun click(node: SemanticsNode?) {
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Draws the screen as a phone does each frame: a throw while drawing fails the test. */
    private fun draw(activity: Activity) {
        val root = activity.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    private fun <T : Activity> nextActivity(cls: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun theExploreTabListsTheCollectionsAndOneOpensWithItsWorkouts() {
        val home = openExploreTab()

        // Section titles and collection names come from the explore strings asset.
        assertTrue(awaitNode(home, "Height Increase") != null)
        click(awaitNode(home, "Short Workouts"))

        val list = nextActivity(WorkoutListActivity::class.java)
        assertEquals("Short Workouts", list.findViewById<TextView>(R.id.workout_title)!!.text)
        assertTrue(list.findViewById<RecyclerView>(R.id.workout_recycler_view)!!.adapter!!.itemCount > 2)
    }

    @Test
    fun aSearchFindsAWorkoutByNameAndBackReturnsToExplore() {
        click(awaitNode(openExploreTab(), "Search exercises"))
        val search = nextActivity(NewDisSearchActivity::class.java)
        awaitNode(search, "Body Focus")

        val field = composeNodes(search.window.decorView).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("neck"))
        awaitNode(search, "Neck Stretching")
        val shown = texts(search)
        assertTrue(shown.contains("Neck Stretching"))
        assertFalse(shown.contains("Slim Face"))

        search.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(2, home.getIntExtra(HomeActivity.tabExtraTag, 0))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWorkoutDoneShowsUnderRecent() {
        val now = System.currentTimeMillis()
        WorkoutDao.saveWorkout(app, Workout(-1, 0, now - 60_000, now - 60_000, 600_000, 0, 52, 0, 0, 0, 0, 0, 0, 0, 20.0, 1.0))
        // The newest, a plan day, shows its plan's status icon instead of a thumbnail.
        WorkoutDao.saveWorkout(app, Workout(now, now, 600_000, 0, 300, 0, 0, 0, 0, 0, 0, 0, 20.0, 1.0))

        val home = openExploreTab()
        assertTrue(awaitNode(home, "Front splits") != null)
        draw(home)
        click(awaitNode(home, "View all"))

        val recent = nextActivity(RecentActivity::class.java)
        repeat(30) { if (!viewTexts(recent.window.decorView).contains("Neck Stretching")) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(viewTexts(recent.window.decorView).contains("Neck Stretching"))
    }

    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun anUnlockWithNoAdSucceedsOnlyOnlineAndOnlyWhenTheLoadingTimesOut() {
        val screen = Robolectric.buildActivity(RecentActivity::class.java).setup().get()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        var unlocks = 0
        val listener = object : UnlockManager.UnlockListener {
            override fun success() { unlocks++ }
            override fun onFailed() {}
        }

        shadowOf(cm).setActiveNetworkInfo(null)
        assertTrue(UnlockManager().startUnlock(screen, screen.window.decorView, listener))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(0, unlocks)

        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        val manager = UnlockManager()
        manager.startUnlock(screen, screen.window.decorView, listener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        assertEquals(0, unlocks)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, unlocks)
        assertFalse(manager.startUnlock(screen, screen.window.decorView, listener))
    }
}

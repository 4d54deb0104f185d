/*
 * Edits one day of plan 300 from its intro screen and checks what the day shows and runs
 * afterwards. editFirst opens the editor from the intro's Edit button and opens the replace screen
 * from the first row's left panel. It picks the first ReplaceActionItem, confirms it, and passes
 * the replace screen's result back to the editor. Each test then saves or discards, hands the
 * editor's result to the intro, and builds a new intro to compare its rows with those read before.
 * namedExercises runs before each test, and idle() mixes real sleeps with looper idling because
 * some work finishes off the main thread.
 */
package splits.splitstraining.dothesplits.splitsin30days.editplan

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.action3.buildExerciseList
import app.exercise.ActionLibrary
import app.language.LanguageManager
import app.exercise.replace.ReplaceActionItem
import app.ui.binding.ExercisesListBinding
import app.ui.binding.SwipeMenuItemBinding
import app.ui.binding.WorkoutDetailBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import workoutdata.DayPlan
import workoutdata.WorkoutData
import java.text.Collator

/** A day of plan 300 edited from its intro: a replaced exercise is what the day then shows and runs. */
@RunWith(RobolectricTestRunner::class)
class EditPlanTest {

    /**
     * The exercise texts are read through the asset decoder, so the built exercises have no names
     * or units and the replace list (which offers only named exercises) would be empty: they take
     * the names and units of the app's plain exercise list, as their loaded texts would give them.
     */
    @Before
    fun namedExercises() {
        // Maps each action id to an exercise whose name and unit are copied onto the built list
        // below.
        val names = ActionLibrary.getActions(RuntimeEnvironment.getApplication(), "")
        // The first read already gives the exercises in name order, as the cached reads do.
        val collator = Collator.getInstance(LanguageManager.currentLocale)
        // Collator compares by the rules of the current locale, not by character codes, so this
        // checks locale name order.
        assertEquals(names.values.map { it.name }.sortedWith(collator), names.values.map { it.name })
        // getValue throws for an id missing from the map, so every built exercise must have an
        // entry in names.
        buildExerciseList(names.keys.toList()).forEach { it.name = names.getValue(it.actionId).name; it.unit = names.getValue(it.actionId).unit }
    }

    /**
     * The first child of the content frame is the activity's own layout, which the view-binding
     * classes bind to.
     */
    private fun root(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /**
     * A RecyclerView creates no rows until it is measured and laid out: width exactly 1080, height
     * spec 0 (unspecified), then a 3000-pixel-tall layout so the first rows get view holders that
     * can be clicked.
     */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, 3000)
    }

    /**
     * 20 rounds of idling plus a 50 ms sleep, about 1 s of real time for background work to post
     * its results.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    /**
     * A new plan and a new intro on each call, so rows read afterwards come from what is stored,
     * not from an older screen.
     */
    private fun intro(day: Int): LWActionIntroActivity {
        val plan = DayPlan().apply { workouts.add(WorkoutData().apply { setWorkoutId(300L); setDay(day) }) }
        val home = Robolectric.setupActivity(Activity::class.java)
        LWActionIntroActivity.start(home, 0, plan)
        return Robolectric.buildActivity(LWActionIntroActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /**
     * Collects Buttons depth-first; used with single, which throws unless exactly one button has
     * the text.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The exercise rows of the intro's list: "name  amount". */
    private fun rows(intro: Activity): List<String> {
        // Relies on the content root's first child being the row container; Button extends
        // TextView, so buttons are filtered out and only the exercise rows remain.
        val list = (intro.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it is TextView && it !is Button }
            .map { (it as TextView).text.toString() }
    }

    /** Opens the editor from the intro and replaces the day's first exercise with the first candidate offered. */
    private fun editFirst(intro: LWActionIntroActivity): Pair<EditWorkoutActivity, Intent> {
        buttons(intro.window.decorView).single { it.text == "Edit" }.performClick()
        val editIntent = shadowOf(intro).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(EditWorkoutActivity::class.java, editIntent).setup().get()
        idle()
        val list = laidOut(WorkoutDetailBinding.bind(root(editor)).recyclerView)
        // The left panel of the first row's swipe menu opens the replace screen for a result.
        SwipeMenuItemBinding.bind(list.getChildAt(0)).leftPanel.performClick()
        val replaceIntent = shadowOf(editor).nextStartedActivityForResult.intent

        val replace = Robolectric.buildActivity(ReplaceExerciseActivity::class.java, replaceIntent).setup().get()
        idle()
        val candidates = laidOut(ExercisesListBinding.bind(root(replace)).exercisesList)
        // The adapter's items mix other entries with candidates; the view holder is found only
        // because the list was laid out above.
        val items = (candidates.adapter as me.drakeet.multitype.MultiTypeAdapter).items
        val first = items.indexOfFirst { it is ReplaceActionItem }
        candidates.findViewHolderForAdapterPosition(first)!!.itemView.performClick()
        idle()
        // badgeText confirms the pick; the test expects result code 1000 and forwards that code
        // and intent to the editor as if the replace screen had returned.
        ExercisesListBinding.bind(root(replace)).badgeText.performClick()
        assertEquals(1000, shadowOf(replace).resultCode)
        shadowOf(editor).receiveResult(replaceIntent, shadowOf(replace).resultCode, shadowOf(replace).resultIntent)
        idle()
        return editor to editIntent
    }

    @Test
    fun aReplacedExerciseIsWhatTheDayShowsAndRuns() {
        // Day 1 rows are read first as a control that the edit to day 0 must not touch.
        val otherDay = rows(intro(1))
        val intro = intro(0)
        val before = rows(intro)
        val (editor, editIntent) = editFirst(intro)
        // hintText saves the edit; the editor's result code then goes to the intro.
        WorkoutDetailBinding.bind(root(editor)).hintText.performClick()
        shadowOf(intro).receiveResult(editIntent, shadowOf(editor).resultCode, null)
        idle()

        val again = intro(0)
        val edited = rows(again)
        // Same row count, a new first row, and every other row unchanged.
        assertEquals(before.size, edited.size)
        assertNotEquals(before[0], edited[0])
        assertEquals(before.drop(1), edited.drop(1))
        assertEquals(otherDay, rows(intro(1)))

        buttons(again.window.decorView).single { it.text == "Start" }.performClick()
        val player = Robolectric.buildActivity(ActionActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        // The player's action names must match the edited rows, whose text is the name followed by
        // two spaces and the amount.
        val names = player.workout.actions.map { player.workout.getWorkoutData().exerciseVoMap[it.actionId]!!.name }
        assertEquals(edited.map { it.substringBefore("  ") }, names)
    }

    @Test
    fun anEditLeftWithDiscardLeavesTheDayUnchanged() {
        val intro = intro(0)
        val before = rows(intro)
        val (editor, editIntent) = editFirst(intro)
        // Back in the editor opens a confirmation dialog, and its negative button leaves without
        // saving.
        editor.onBackPressed()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(intro).receiveResult(editIntent, shadowOf(editor).resultCode, null)
        idle()
        // A new intro still shows the rows read before the edit.
        assertEquals(before, rows(intro(0)))
    }
}

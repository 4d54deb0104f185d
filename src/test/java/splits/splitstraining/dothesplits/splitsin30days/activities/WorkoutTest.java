/*
 * Drives the workout player through a one-day plan built inside the test, under Robolectric's
 * paused main looper. start() opens the intro, presses its Start button and keeps the player's
 * ActivityController in the player field, which tearDown destroys, so every test must call start()
 * first. Time passes only through seconds(), which runs the looper's due tasks, and buttons are
 * pressed by their text through clickIn's walk of the view tree. Results are read from the
 * player's workout state, the stored workouts in WorkoutDao, the day progress in TdTools and the
 * spoken-text list of the text-to-speech shadow.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.data.vo.ActionListVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.state.WorkoutDao;
import com.cylalor.thirtydaylib.utils.TdTools;
import com.cylalor.workoutprocesslib.ui.ExerciseFragment;
import com.cylalor.workoutprocesslib.ui.RestFragment;
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo;
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref;
import unnamed.WorkoutManager;
import workoutdata.DayPlan;
import workoutdata.WorkoutData;
import tts.TtsHelper;

/** The workout player: a day from its start to the end, the rest, quitting. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    /**
     * Shared by the DAO and progress reads, so all of them see the same stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ActionActivity> player;

    /** The player leaves the event bus only when destroyed. */
    @After
    public void tearDown() {
        // Relies on start() having set player; a test that never calls start() would fail here
        // with a null player.
        player.destroy();
    }

    /** Day 1 of plan 300, opened on its intro (as the plan tab opens it) and started there. */
    private ActionActivity start() {
        // The intro gets its plan through its own start helper, which only records an intent on
        // home; Robolectric does not launch it, so the intro is rebuilt below from
        // getNextStartedActivity().
        WorkoutData day = new WorkoutData();
        day.setWorkoutId(300);
        day.setDay(0);
        DayPlan plan = new DayPlan();
        plan.getWorkouts().add(day);
        Activity home = Robolectric.setupActivity(Activity.class);
        LWActionIntroActivity.Companion.start(home, 0, plan);
        // The click must succeed, or no player intent is recorded and the next line has nothing to
        // build; setup() then takes the player through create, start and resume.
        LWActionIntroActivity intro = Robolectric.buildActivity(LWActionIntroActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(clickIn(intro.getWindow().getDecorView(), "Start"));
        player = Robolectric.buildActivity(ActionActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
        return player.get();
    }

    /**
     * Takes the last fragment the manager lists, the one most recently added, as the step on
     * screen (exercise or rest); an empty list would throw here.
     */
    private Fragment current(ActionActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Moves the looper's clock forward by s seconds and runs every task that falls due in that
     * span, so countdowns advance without real waiting.
     */
    private void seconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /**
     * Fails with the button text as its message when no shown button matches, then idles so work
     * posted by the click runs before the test reads state.
     */
    private void click(ActionActivity activity, String text) {
        assertTrue(text, clickIn(activity.getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that matches only a shown Button whose text is exactly equal;
     * performClick returns false when no listener runs, and in that case the search goes on to
     * later views.
     */
    private boolean clickIn(View view, String text) {
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private int dayProgress() {
        // A missing entry reads as 0, so a day never run and a day quit look the same here.
        ExerciseProgressVo vo = TdTools.getExerciseProgress(app).get("300-0-1000");
        return vo == null ? 0 : vo.progress;
    }

    @Test
    public void aDayRunFromItsIntroToTheEndIsSavedAndCompletesTheDay() {
        // After the reset, the test takes the newest engine shadow and calls its init listener
        // with SUCCESS itself; the count taken before start() lets the assertions look only at
        // what this run speaks.
        TtsHelper.Companion.getInstance(app).reset();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        int spokenBefore = engine.getSpokenTextList().size();
        ActionActivity activity = start();
        List<String> names = new ArrayList<>();
        // Runs at most 300 simulated seconds. Timed exercises and rests advance by the clock
        // alone, while counted exercises wait for a Done press, which is sent only while an
        // exercise fragment is on screen.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            seconds(1);
            WorkoutManager.Action action = activity.workout.getCurrentAction();
            if (!action.isTimed() && current(activity) instanceof ExerciseFragment) click(activity, "Done");
        }
        // Names are read after the run by mapping each action id through the day's exercise map.
        for (ActionListVo action : activity.workout.actions) {
            names.add(activity.workout.getWorkoutData().getExerciseVoMap().get(action.getActionId()).getName());
        }

        assertTrue(activity.isFinishing());
        assertEquals(1, WorkoutDao.getWorkouts(app, true).size());
        assertEquals(100, dayProgress());
        // Six actions, and each name is expected to be spoken once, in action order, right after
        // the speech recorded before start().
        assertEquals(6, names.size());
        assertEquals(names, engine.getSpokenTextList().subList(spokenBefore, spokenBefore + 6));
    }

    @Test
    public void theRestTakesMoreTimeAndCanBeSkipped() {
        ActionActivity activity = start();
        // After this Start press and 21 simulated seconds, the test expects the rest fragment on
        // screen; the cast fails otherwise.
        click(activity, "Start");
        seconds(21);
        RestFragment rest = (RestFragment) current(activity);
        click(activity, "+20s");
        // The +20s press is expected to leave 30 seconds, so 10 were left when it was pressed.
        assertEquals(30, rest.getRestLeft());
        seconds(2);
        click(activity, "Skip");
        // Skipping after 2 more seconds is expected to record a rest time of 2 and move the index
        // from 0 to 1.
        assertEquals(2, activity.workout.getRestTime());
        assertEquals(1, activity.workout.getCurrentIndex());
        assertTrue(current(activity) instanceof ExerciseFragment);
    }

    @Test
    public void quittingStoresTheReasonAndSavesNothingAsDone() {
        ActionActivity activity = start();
        click(activity, "Start");
        // Back during an exercise is expected to start the reasons screen for a result; the test
        // rebuilds it from the recorded intent and taps one reason.
        activity.onBackPressed();
        Intent quit = shadowOf(activity).getNextStartedActivityForResult().intent;
        PauseNewActivity reasons = Robolectric.buildActivity(PauseNewActivity.class, quit).setup().get();
        reasons.findViewById(splits.splitstraining.dothesplits.splitsin30days.R.id.lyrics_text).performClick();
        assertEquals(6, ResultFeelPref.INSTANCE.getSelectedFeelType());
        // Delivers RESULT_OK to the player as if the reasons screen had returned, then idles so
        // the player can act on it.
        shadowOf(activity).receiveResult(quit, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Quitting stores no workout and leaves the day's progress at 0.
        assertEquals(0, WorkoutDao.getWorkouts(app, true).size());
        assertEquals(0, dayProgress());
    }
}

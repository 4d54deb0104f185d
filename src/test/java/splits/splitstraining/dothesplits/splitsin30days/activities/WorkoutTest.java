package splits.splitstraining.dothesplits.splitsin30days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.data.vo.ActionListVo;
import androidx.lifecycle.data.vo.WorkoutVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.exercise.ExerciseVo;
import app.state.WorkoutDao;
import app.workout.ExerciseProgress;
import com.cylalor.thirtydaylib.utils.TdTools;
import com.cylalor.workoutprocesslib.ui.RestFragment;
import tts.TtsHelper;

/** The workout player: a day from its start to the end, the rest, quitting. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A plan day (workout 7, day 2) of a 3 s exercise with a 5 s rest, then 10 repetitions. */
    private ActionActivity start() {
        List<ActionListVo> actions = new ArrayList<>();
        HashMap<Integer, ExerciseVo> exercises = new HashMap<>();
        String[] names = {"Lunge", "Side split"};
        for (int i = 0; i < 2; i++) {
            ActionListVo action = new ActionListVo();
            action.setActionId(i + 1);
            action.setUnit(i == 0 ? "s" : "");
            action.setTime(i == 0 ? 3 : 10);
            action.setRest(5);
            actions.add(action);
            ExerciseVo exercise = new ExerciseVo();
            exercise.setName(names[i]);
            exercises.put(i + 1, exercise);
        }
        ExerciseProgress progress = new ExerciseProgress();
        progress.setTimestamp(7);
        progress.setSize(2);
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActionActivity.start(caller, new WorkoutVo(7, actions, null, exercises), progress, false, false, false);
        return Robolectric.buildActivity(ActionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private void seconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private void click(ActionActivity activity, String text) {
        assertTrue(text, clickIn(activity.getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        return TdTools.getExerciseProgress(app).containsKey("7-2-1000") ? TdTools.getExerciseProgress(app).get("7-2-1000").progress : 0;
    }

    @Test
    public void aDayRunToTheEndIsSavedAndCompletesTheDay() {
        TtsHelper.Companion.getInstance(app).reset();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ActionActivity activity = start();
        seconds(10);  // the ready countdown
        seconds(3);   // the timed exercise ends by itself
        seconds(5);   // the rest
        click(activity, "Done");

        assertTrue(activity.isFinishing());
        assertEquals(1, WorkoutDao.getWorkouts(app, true).size());
        assertEquals(100, dayProgress());
        assertEquals(List.of("Lunge", "Side split"), engine.getSpokenTextList());
    }

    @Test
    public void theRestTakesMoreTimeAndCanBeSkipped() {
        ActionActivity activity = start();
        click(activity, "Start");
        seconds(3);
        RestFragment rest = (RestFragment) activity.getSupportFragmentManager().findFragmentByTag("RestFragment");
        click(activity, "+20s");
        assertEquals(25, rest.getRestLeft());
        seconds(2);
        click(activity, "Skip");
        assertEquals(2, activity.workout.getRestTime());
        assertEquals(1, activity.workout.getCurrentIndex());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ExerciseFragment").isAdded());
    }
}

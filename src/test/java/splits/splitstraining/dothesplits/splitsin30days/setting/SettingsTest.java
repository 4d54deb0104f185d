/*
 * Opens the workout settings and profile screens from a blank caller activity and checks that the
 * values chosen there are the ones later code uses. One test changes a rest setting through its
 * dialog, then starts the workout player and reads the rest fragment's remaining time. The other
 * picks a birth date, recreates the activity, and saves with OK.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.lifecycle.data.vo.ActionListVo;
import androidx.lifecycle.data.vo.WorkoutVo;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import app.datetime.AppPreferences;
import app.ids.ViewIds;
import tts.TtsHelper;
import app.workout.ExerciseProgress;
import com.cylalor.workoutprocesslib.ui.RestFragment;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.FitActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutSettingActivity;
import splits.splitstraining.dothesplits.splitsin30days.views.DatePickerFragment;

/** The settings screens as the Me tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Used only as a launcher: screens are started from it and read back through its shadow's
     * started intents.
     */
    private final Activity caller = Robolectric.setupActivity(Activity.class);

    private <T extends Activity> T next(Class<T> type) {
        // Builds the screen named by the intent recorded for caller, so a start from caller must
        // come first.
        return Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private void tap(View view) {
        view.performClick();
        // A whole second of looper time runs any delayed posts from the click before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null when the tree holds
     * none.
     */
    private RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aRestTimeSetIsTheRestThePlayerCountsDown() {
        WorkoutSettingActivity.Companion.start(caller, 3, false);
        WorkoutSettingActivity settings = next(WorkoutSettingActivity.class);
        RecyclerView rows = list(settings.getWindow().getDecorView());
        // A RecyclerView binds view holders only after layout, so without this measure and layout
        // the position-1 holder would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        tap(rows.findViewHolderForAdapterPosition(1).itemView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The two primary taps and the secondary tap change the setting that the player's rest is
        // checked against below.
        tap(dialog.findViewById(ViewIds.primaryButton));
        tap(dialog.findViewById(ViewIds.primaryButton));
        tap(dialog.findViewById(ViewIds.secondaryButton));

        ActionListVo action = new ActionListVo();
        action.setActionId(1);
        action.setUnit("s");
        action.setTime(3);
        // The first exercise carries a rest of 5 of its own. The expected 30 shows that the player
        // counts down the rest set in the dialog instead.
        action.setRest(5);
        ActionListVo last = new ActionListVo();
        last.setActionId(2);
        last.setTime(10);
        // A ready engine, so the player's texts are spoken here, not queued for a later test.
        TtsHelper.Companion.getInstance(caller).reset();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ActionActivity.start(caller, new WorkoutVo(7, List.of(action, last), null, new HashMap<>()),
                new ExerciseProgress(), false, false, false);
        ActivityController<ActionActivity> run = Robolectric.buildActivity(ActionActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ActionActivity player = run.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        RestFragment rest = (RestFragment) player.getSupportFragmentManager().findFragmentByTag("RestFragment");
        assertEquals(30, rest.getRestLeft());
        // Takes the player through pause, stop and destroy instead of leaving it running.
        run.pause().stop().destroy();
    }

    @Test
    public void aBirthDatePickedBeforeARotationIsSavedByOk() {
        ActivityController<FitActivity> fit = Robolectric.buildActivity(FitActivity.class).setup();
        tap(fit.get().findViewById(R.id.row_birthday));
        DatePickerFragment picker = (DatePickerFragment) fit.get().getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ((DatePicker) picker.requireDialog().findViewById(ViewIds.datePicker)).updateDate(2001, Calendar.MARCH, 15);
        // Recreating imitates a rotation. The dialog fragment is restored, so the picker is
        // fetched again by its tag, and the date set before must survive on the new instance.
        fit.recreate();
        picker = (DatePickerFragment) fit.get().getSupportFragmentManager().findFragmentByTag("DialogFragment");
        tap(picker.requireDialog().findViewById(ViewIds.okButton));
        // The expected value is midnight of the picked date in the default time zone. The default
        // of -1 makes a missing preference fail the check.
        assertEquals(new GregorianCalendar(2001, Calendar.MARCH, 15).getTimeInMillis(),
                (long) AppPreferences.getLong2(fit.get(), "user_birth_date", -1L));
    }
}

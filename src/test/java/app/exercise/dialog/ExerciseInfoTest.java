package app.exercise.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.exercise.ExerciseVo;
import com.obrobex.customplan.CPAllExerciseActivity;
import com.obrobex.customplan.MyTrainingActionIntroActivity;
import com.obrobex.customplan.MyTrainingDetailsActivity;
import com.obrobex.customplan.R;
import com.obrobex.customplan.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.activities.MyTrainingActivity;
import com.cylalor.thirtydaylib.utils.WorkoutHelper;

/** An exercise row of a saved plan opens the details dialog with that exercise's texts. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void aPlanRowOpensThatExercisesNameAndDescription() {
        MyTrainingActivity list = Robolectric.buildActivity(MyTrainingActivity.class).setup().get();
        list.findViewById(R.id.bar_add_button).performClick();
        CPAllExerciseActivity all = Robolectric.buildActivity(CPAllExerciseActivity.class, next()).setup().get();
        laidOut(all.findViewById(ViewIds.exerciseList)).getChildAt(1).performClick();
        Robolectric.buildActivity(MyTrainingDetailsActivity.class, next()).setup().get()
                .findViewById(R.id.ll_addAction).performClick();
        MyTrainingActionIntroActivity intro = Robolectric.buildActivity(MyTrainingActionIntroActivity.class, next()).setup().get();
        intro.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        list = Robolectric.buildActivity(MyTrainingActivity.class, next()).setup().get();
        laidOut(list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        intro = Robolectric.buildActivity(MyTrainingActionIntroActivity.class, next()).setup().get();
        laidOut(intro.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment info = (DialogFragment) intro.getSupportFragmentManager().findFragmentByTag("DialogExerciseInfo");
        ExerciseVo exercise = WorkoutHelper.INSTANCE.getExerciseMap().get(MyTrainingActionIntroActivity.actionList.get(0).actionId);
        assertEquals(exercise.getName(), ((TextView) info.getDialog().findViewById(ViewIds.titleText)).getText().toString());
        assertEquals(exercise.getDescription(), ((TextView) info.getDialog().findViewById(ViewIds.descriptionText)).getText().toString());
    }
}

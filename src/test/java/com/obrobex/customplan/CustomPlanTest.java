/*
 * Builds a custom plan through the real screens, saves it, reopens it and starts it, then checks
 * that the exercise order holds at each step. next idles the main looper and takes the next
 * activity intent started on the application, so each screen is built from the intent the previous
 * screen started. addExercise opens the exercise library, picks a row and adds that exercise
 * through its details screen. The same order of action ids must come back from the saved plan and
 * from the workout that is started.
 */
package com.obrobex.customplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.data.vo.ActionListVo;
import androidx.lifecycle.data.vo.WorkoutVo;
import com.obrobex.customplan.utils.MyTrainingUtils;
import model.ExerciseInfoParams;
import model.TrainingAction;
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.MyTrainingActivity;

/** My training: a plan made from the exercise library, saved, reopened and started. */
@RunWith(RobolectricTestRunner.class)
public class CustomPlanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the earliest activity intent not yet taken, after posted work has run.
        return shadowOf(app).getNextStartedActivity();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measuring with 0, an unspecified size, then laying out 1080 by 3000 px creates child
        // views so rows can be clicked by index.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    /** Picks the exercise in row [row] of the library the intent opens and adds it. */
    private void addExercise(Intent library, int row) {
        CPAllExerciseActivity all = Robolectric.buildActivity(CPAllExerciseActivity.class, library).setup().get();
        // The row index counts among laid-out children only.
        laidOut(all.findViewById(ViewIds.exerciseList)).getChildAt(row).performClick();
        Robolectric.buildActivity(MyTrainingDetailsActivity.class, next()).setup().get()
                .findViewById(R.id.ll_addAction).performClick();
    }

    @Test
    public void aPlanMadeSavedAndReopenedStartsWithItsExercisesInOrder() {
        MyTrainingActivity list = Robolectric.buildActivity(MyTrainingActivity.class).setup().get();
        list.findViewById(R.id.bar_add_button).performClick();
        addExercise(next(), 2);
        // The first exercise opens the new plan; its add button leads back to the library.
        MyTrainingActionIntroActivity intro = Robolectric.buildActivity(MyTrainingActionIntroActivity.class, next()).setup().get();
        intro.findViewById(R.id.btn_add).performClick();
        addExercise(next(), 0);
        List<Integer> made = new ArrayList<>();
        // Records the plan's action ids in the order the intro screen holds them, after picking
        // library rows 2 and 0.
        for (TrainingAction action : MyTrainingActionIntroActivity.actionList) made.add(action.actionId);

        // Opened with no intent, the intro edits the plan that actionList holds, and the dialog's
        // positive button is pressed to save it.
        intro = Robolectric.buildActivity(MyTrainingActionIntroActivity.class).setup().get();
        intro.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        list = Robolectric.buildActivity(MyTrainingActivity.class, next()).setup().get();
        laidOut(list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Robolectric.buildActivity(MyTrainingActionIntroActivity.class, next()).setup().get()
                .findViewById(R.id.ly_start).performClick();

        List<Integer> reopened = new ArrayList<>();
        // Turns the first saved plan's storage key into the plan id that is used to load its
        // exercises back.
        int planId = MyTrainingUtils.parseActionId(MyTrainingUtils.getPlanList(app).get(0).storageKey);
        for (ExerciseInfoParams action : PlanUtils.getTrainingItem(app, planId).getExerciseParams()) {
            reopened.add(action.getActionId());
        }
        assertEquals(made, reopened);
        Intent workout = next();
        assertEquals(ActionActivity.class.getName(), workout.getComponent().getClassName());
        List<Integer> started = new ArrayList<>();
        // The started workout carries its actions as a serialized WorkoutVo extra, and their ids
        // must match the order they were added in.
        for (ActionListVo action : ((WorkoutVo) workout.getSerializableExtra(ActionActivity.EXTRA_WORKOUT)).getDataList()) {
            started.add(action.getActionId());
        }
        assertEquals(made, started);
    }
}

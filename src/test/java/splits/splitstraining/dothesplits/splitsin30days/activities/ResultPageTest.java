/*
 * Plays day 1 of plan 300 from its intro through the player to the result page. It then checks the
 * figures on that page and which screens open when the page is left. finishDay and leave build
 * each activity from the intent the previous one started, and idle the main looper so timers and
 * posted work run; click finds buttons by their visible text. The first open time stored in
 * FlagPref decides the next screen: the plan-complete questions on the first day, or the streak
 * page from a later day. The debug experiment override adds a difficulty preview.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.state.WorkoutDao;
import app.workout.ExerciseProgress;
import app.workout.Workout;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.disrecommend.CourseRecommendActivity;
import splits.splitstraining.dothesplits.splitsin30days.disrecommend.PlanCompleteFeelActivity;
import splits.splitstraining.dothesplits.splitsin30days.prinozo.FineAdjustPreviewActivity;
import splits.splitstraining.dothesplits.splitsin30days.streakopt.streakpage.DayStreakActivityV2;
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs;
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref;
import workoutdata.DayPlan;
import workoutdata.WorkoutData;

/** After a workout: the result page with the day's figures, and where leaving it leads. */
@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    /** Day 1 of plan 300 from its intro to the end; answers what the player started. */
    private Intent finishDay() {
        WorkoutData day = new WorkoutData();
        day.setWorkoutId(300);
        // Day index 0 is the page's Day 1, as the text checked on the result page shows.
        day.setDay(0);
        DayPlan plan = new DayPlan();
        plan.getWorkouts().add(day);
        // A bare activity makes the start call, so the intro intent is recorded on it.
        Activity home = Robolectric.setupActivity(Activity.class);
        LWActionIntroActivity.Companion.start(home, 0, plan);
        LWActionIntroActivity intro = Robolectric.buildActivity(LWActionIntroActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Fails unless a shown Start button took the click.
        assertTrue(click(intro.getWindow().getDecorView(), "Start"));
        ActionActivity player = Robolectric.buildActivity(ActionActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        // Allows at most 300 seconds of looper time; timed actions move on by the clock, and the
        // others are ended by pressing Done after each second until the player finishes.
        for (int i = 0; i < 300 && !player.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (!player.workout.getCurrentAction().isTimed()) click(player.getWindow().getDecorView(), "Done");
        }
        // The intent the player started when it finished, which is the result page.
        return shadowOf(player).getNextStartedActivity();
    }

    private boolean click(View view, String text) {
        // Only shown buttons whose text matches exactly count; performClick answers true when a
        // click listener ran, and that stops the search.
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Leaves the result page by its back key; answers the page it opens. */
    private Intent leave(Intent resultPage) {
        // Builds a fresh page from the same intent on each call, so one result intent can be left
        // more than once.
        ExerciseResultActivity page = Robolectric.buildActivity(ExerciseResultActivity.class, resultPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the key-down event is sent, and the page must finish on it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aFinishedDayShowsItsFiguresAndThePlanCompleteAnswersLeadOn() {
        FlagPref.INSTANCE.setFirstOpenTime(System.currentTimeMillis());
        Intent resultPage = finishDay();
        assertEquals(ExerciseResultActivity.class.getName(), resultPage.getComponent().getClassName());
        ExerciseResultActivity page = Robolectric.buildActivity(ExerciseResultActivity.class, resultPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Workout saved = WorkoutDao.getLatestWorkout(RuntimeEnvironment.getApplication());
        // The saved total time is in milliseconds: 125000 becomes 125 seconds, which the format
        // below shows as 02:05.
        long seconds = saved.getTotalTime() / 1000;
        assertEquals("Day 1  Completed!", text(page, R.id.tv_date));
        assertEquals("6", text(page, R.id.tv_count));
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), text(page, R.id.tv_time));
        // The value shown is the saved factor as String.valueOf prints it.
        assertEquals(String.valueOf(saved.getFactor()), text(page, R.id.tv_value));
        page.findViewById(R.id.btn_share).performClick();
        // Share hands a plain send intent to the system.
        assertEquals(Intent.ACTION_SEND, shadowOf(page).getNextStartedActivity().getAction());

        // The first finished plan day asks how the plan felt.
        Intent feel = leave(resultPage);
        assertEquals(PlanCompleteFeelActivity.class.getName(), feel.getComponent().getClassName());
        // good here and relax below are two separate activities built from the same feel intent,
        // so each answer starts from a fresh page.
        PlanCompleteFeelActivity good = Robolectric.buildActivity(PlanCompleteFeelActivity.class, feel).setup().get();
        good.findViewById(R.id.ly_good).performClick();
        good.findViewById(R.id.title_view).performClick();
        Intent course = shadowOf(good).getNextStartedActivity();
        assertEquals(CourseRecommendActivity.class.getName(), course.getComponent().getClassName());
        // The default 0 makes a missing extra fail.
        assertEquals(2, course.getIntExtra("extra_recommend_type", 0));

        PlanCompleteFeelActivity relax = Robolectric.buildActivity(PlanCompleteFeelActivity.class, feel).setup().get();
        relax.findViewById(R.id.ly_relax).performClick();
        relax.findViewById(R.id.title_view).performClick();
        assertEquals(LWHistoryActivity.class.getName(), shadowOf(relax).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromTheDayAfterTheFirstOpenTheResultPageLeadsToTheStreakPage() {
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days before now; the long last factor makes
        // the product a long.
        FlagPref.INSTANCE.setFirstOpenTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        Intent streak = leave(finishDay());
        assertEquals(DayStreakActivityV2.class.getName(), streak.getComponent().getClassName());
        // The timestamp read back equals the workout id 300 set in finishDay.
        assertEquals(300L, ((ExerciseProgress) streak.getSerializableExtra("extra_back_data")).getTimestamp());
    }

    /** In the plan-difficulty experiment's group Y1 (the debug build's group override), "hard" on day 1 changes the coming days. */
    @Test
    public void hardOnADayItChangesOpensTheDifficultyPreviewAboveTheNextPage() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // Together with the two debug prefs below, the debuggable flag lets the group override
        // take effect.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DebugPrefs.INSTANCE.setExp1126DebugEnable(true);
        DebugPrefs.INSTANCE.setExp1126DebugConfig("Y1");
        FlagPref.INSTANCE.setFirstOpenTime(System.currentTimeMillis());
        Intent resultPage = finishDay();
        ExerciseResultActivity page = Robolectric.buildActivity(ExerciseResultActivity.class, resultPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the answer that counts as hard before the page is left.
        page.findViewById(R.id.rl_emoji_tiredly).performClick();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        List<String> opened = new ArrayList<>();
        Intent preview = null;
        // Drains every started intent; each call removes the newest, so the list comes out newest
        // first.
        for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
            if (next.getComponent().getClassName().equals(FineAdjustPreviewActivity.class.getName())) preview = next;
        }
        // Newest first: the preview above the plan-complete questions, above the feel page the result page opened.
        assertEquals(List.of(FineAdjustPreviewActivity.class.getName(), PlanCompleteFeelActivity.class.getName(),
                ExerciseResultFeelActivity.class.getName()), opened);
        // The defaults -1 and 0 make a missing extra fail.
        assertEquals(0, preview.getIntExtra("extra_adjust_type", -1));
        assertEquals(300L, preview.getLongExtra("extra_plan_id", 0));
        // Undoes the debug setup made at the start of the test.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        DebugPrefs.INSTANCE.setExp1126DebugEnable(false);
    }
}

/*
 * Checks the Plan tab of the home screen by going through the real launch path, from the launcher
 * intent to the splash screen to HomeActivity. Each test starts from cleared progress, with first
 * launch and the guide turned off. The row helpers look a day up by its visible "Day N" title, and
 * the tall screen qualifier keeps rows far down the list laid out. To finish a day, finishDay
 * clicks its row, writes progress the way a workout would, and then pauses and resumes Home so the
 * list reloads. Level tabs switch which plan is shown.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.cylalor.thirtydaylib.utils.TdTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import app.datetime.AppPreferences;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroRestActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity;
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil;

/** Home's Plan tab: the shipped 30-day plans (workouts 300-302, every 4th day a rest day) and their days. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class PlanTest {

    private Application app;
    /**
     * Kept as a controller, not just an activity, so finishDay and the rest day test can pause and
     * resume Home to refresh its list.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        // Settings and progress survive between tests in the same process, so each test resets
        // them to start from the same plan state.
        AppPreferences.setFirstLaunch(app, false);
        SPUtil.INSTANCE.getPrefs(app).edit().putBoolean(SPUtil.INSTANCE.getGuideKey(), false).commit();
        TdTools.clearProgress(app);
    }

    private void startHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Five seconds of fake time lets the splash screen run its delayed start of the next
        // activity, whose intent is then used to build Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a day (1-based), as the list shows it. */
    private View row(int day) {
        // Searches only the children the RecyclerView has laid out, and matches the English title
        // exactly. A day scrolled off screen fails with an AssertionError instead of returning
        // null.
        RecyclerView list = home.get().findViewById(R.id.day_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.dayTitle);
            if (title != null && title.getText().toString().equals("Day " + day)) return list.getChildAt(i);
        }
        throw new AssertionError("Day " + day + " is not on screen");
    }

    private String status(int day) {
        return ((TextView) row(day).findViewById(R.id.status_text)).getText().toString();
    }

    private boolean isCurrent(int day) {
        // The current day is the row whose arrow icon is visible.
        return row(day).findViewById(R.id.arrowIcon).getVisibility() == View.VISIBLE;
    }

    /** The user taps a day and finishes its workout, saved as the workout saves it. */
    private void finishDay(int day) {
        row(day).performClick();
        // Records full progress, 100, for zone 1000 on workout 300 at zero-based day index day -
        // 1. For example, finishDay(3) writes day index 2. The workout is always 300, whatever
        // level tab is selected.
        TdTools.saveExerciseProgress(app, 300, day - 1, 1000, 100);
        TdTools.saveDayProgress(app);
        // Pausing and resuming Home makes the plan list reload the saved progress before the next
        // status check.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePlanTabListsThePlanDaysWithDayOneCurrent() {
        startHome();
        PlanFragment plan = (PlanFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.home_page_plan);
        assertEquals(30, plan.dayItemDataProvider.getDays().size());
        assertEquals(true, isCurrent(1));
        assertEquals(false, isCurrent(2));
        // Day 4 is the first rest day, so its status text reads "Rest day" instead of a progress
        // figure.
        assertEquals("Rest day", status(4));
    }

    @Test
    public void aFinishedDayMovesTheCurrentDayOn() {
        startHome();
        finishDay(1);
        // Tapping a workout day starts the day intro screen.
        assertEquals(LWActionIntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Completed", status(1));
        assertEquals(true, isCurrent(2));
    }

    @Test
    public void aRestDayAfterAFinishedDayCompletesItself() {
        startHome();
        for (int day = 1; day <= 3; day++) finishDay(day);
        // Drops the intents from the three day taps so that the next intent taken is the one
        // started by tapping day 4.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(true, isCurrent(4));

        row(4).performClick();
        Intent rest = shadowOf(app).getNextStartedActivity();
        assertEquals(LWActionIntroRestActivity.class.getName(), rest.getComponent().getClassName());
        // The test saves no progress for day 4. Creating the rest intro screen is all that happens
        // before Home reloads and shows the day as completed.
        Robolectric.buildActivity(LWActionIntroRestActivity.class, rest).setup();
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Completed", status(4));
        assertEquals(true, isCurrent(5));
    }

    @Test
    public void switchingTheLevelShowsThatLevelsPlan() {
        startHome();
        TabLayout levels = home.get().findViewById(R.id.levelTabLayout);
        levels.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        PlanFragment plan = (PlanFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.home_page_plan);
        // Tab 1 switches the plan to workout 301, whose first day has 7 actions.
        assertEquals(301, plan.dayItemDataProvider.getWorkoutId());
        assertEquals(7, plan.dayItemDataProvider.getDays().get(0).dayList.size());
        assertEquals(true, isCurrent(1));
    }

    @Test
    public void savingADaysProgressKeepsTheOtherEntries() {
        // Stored progress keys have the form level-day-zone, so these two entries are "300-0-1000"
        // and "300-1-5". Saving level 300, day 1, zone 1000 adds "300-1-1000" and must leave both
        // of these as they were, including the 1000 update time and the 40 progress.
        AppPreferences.saveTimedString(app, "exercise_progress",
                "[{\"level\":300,\"day\":0,\"zone\":1000,\"progress\":100,\"updateTime\":1000},"
                        + "{\"level\":300,\"day\":1,\"zone\":5,\"progress\":40,\"updateTime\":1000}]");
        TdTools.saveExerciseProgress(app, 300, 1, 1000, 100);
        assertEquals(1000L, TdTools.loadProgress(app, true).get("300-0-1000").updateTime);
        // Another action's entry of the same day keeps its own key and progress.
        assertEquals(40, TdTools.loadProgress(app, true).get("300-1-5").progress);
    }

    @Test
    public void aDaysIntroShowsTimesOfAMinuteOrMoreAsMinutesAndSeconds() {
        startHome();
        TabLayout levels = home.get().findViewById(R.id.levelTabLayout);
        // Tab 2 selects the third level, and day 21 of that plan has a first exercise of at least
        // a minute.
        levels.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        row(21).performClick();
        LWActionIntroActivity intro = Robolectric.buildActivity(LWActionIntroActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Takes the first view in the intro's content, then the first text of its first row.
        ViewGroup list = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        String first = ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString();
        // "01:01" is 61 seconds shown as minutes and seconds. The assertion's message is the whole
        // row text, so a failure shows it.
        assertTrue(first, first.endsWith("  01:01"));
    }
}

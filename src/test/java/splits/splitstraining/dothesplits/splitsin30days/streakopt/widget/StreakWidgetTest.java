package splits.splitstraining.dothesplits.splitsin30days.streakopt.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import app.datetime.AppPreferences;
import app.state.WorkoutDao;
import app.workout.Workout;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity;

/** The day streak counted at the app's start, shown by a placed streak widget that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class StreakWidgetTest {

    @Test
    public void consecutiveDaysUpToAMissedOneAreTheStreakThePlacedWidgetShowsAndItsTapOpensTheApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        // Today, yesterday and the day before; none three days ago; one four days ago.
        long now = System.currentTimeMillis() - 60_000;
        for (int daysAgo : new int[]{0, 1, 2, 4}) {
            long end = now - daysAgo * 86_400_000L;
            WorkoutDao.saveWorkout(app, new Workout(end - 600_000, end, 500_000, 100_000, 300, 0, 2, 0, 0, 6, 6, 6, 20.0, 100.0));
        }
        AppPreferences.setFirstLaunch(app, false);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Placing the widget runs the provider's update.
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(StreakWidget2x2.class, R.layout.widget_streak_2x2_small);
        String shown = "";
        for (int i = 0; i < 100 && !shown.equals("3"); i++) {
            Thread.sleep(50);
            shown = ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.widget_streak_count)).getText().toString();
        }
        assertEquals("3", shown);

        // Tapping it opens the app: the transfer screen hands on to the splash.
        shadowOf(app).clearNextStartedActivities();
        // A refresh still running on its thread may be replacing the views: tap the current ones again.
        Intent tap = null;
        for (int i = 0; i < 100 && tap == null; i++) {
            shadowOf(manager).getViewFor(id).findViewById(R.id.widget_streak_badge).performClick();
            tap = shadowOf(app).getNextStartedActivity();
            if (tap == null) Thread.sleep(50);
        }
        assertEquals(WidgetTransferActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(WidgetTransferActivity.class, tap).setup();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("extra_from_widget", false));
    }
}

/*
 * Exercises the step feature end to end with a fake step-counter sensor, the pedometer services
 * and the step detail page. The first test sets a goal from Home's step card and starts the
 * services from the intents recorded while the goal was set. It then feeds cumulative sensor
 * totals and checks today's steps on the card, on the detail page and in a restarted service's
 * notification. The other tests check that the recommended goal survives a tab switch in the goal
 * dialog, and that a step refresh rebuilds the week list without emptying it. Results of
 * off-main-thread work are awaited by polling, with real sleeps between looper drains.
 */
package splits.splitstraining.dothesplits.splitsin30days.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.step.settings.StepInfoStore;

import com.google.android.material.tabs.TabLayout;
import com.zaldadex.pedometer.model.StepInfo;
import com.zaldadex.pedometer.service.CounterService;
import com.zaldadex.pedometer.service.NotificationService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import events.EventBus;

import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;

/** The goal set on the Report tab's step card starts the counter; the sensor's steps show there as today's. */
@RunWith(RobolectricTestRunner.class)
public class StepTest {

    @Test
    public void sensorStepsShowAsTodaysStepsAgainstTheGoalSet() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag and a registered TYPE_STEP_COUNTER sensor give the counter a sensor to
        // listen to.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.stepcounter", true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);

        // Step counting needs the activity-recognition permission on recent Android versions, so
        // it is granted ahead of time.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        Intent intent = new Intent(app, HomeActivity.class).putExtra(HomeActivity.tabExtraTag, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DailyStepView card = home.findViewById(R.id.daily_step_view);
        card.findViewById(R.id.round_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The pager's first child is taken as the page of goal cards.
        RecyclerView goals = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.viewPager)).getChildAt(0);
        // The third card is the goal that the caption later shows as 8000.
        goals.getChildAt(2).performClick();
        dialog.findViewById(R.id.tvDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each service is built from a started-service intent recorded while the goal was set, and
        // is given a start command.
        Robolectric.buildService(CounterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Sensor totals are cumulative: four readings from 100 to 130, each 5 s of looper time
        // apart. The first reading serves as the baseline, so today's count is 130 - 100 = 30.
        for (int total = 100; total <= 130; total += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {total}).build());
        }
        // The service saves on its own thread and then posts to the main looper: wait for that post.
        TextView steps = card.findViewById(R.id.titleText);
        // Up to 100 polls of 50 ms give the save about 5 s of real time before the assertion.
        for (int i = 0; i < 100 && !steps.getText().toString().equals("30"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("30", steps.getText().toString());
        // The caption is a slash followed by the goal text formatted with 8000, which comes from
        // the third card picked above.
        assertEquals("/" + home.getString(R.string.step_goal_format, "8000"), ((TextView) card.findViewById(R.id.caption_text)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.performClick();
        // Tapping the card leads to the detail page, whose week view must show the same 30.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StepDetailActivity.class.getName(), next.getComponent().getClassName());
        StepDetailActivity detail = Robolectric.buildActivity(StepDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30", ((TextView) detail.findViewById(R.id.week_step_view).findViewById(R.id.tv_progress_title)).getText().toString());

        // The system restarts the killed counter with a null intent: its notification keeps the goal set.
        CounterService restarted = Robolectric.buildService(CounterService.class).create().get();
        // Built without an intent and started with null and START_FLAG_RETRY, as the system does
        // after a kill, so the goal cannot come from the intent.
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RemoteViews shown = shadowOf(restarted).getLastForegroundNotification().bigContentView;
        // The progress bar in the expanded notification takes the goal as its maximum, so 8000
        // shows that the goal survived the restart.
        assertEquals(8000, ((ProgressBar) shown.apply(app, null).findViewById(R.id.progressBar)).getMax());
    }

    @Test
    public void recommendedCardPickedBeforeVisitingTheCustomTabIsTheGoalSaved() {
        StepDetailActivity detail = Robolectric.buildActivity(StepDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WeekStepView week = detail.findViewById(R.id.week_step_view);
        // The arrow opens the same goal dialog from the week view.
        week.findViewById(R.id.img_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView goals = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.viewPager)).getChildAt(0);
        // The first card is the recommended goal, expected later as 2500.
        goals.getChildAt(0).performClick();
        TabLayout tabs = dialog.findViewById(R.id.tabLayout);
        // Switching to the custom tab and back must not lose the card picked on the first tab.
        tabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabAt(0).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) dialog.findViewById(R.id.viewPager)).getCurrentItem());
        dialog.findViewById(R.id.tvDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The week view's description shows the saved goal, 2500, from the first card.
        assertEquals("/" + detail.getString(R.string.step_goal_format, "2500"), ((TextView) week.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void stepRefreshOutsideTheListedWeeksKeepsTheWeeksShown() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        StepInfo twoWeeksAgo = new StepInfo(System.currentTimeMillis() - Duration.ofDays(14).toMillis());
        twoWeeksAgo.setHourStep(app, 10, 1000);
        // The only saved record is two weeks old, and the page lists it as one week entry.
        StepInfoStore.saveInfo(app, twoWeeksAgo);
        StepDetailActivity detail = Robolectric.buildActivity(StepDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView weeks = detail.findViewById(R.id.recycler_view);
        assertEquals(1, detail.getAdapter().getData().size());
        // Kept so that identity reveals when the refresh has replaced the week data.
        Object shownWeek = detail.getAdapter().getData().get(0);

        EventBus.getInstance().dispatch2MainThread("daily_refresh_step");
        // The refresh rebuilds the weeks on the IO dispatcher and posts them to the main looper.
        for (int i = 0; i < 100 && !detail.getAdapter().getData().isEmpty() && detail.getAdapter().getData().get(0) == shownWeek; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the refresh there is still one entry, but it is a new object, so the weeks were
        // rebuilt rather than dropped.
        assertEquals(1, detail.getAdapter().getData().size());
        assertNotSame(shownWeek, detail.getAdapter().getData().get(0));
        // The adapter shows two rows for that single data entry.
        assertEquals(2, weeks.getAdapter().getItemCount());
    }
}

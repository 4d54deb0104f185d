package splits.splitstraining.dothesplits.splitsin30days.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zaldadex.workout.waterplan.data.WaterRecordSetRecord;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowStatFs;

import app.datetime.AppPreferences;
import app.water.AlarmPrefs;
import app.water.WaterPlanPrefs;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity;
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil;

/**
 * The water reminder: switched on, its alarm fires the receiver the code registers, the reminder is
 * posted, and its drink button logs a cup and opens the app at the Report tab through Splash;
 * switched off, its alarm is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterReminderTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void reminderFiresAndItsDrinkButtonLogsACup() throws Exception {
        // Robolectric runs no alarm by the clock: the clock is put at noon, inside the reminder's
        // 8:00-22:00 window, and the alarm's own broadcast is sent.
        int hour = (int) ((System.currentTimeMillis() / 3_600_000L) % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(12 - hour + 12, 24) - 12)));
        Application app = RuntimeEnvironment.getApplication();
        // A returning user with room on the phone, who has turned the water plan on.
        AppPreferences.setFirstLaunch(app, false);
        SPUtil.INSTANCE.getPrefs(app).edit().putBoolean(SPUtil.INSTANCE.getGuideKey(), false).commit();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        WaterPlanPrefs.INSTANCE.setModuleEnable(true);
        // The plan was started yesterday: the first reminder comes one interval after that.
        AlarmPrefs.INSTANCE.setInstallAlarmDrink(System.currentTimeMillis() - 86_400_000L);

        DrinkDetailActivity detail = Robolectric.buildActivity(DrinkDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View sound = detail.findViewById(R.id.sw_sound);
        sound.setPressed(true);
        sound.performClick();

        ScheduledAlarm alarm = null;
        for (ScheduledAlarm scheduled : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fired = scheduled.operation == null ? null : shadowOf(scheduled.operation).getSavedIntent();
            if (fired != null && (app.getPackageName() + ".alarm_drink").equals(fired.getAction())) alarm = scheduled;
        }
        Calendar next = Calendar.getInstance();
        next.add(Calendar.HOUR_OF_DAY, 1);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        assertEquals(next.getTimeInMillis(), alarm.getTriggerAtMs());

        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification posted = null;
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(nm).getNotification(100);
        }
        assertNotNull(posted);

        // The drink button on the expanded reminder.
        FrameLayout parent = new FrameLayout(app);
        posted.bigContentView.apply(app, parent).findViewById(watermodule.R.id.btn_drink).performClick();
        Intent drink = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(DrinkDetailActivity.class, drink).setup();
        // The cup is stored on a background thread.
        for (int i = 0; i < 100 && cups(app) == 0; i++) Thread.sleep(50);
        assertEquals(1, cups(app));

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra(HomeActivity.EXTRA_TAB, 0));

        // Switched off, the reminder leaves no alarm behind.
        sound.setPressed(true);
        sound.performClick();
        for (ScheduledAlarm scheduled : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent fired = scheduled.operation == null ? null : shadowOf(scheduled.operation).getSavedIntent();
            assertFalse(fired != null && (app.getPackageName() + ".alarm_drink").equals(fired.getAction()));
        }
    }

    private static int cups(Application context) throws Exception {
        return (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> WaterRecordSetRecord.Companion.getInstance().query(context, continuation));
    }
}

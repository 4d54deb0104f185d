package splits.splitstraining.dothesplits.splitsin30days.step;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import splits.splitstraining.dothesplits.splitsin30days.R;

/** The goal set on the step screen starts the counter; the sensor's steps show as today's. */
@RunWith(RobolectricTestRunner.class)
public class StepTest {

    @Test
    public void sensorStepsShowAsTodaysStepsAgainstTheGoalSet() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.stepcounter", true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);

        StepDetailActivity detail = Robolectric.buildActivity(StepDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WeekStepView card = detail.findViewById(R.id.week_step_view);
        card.openGoalDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView goals = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.viewPager)).getChildAt(0);
        goals.getChildAt(2).performClick();
        dialog.findViewById(R.id.tvDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildService(CounterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int total = 100; total <= 130; total += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {total}).build());
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("30", ((TextView) card.findViewById(R.id.tv_progress_title)).getText().toString());
        assertEquals("/" + detail.getString(R.string.step_goal_format, "8000"), ((TextView) card.findViewById(R.id.tv_desc)).getText().toString());
    }
}

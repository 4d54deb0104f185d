package splits.splitstraining.dothesplits.splitsin30days.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zaldadex.workout.waterplan.data.WaterRecordSetRecord;

import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import splits.splitstraining.dothesplits.splitsin30days.R;
import app.water.WaterPlanPrefs;

/** A cup drunk from the water screen is stored in the day's total. */
@RunWith(RobolectricTestRunner.class)
public class WaterTest {

    @Test
    public void cupDrunkOnTheWaterScreenIsInTheDaysTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WaterPlanPrefs.INSTANCE.setModuleEnable(true);

        DrinkDetailActivity detail = Robolectric.buildActivity(DrinkDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WeekDrinkView water = detail.findViewById(R.id.week_drink_view);
        water.findViewById(R.id.img_sound).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(DrinkWaterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, cups(app));
    }

    private static int cups(Context context) throws Exception {
        return (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> WaterRecordSetRecord.Companion.getInstance().query(context, continuation));
    }
}

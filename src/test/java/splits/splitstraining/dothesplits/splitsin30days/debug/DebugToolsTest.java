package splits.splitstraining.dothesplits.splitsin30days.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.state.WorkoutDao;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs;
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper;
import splits.splitstraining.dothesplits.splitsin30days.utils.StreakWidgetUpdaterKtKt;

/** Developer tools: the streak test data and the debug-only purchase switches. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    @Test
    public void streakTestDataIsCountedByTheStreak() throws InterruptedException {
        DebugStreakActivity activity = Robolectric.buildActivity(DebugStreakActivity.class).setup().get();
        // Start date four days back; the end stays today.
        activity.findViewById(R.id.button4).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -4);
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button1).performClick();
        for (int i = 0; i < 100 && WorkoutDao.getWorkouts(activity, true).size() < 5; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, WorkoutDao.getWorkouts(activity, true).size());
        assertEquals(5, StreakWidgetUpdaterKtKt.updateWidget(activity).getLatestStreak());
    }

    @Test
    public void proAndSkipPurchaseSwitchesPassNoPurchaseCheckInANormalStart() {
        Application app = RuntimeEnvironment.getApplication();
        DebugPrefs.INSTANCE.setDebugIsPro(true);
        DebugPrefs.INSTANCE.setDebugSkipPurchases(true);
        boolean[] granted = {false};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PurchaseHelper.INSTANCE.purchase(activity, null, null, false, sku -> { granted[0] = true; return kotlin.Unit.INSTANCE; });

        assertFalse(PurchaseHelper.isPurchased(app));
        assertFalse(granted[0]);
    }
}

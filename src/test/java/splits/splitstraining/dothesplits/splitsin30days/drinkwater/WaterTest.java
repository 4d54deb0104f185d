/*
 * Checks the water tracker in two ways. One test goes from the Report tab's drink card through its
 * unlock dialog and on to the detail and drink screens, where it logs one cup and then waits for
 * the card's label to show it. The other writes a database file by hand with raw SQL at version 2
 * and opens it with Room. Both read the stored cups through cups(), which blocks on the suspending
 * query of WaterRecordSetRecord.
 */
package splits.splitstraining.dothesplits.splitsin30days.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.room.Room;

import com.zaldadex.workout.waterplan.data.WaterRecordRepository;
import com.zaldadex.workout.waterplan.data.WaterRecordSetRecord;

import java.time.Duration;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;

/** Water turned on from the Report tab's card; a cup drunk from the water screen is the card's day total. */
@RunWith(RobolectricTestRunner.class)
public class WaterTest {

    @Test
    public void cupDrunkOnTheWaterScreenIsInTheDaysTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Home is opened straight at the tab that holds the drink card, through the tab extra with
        // value 3.
        Intent intent = new Intent(app, HomeActivity.class).putExtra(HomeActivity.tabExtraTag, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DailyDrinkView card = home.findViewById(R.id.daily_drink_view);
        card.findViewById(R.id.round_text).performClick();
        // The unlock button in the dialog opened from the card turns water on; the second of clock
        // time lets the work it posts run.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_drink_unlock_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.getChildAt(0).performClick();
        // Each screen is only recorded as an intent, so every next screen is rebuilt from
        // getNextStartedActivity().
        DrinkDetailActivity detail = Robolectric.buildActivity(DrinkDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WeekDrinkView water = detail.findViewById(R.id.week_drink_view);
        water.findViewById(R.id.img_sound).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DrinkWaterActivity drink = Robolectric.buildActivity(DrinkWaterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Ten simulated seconds let the drink screen's delayed work finish before Done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        drink.findViewById(R.id.tvDone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After Done and two more seconds, exactly one cup is stored.
        assertEquals(1, cups(app));
        // The count is read off the main thread; the card's label follows its ring animation.
        TextView total = card.findViewById(R.id.label1);
        // Up to 50 rounds: the real sleep gives the background count time, and each idle moves the
        // ring animation one second so the label can update.
        for (int i = 0; i < 50 && !"1".equals(total.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("1", total.getText().toString());
    }

    @Test
    public void aStoredWaterDatabaseOfTheDeclaredVersionOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the file Room will open: the records table laid out by hand with one row, the
        // room_master_table holding the identity hash Room compares with its own schema, and the
        // user version that Room compares with its declared version.
        SQLiteDatabase db = app.openOrCreateDatabase("water_record_db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE `water_records` (`date` INTEGER NOT NULL, `day` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `cup_size` INTEGER NOT NULL, `cup_unit` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("INSERT INTO water_records VALUES(1, 0, 0, 250, 0)");
        db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT INTO room_master_table VALUES(42, 'cc5020622f99133db469523f1e706149')");
        db.setVersion(2);
        db.close();
        WaterRecordRepository water = Room.databaseBuilder(app, WaterRecordRepository.class, "water_record_db").build();
        // Room rejects queries on the main thread by default, so the read runs on a single-thread
        // executor; get() blocks and rethrows any failure, and one row is expected.
        assertEquals(1, Executors.newSingleThreadExecutor().submit(() -> water.getRecordDao().getAll().size()).get().intValue());
    }

    /**
     * runBlocking, passed a lambda that takes the continuation, calls the suspending query from
     * Java; the result arrives as an Object and is unboxed as Integer.
     */
    private static int cups(Context context) throws Exception {
        return (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> WaterRecordSetRecord.Companion.getInstance().query(context, continuation));
    }
}

/*
 * Feeds the guide's view model three events and checks what ends up in shared preferences
 * afterwards. There must be exactly one reminder at 21:30 with the manual-reminder flag set, and
 * difficulty level 2 as seen by two separate readers.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.cylalor.thirtydaylib.utils.TdTools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.datetime.AppPreferences;
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideAction;
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.GuideViewModel;
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil;

/** What the guide's pages store is what the app reads back afterwards. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void theGuideStoresTheReminderTimeAndTheLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // ViewModelProvider on the activity returns the instance the activity itself uses, so the
        // events below reach the guide's own model.
        GuideViewModel model = new ViewModelProvider(guide).get(GuideViewModel.class);

        model.onEvent(new GuideAction.SetReminderTime(21, 30));
        model.onEvent(GuideAction.Idle.INSTANCE);
        model.onEvent(new GuideAction.SetSelectDifficulty(2, -1));
        // Runs the work the events posted to the main looper before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Reminders are stored as a JSON array string; the default [] parses to an empty array
        // when nothing was stored.
        JSONArray reminders = new JSONArray(SPUtil.INSTANCE.getPreferences(app).getString("reminders", "[]"));
        assertEquals(1, reminders.length());
        JSONObject reminder = reminders.getJSONObject(0);
        assertEquals(21, reminder.getInt("hour"));
        assertEquals(30, reminder.getInt("minute"));
        assertTrue(SPUtil.INSTANCE.getPreferences(app).getBoolean("has_set_reminder_manually", false));
        assertEquals(2, TdTools.getLevelPos(app));
        // The default -1 keeps an absent key apart from a stored level.
        assertEquals(2, AppPreferences.getInt(app, "tag_level_last_pos", -1));
    }
}

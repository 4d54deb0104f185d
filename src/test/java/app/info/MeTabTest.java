/*
 * Drives the home screen's Me tab under Robolectric and checks where each row leads. The meTab
 * helper builds HomeActivity on that tab, and the two tap overloads click a view and return the
 * next activity intent it started. Between steps, every test runs the main looper for one second
 * of fake time so that posted work finishes before views or intents are read. Other tests follow
 * the language dialog into the restarted splash screen, toggle the debuggable flag to reach the
 * developer screen, and carry a weight unit choice through to the report tab.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import app.datetime.AppPreferences;
import app.ids.ViewIds;
import app.language.LanguageManager;
import res.Ids;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.activities.GeneralSettingActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.UnitActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutSettingActivity;
import splits.splitstraining.dothesplits.splitsin30days.debug.DebugActivity;

/** Home's Me tab: its rows, the language, and the developer screen behind the version row. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives the data directory a StatFs size of 1,000,000 blocks, with 500,000 free and
        // 500,000 available, so size queries on it return these figures in every test.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
    }

    private HomeActivity meTab() {
        // Extra value 4 is the tab this helper treats as Me; the weight unit test passes 3 to open
        // the report instead.
        Intent me = new Intent(app, HomeActivity.class).putExtra(HomeActivity.tabExtraTag, 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, me).setup().get();
        // Runs tasks posted or delayed within the next second of fake time, so views filled in
        // after setup exist before any test looks them up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    private Intent tap(HomeActivity home, int row) {
        return tap(home, home.findViewById(row));
    }

    /**
     * Returns the earliest activity intent the given activity has started and no earlier call has
     * taken, or null when the click started nothing.
     */
    private Intent tap(android.app.Activity home, android.view.View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void meTabRowsOpenTheirScreens() {
        HomeActivity home = meTab();
        assertEquals(GeneralSettingActivity.class.getName(), tap(home, R.id.setting_general).getComponent().getClassName());
        // The workout row is nested inside the setting_workout view, so the click goes to that
        // inner row.
        assertEquals(WorkoutSettingActivity.class.getName(), tap(home, home.findViewById(R.id.setting_workout).findViewById(R.id.workoutRow)).getComponent().getClassName());
    }

    @Test
    public void aLanguagePickedIsTheLocaleTheAppRestartsIn() {
        HomeActivity home = meTab();
        home.findViewById(R.id.setting_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Ends as the last index whose locale language is "de". The test clicks the dialog row at
        // that same index, so it relies on the dialog listing the selected languages in this
        // order.
        int german = -1;
        for (int i = 0; i < LanguageManager.INSTANCE.getSelectedLanguages().size(); i++) {
            if (LanguageManager.INSTANCE.getSelectedLanguages().get(i).getLocale().getLanguage().equals("de")) german = i;
        }
        list.performItemClick(list.getAdapter().getView(german, null, list), german, german);
        shadowOf(Looper.getMainLooper()).idle();

        // The restart is read from the application's shadow, not the home activity's, because that
        // is where this test expects it to be recorded.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("updateLanguage", false));
        // Only create runs, which is enough to see the locale the splash screen's resources took
        // on from the restart intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).create().get();
        assertEquals("de", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theDeveloperScreenOpensFromTheVersionRowOnlyInDeveloperMode() {
        HomeActivity home = meTab();
        // Without the debuggable flag, tapping the version row starts no activity.
        assertNull(tap(home, R.id.setting_version));

        // Sets the flag on the application's own ApplicationInfo. The finally block clears it
        // again even when an assertion fails.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            Intent debug = tap(home, R.id.setting_version);
            assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());
            // Building the debug screen with the captured intent shows that the intent is enough
            // to start it.
            Robolectric.buildActivity(DebugActivity.class, debug).setup();
        } finally {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void theShareRowSendsTheShareText() {
        Intent send = tap(meTab(), R.id.setting_share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is share_body formatted with share_text, followed directly by the
        // fixed link with no separator.
        assertEquals(app.getString(R.string.share_body, app.getString(R.string.share_text)) + "https://share.example/app",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The served app-update library finds no update here. */
    @Test
    public void withNoUpdateAvailableNoUpdateRowShows() {
        assertNull(meTab().findViewById(R.id.setting_upgrade));
    }

    @Test
    public void aWeightUnitChangedOnTheMeTabIsTheUnitTheReportShows() {
        GeneralSettingActivity general = Robolectric.buildActivity(GeneralSettingActivity.class, tap(meTab(), R.id.setting_general)).setup().get();
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class, tap(general, general.findViewById(Ids.unit))).setup().get();
        tap(units, units.findViewById(ViewIds.weightUnitRow));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(1, AppPreferences.getWeightUnit(app));

        // Tab 3 opens the report page, whose weight chart shows the unit label.
        Intent report = new Intent(app, HomeActivity.class).putExtra(HomeActivity.tabExtraTag, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, report).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView unit = home.findViewById(R.id.weight_chart_layout).findViewById(ViewIds.unit_text);
        // Weight unit 1, as chosen above, is expected to show the kilogram label.
        assertEquals(app.getString(R.string.unit_kg), unit.getText().toString());
    }
}

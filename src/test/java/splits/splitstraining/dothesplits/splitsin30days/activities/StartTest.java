/*
 * Checks the program's start-up paths. A new user goes from the splash to the welcome screen. Low
 * storage halts the splash at a dialog, and its button finishes the splash. The app verifier
 * refuses a store address for another package and finishes its screen once its dialog is
 * confirmed. setUp gives every test enough free space, and the low-storage test overrides that.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import splits.splitstraining.dothesplits.splitsin30days.base.App;
import verify.AppVerifier;

/** The program's start: the Application from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A device with 2 GB free on its data partition.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
    }

    private Intent launcherIntent() {
        // The intent a launcher fires, whose component must be the splash activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void newUserGoesFromTheLauncherToTheWelcomeScreen() {
        // Robolectric builds the Application named in the manifest, so this checks the declared
        // class.
        assertTrue(app instanceof App);
        Intent launch = launcherIntent();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash is shown fullscreen, without the status bar.
        assertTrue((splash.get().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // No ad ever loads: the splash moves on by its own timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes once it has moved on to the welcome screen.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void lowStorageStopsTheStartAtADialog() {
        // 1,000 free blocks, a five-hundredth of setUp's 2 GB, is about 4 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000, 1_000);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Nothing was started, because the start stopped at the dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish happens only once the looper runs the click's work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void anAppUnderAnotherPackageIsStoppedByTheVerification() {
        ActivityController<WelcomeActivity> other = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The package id in this address is not the app's own, so verification must fail.
        boolean verified = AppVerifier.verify(other.get(),
                "https://play.google.com/store/apps/details?id=some.other.app");

        assertFalse(verified);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog starts a view intent and finishes the activity that was checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(other.get().isFinishing());
    }
}

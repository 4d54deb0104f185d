/*
 * Starts the app from its launcher intent and follows onboarding to Home. It checks which tab Home
 * selects for a returning user or from either tab extra, and how the rate dialog that appears on
 * some Home starts answers a star tap. startFromLauncher and rateOnStart both idle the main
 * looper, so timers and posted work run before the started intent or the dialog is read.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import app.datetime.AppPreferences;
import app.state.ProgressState;
import androidx.appcompat.widget.StarCheckView;
import org.robolectric.shadows.ShadowDialog;
import splits.splitstraining.dothesplits.splitsin30days.utils.RatePrefs;
import splits.splitstraining.dothesplits.splitsin30days.R;
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil;

/** Onboarding and the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Same free space as StartTest, whose low-storage case shows that too little space stops
        // the splash at a dialog.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000);
        // The rating prefs are kept in memory across this class's tests: each test starts unrated.
        RatePrefs.INSTANCE.setHasRateUs(false);
    }

    private Intent startFromLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Five seconds of looper time let the splash's own timer move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Null if the splash started nothing; otherwise the intent is removed from the app's list
        // as it is returned.
        return shadowOf(app).getNextStartedActivity();
    }

    private int selectedTab(HomeActivity home) {
        // Answers the menu item id that the bottom navigation has selected.
        return ((BottomNavigationView) home.findViewById(R.id.main_bottom_nav)).getSelectedItemId();
    }

    @Test
    public void aNewUserGoesThroughTheWelcomeScreenToHome() {
        Intent welcome = startFromLauncher();
        // Built from the intent the splash started, as the system would build it.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();

        activity.findViewById(R.id.titleView)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A release build without the long guide goes home and marks the progress as restored.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("old", ProgressState.INSTANCE.getCurrentTag());

        // Once home, the user is no longer new: the next start goes straight home.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertEquals(HomeActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void aReturningUserStartsOnThePlanTab() {
        // Marks both the first launch and the guide as done, so the splash goes straight to Home.
        AppPreferences.setFirstLaunch(app, false);
        SPUtil.INSTANCE.getPrefs(app).edit().putBoolean(SPUtil.INSTANCE.getGuideKey(), false).commit();

        Intent home = startFromLauncher();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // With no tab extra, Home opens on the plan tab.
        assertEquals(R.id.home_tab_plan, selectedTab(activity));
    }

    @Test
    public void aTabExtraOpensItsTab() {
        // Index 3 under tabExtraTag selects the report tab, and index 4 under EXTRA_TAB_INDEX
        // selects the me tab, so both keys are read.
        Intent report = new Intent(app, HomeActivity.class).putExtra(HomeActivity.tabExtraTag, 3);
        assertEquals(R.id.home_tab_report, selectedTab(Robolectric.buildActivity(HomeActivity.class, report).setup().get()));

        Intent me = new Intent(app, HomeActivity.class).putExtra(HomeActivity.EXTRA_TAB_INDEX, 4);
        assertEquals(R.id.home_tab_me, selectedTab(Robolectric.buildActivity(HomeActivity.class, me).setup().get()));
    }

    @Test
    public void theFourthStartOfHomeAsksForARatingAndFewStarsOpenFeedback() {
        // Three stars, fewer than five, lead to feedback instead of the store.
        rateOnStart(4, 3);

        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, RatePrefs.INSTANCE.getHasRateUs());
    }

    @Test
    public void fiveStarsAreRecordedAndOpenTheStorePage() {
        // The ninth start asks as well; five stars set the five-star flag and open a page with the
        // market scheme.
        rateOnStart(9, 5);

        assertEquals(true, RatePrefs.INSTANCE.getHasRateUsWith5Star());
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }

    /** Starts Home for the start-th time and taps the n-th star of the rate dialog it shows. */
    private void rateOnStart(int start, int n) {
        // rate0 holds the Home starts so far: for start 4 it is set to 3, and the setup below
        // makes this the fourth.
        RatePrefs.INSTANCE.setIntPref("rate0", start - 1);
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // If no dialog was shown, getLatestDialog gives null and this line throws. The stars are
        // taken as ordered siblings under the first star's parent, so star n is child n - 1.
        android.view.View stars = findStar(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ((android.view.ViewGroup) stars.getParent()).getChildAt(n - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StarCheckView findStar(android.view.View view) {
        // Searches depth-first in child order and answers the first star found, or null.
        if (view instanceof StarCheckView) return (StarCheckView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                StarCheckView found = findStar(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

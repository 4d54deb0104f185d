package config;

import android.content.Intent;

import java.util.Locale;

import adrequest.CardConfig;
import com.obrobex.customplan.ActionPlayerFactory;
import com.obrobex.customplan.PlanUtils;

/**
 * The host's settings for the custom-plan and workout screens, held in one process-wide instance:
 * the locale those screens attach with, their banner switch and ad requests, and the screen a
 * finished workout returns to.
 */
public class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Locale the custom-plan screens apply to their context when attached. */
    public Locale locale = Locale.getDefault();

    /** When false the custom-plan screens show no banner. */
    public boolean showTimer;

    /** Ad requests for the custom-plan screens' banner. */
    public CardConfig interstitialConfig = new CardConfig();

    /** Ad requests for the workout that is about to start. */
    public CardConfig cardConfig;

    /** Where the workout screens go back to when the workout ends. */
    public Intent returnIntent;

    /** Asset folder of the exercise frames, e.g. "tai/" (the plan settings' title). */
    public String title;

    /** Asset name of the exercise sort list (the plan settings' subtitle). */
    public String subtitle;

    /** Version of the sort list; a stored list of another version is reloaded. */
    public int mode = 2;

    /** Picks the second frame set of an exercise when true. */
    public boolean useCache;

    /** Shows the muscle-group tabs above the exercise list. */
    public boolean showCategoryTabs;

    /** Labels each exercise of the list with its id (debug builds). */
    public boolean showDebugInfo;

    /** Sends an exercise video to the browser instead of playing it in place. */
    public boolean openVideoInBrowser;

    /** Shows the exercise info dialog at the bottom, full width. */
    public boolean showAsBottomSheet;

    public boolean enableAds, autoStart;

    public PlanUtils.FrameMapProvider frameMapProvider;
    public PlanUtils.FramesProvider framesProvider;
    public PlanUtils.IndexProvider indexProvider;
    public PlanUtils.IndexCallback indexCallback;
    public PlanUtils.ActionSelectListener clickListener;
    public PlanUtils.ActivityFilter activityFilter;
    public PlanUtils.ResultCallback resultCallback;
    public PlanUtils.MessageCallback stringCallback;
    public ActionPlayerFactory actionPlayerFactory;
}

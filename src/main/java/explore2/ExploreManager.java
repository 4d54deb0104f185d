/*
 * Keeps process-wide state for the explore feature in static fields and starts its background
 * loading. init stores the host callbacks and requires an Application context. It then starts one
 * thread that either launches the UI-test path or loads assets, tips, data and a fallback config.
 * In the loading case the thread stores the config and then counts down initLatch. Callers that
 * need the config wait on getInitLatch first; the other static methods forward to the
 * ExploreResourceLoader singleton or return stored fields.
 */
package explore2;

import exploreloader.ExploreConfigFallback;
import exploreloader.ExploreDataLoader;
import exploreloader.ExploreResourceLoader;
import exploreloader.ExploreSettings;
import exploreloader.ExploreTipsLoader;
import exploreloader.ExploreUiTestLauncher;

import exploremodel.DayPlan;
import exploremodel.ExploreConfig;
import exploremodel.WorkoutData;

import android.app.Application;
import android.content.Context;

import app.exercise.ActionLibrary;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ExploreManager {

    /**
     * Nothing in this class assigns it, so isEnabled always returns true.
     */
    private static boolean enabled = true;

    public static Map<Long, WorkoutData> filterEntries(Context context, Map<Long, WorkoutData> source) {
        return ExploreResourceLoader.getInstance().filterItems(context, source);
    }

    public static Map<Long, DayPlan> mergeEntries(Context context, Map<Long, WorkoutData> entries, Map<Long, DayPlan> dayPlans) {
        return ExploreResourceLoader.getInstance().mergeItems(context, entries, dayPlans);
    }


    private static Context appContext;
    private static boolean initialized;

    /**
     * Assigned by init on the calling thread, before the loader thread starts, when not in UI
     * test mode. It stays null in UI test mode and before init runs.
     */
    private static volatile CountDownLatch initLatch;
    /**
     * This latch is created inside the loader thread, not in init, so getUiTestLatch can still
     * return null just after init returns in UI test mode.
     */
    private static CountDownLatch uiTestLatch;

    private static String sessionTag;

    public static Context getAppContext() {
        return appContext;
    }

    private static ExploreHostCallbacks hostCallbacks;
    /**
     * Written by the loader thread. A reader that has returned from awaiting initLatch sees the
     * value stored before countDown, because CountDownLatch orders those actions.
     */
    private static ExploreConfig exploreConfig;

    public static ExploreConfig getExploreConfig() {
        return exploreConfig;
    }

    public static ExploreHostCallbacks getHostCallbacks() {
        return hostCallbacks;
    }

    public static void fetchItemAsync(Context context, long itemId,
                                      ExploreResourceLoader.LoadCallback callback) {
        ExploreResourceLoader.getInstance().fetchItem(context, itemId, callback);
    }

    public static CountDownLatch getInitLatch() {
        return initLatch;
    }

    public static CountDownLatch getUiTestLatch() {
        return uiTestLatch;
    }

    public static void init(Context context, String tag, ExploreHostCallbacks callbacks) {
        // The callbacks and tag are stored before the null check, so a null context still replaces
        // them but starts no loading.
        hostCallbacks = callbacks;
        sessionTag = tag;
        if (context == null) {
            return;
        }
        if (context instanceof Application) {
            appContext = context;
            initialized = true;
        } else {
            // This throw happens after hostCallbacks and sessionTag have already been replaced.
            throw new RuntimeException("ExploreManager.init must in Application");
        }
        ActionLibrary.INSTANCE.setupLanguages(context, null);
        // Computed before the thread starts, using the callbacks just stored. It is true only when
        // those callbacks report enabled and the explore_uitest setting is set.
        final boolean uiTest = isUiTestMode(context);
        final CountDownLatch latch = new CountDownLatch(1);
        if (!uiTest) {
            initLatch = latch;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (uiTest) {
                    uiTestLatch = new CountDownLatch(1);
                    ExploreUiTestLauncher.launch(context);
                } else {
                    ExploreSettings.loadDefaultAssets(context, "explore_defaultassets", tag);
                    ExploreTipsLoader.loadTips(context, tag);
                    ExploreDataLoader.loadData(context.getApplicationContext());
                    ExploreConfig fallback = ExploreConfigFallback.load(context.getApplicationContext());
                    setExploreConfig(fallback);
                    // Reached only after every load step returns. If any step throws, the thread
                    // ends first and the count stays at one.
                    latch.countDown();
                }
            }
        }).start();
    }


    public static boolean isHostEnabled() {
        if (hostCallbacks != null) {
            return hostCallbacks.isEnabled();
        }
        return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isUiTestMode(Context context) {
        if (isHostEnabled() && context != null) {
            return ExploreSettings.getBoolean(context, "explore_uitest", false);
        }
        return false;
    }

    public static void setExploreConfig(ExploreConfig config) {
        exploreConfig = config;
    }

    public interface ExploreHostCallbacks {

        boolean isEnabled();

        void logEvent(String name, String params);

        Context wrapContext(Context context);
    }

}

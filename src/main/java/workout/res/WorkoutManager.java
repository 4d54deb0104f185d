/*
 * Holds global workout setup. init must be called from the Application on the main thread; it
 * stores the config, then sets up languages, the tracker and storage, in that order. getInstance
 * creates the single manager lazily but throws until init has stored a config, so init has to come
 * first. openStream reads a path either from the app's assets or from the file system.
 */
package workout.res;

import android.app.Application;
import android.content.Context;

import app.exercise.ActionLibrary;
import startup.StorageHelper;
import startup.Tracker;
import support.WorkoutConfig;
import support.WorkoutUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WorkoutManager {
    private static WorkoutManager instance;
    private static WorkoutConfig config;

    private WorkoutManager() {
    }

    public static WorkoutManager getInstance() {
        if (instance == null) {
            instance = new WorkoutManager();
        }
        checkInitialized();
        return instance;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void init(Context context, WorkoutConfig c) {
        if (!(context instanceof Application)) {
            throw new RuntimeException("Init must in Application");
        }

        if (!WorkoutUtils.isMainThread()) {
            throw new RuntimeException("Must in UiThread");
        }

        // c is stored before the null check, so calling init with null also clears a config set
        // earlier, and isInitialized then returns false.
        WorkoutManager.config = c;
        if (WorkoutManager.config == null) {
            throw new RuntimeException("WorkoutConfig in null");
        }

        ActionLibrary.INSTANCE.setupLanguages(context, WorkoutManager.config.getLanguages());

        Tracker.init(c.getTrackerSetting());
        StorageHelper.init(context);

        StorageHelper.prepare(context);
    }

    private static void checkInitialized() {
        if (WorkoutManager.config == null) {
            throw new RuntimeException("must init");
        }
    }

    public InputStream openStream(Context context, String url) throws IOException {
        // A path that WorkoutUtils recognises as an asset is converted by getAssetPath and opened
        // from assets; any other path is opened as a file, and a missing file throws
        // FileNotFoundException.
        if (WorkoutUtils.isAssetPath(url)) {
            return context.getAssets().open(WorkoutUtils.getAssetPath(url));
        } else {
            return new FileInputStream(url);
        }
    }

    public WorkoutCallback getCallback() {
        config.getCallback();
        return null;
    }

    public boolean isEnabled() {
        config.getCallback();
        return false;
    }

    public interface WorkoutCallback {

    }
}

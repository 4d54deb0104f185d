// Stand-in for the ad SDK's entry point (ad SDK not served): records the host activity and init parameters; no network is initialised.
package adsdk;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public class AdSdkManager {
    private static AdSdkManager instance;
    private WeakReference<Activity> attached;
    private boolean initialized;
    private String language;
    private Class<?> splashClass;
    private EventListener eventListener;

    public interface EventListener {
        void onEvent(String name, String value);
    }

    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    public void init(Application application, String language, Class<?> splashClass, EventListener listener) {
        this.language = language;
        this.splashClass = splashClass;
        this.eventListener = listener;
        this.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

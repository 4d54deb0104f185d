/*
 * Chains in front of the previous default uncaught exception handler. On construction it stores a
 * random long id in the "Global" preferences, but only when none is stored yet. For each uncaught
 * exception it bumps a persisted counter, then checks the exception class, its stack frames, its
 * message and the thread name. Certain matches call AdConfig.recordAdError, and one crash can
 * trigger several calls. Finally it forwards the exception to the handler that was the default
 * when this object was created.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import ads2.AdConfig;

public class UCEHandler implements Thread.UncaughtExceptionHandler {
    private Context appContext;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Global", 0);
    }

    public static String getAnrUuid(Context context) {
        return getPrefs(context).getString("anr_uuid", "");
    }

    /**
     * apply writes asynchronously. That is enough here because the id is written from the
     * constructor, not from a crash.
     */
    public static void saveAnrUuid(Context context, String id) {
        getPrefs(context).edit().putString("anr_uuid", id).apply();
    }

    public int getAnrTracker(Context context) {
        return getPrefs(context).getInt("anr_tracker", 0);
    }

    public void saveAnrTracker(Context context, int time) {
        // commit writes synchronously, so the counter reaches disk before the default handler runs
        // and the process can end.
        getPrefs(context).edit().putInt("anr_tracker", time).commit();
    }

    public UCEHandler(Context context) {
        this.appContext = context;
        // This captures whatever default handler is installed at construction time. Exceptions are
        // passed on to that handler, not to any handler installed later.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (getAnrUuid(context).equals("")) {
            Random random = new Random();
            saveAnrUuid(context, "" + random.nextLong());
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        int count = getAnrTracker(this.appContext);
        // The first recorded crash jumps the counter straight to 1000, and each later one adds 1.
        // So a stored 0 becomes 1000, and 1000 becomes 1001.
        saveAnrTracker(this.appContext, (count < 1000) ? 1000 : (count + 1));
        StackTraceElement[] elements = ex.getStackTrace();
        String exName = "" + ex.getClass().getName();
        // Matching is by exact class name, so subclasses of these exception types are not matched
        // here.
        if (exName.equals("java.lang.NullPointerException") || exName.equals("java.lang.IllegalArgumentException")) {
            StackTraceElement[] frames = elements;
            int i = frames.length;
            // Each matching frame calls recordAdError, so a trace with several matching frames
            // records several errors.
            for (int k = 0; k < i; k++) {
                StackTraceElement traceElement = frames[k];
                if (traceElement == null)
                    continue;
                String className = "" + traceElement.getClassName();
                // This rule needs all three conditions at once: the class-name fragment, the
                // method name and the line number.
                if (className.contains("zo") && traceElement.getMethodName().equals("a") && traceElement.getLineNumber() == 172)
                    AdConfig.recordAdError(this.appContext);
                if (className.contains("android.webkit.WebViewClassic"))
                    AdConfig.recordAdError(this.appContext);
                if (className.contains("com.google.android.gms.ads"))
                    AdConfig.recordAdError(this.appContext);
                if (className.contains("com.android.webview.chromium"))
                    AdConfig.recordAdError(this.appContext);
            }
        } else if (exName.equals("java.lang.SecurityException")) {
            // Prefixing with "" turns a null message into the text "null", so contains cannot
            // throw here.
            String message = "" + ex.getMessage();
            if (message.contains("READ_GSERVICES")) {
                AdConfig.recordAdError(this.appContext);
            }
        } else if (exName.equals("java.lang.SecurityException")) {
            StackTraceElement[] frames = elements;
            int i = frames.length;
            for (int j = 0; j < i; j++) {
                StackTraceElement traceElement = frames[j];
                if (traceElement != null) {
                    String className = "" + traceElement.getClassName();
                    if (className.contains("com.google.android.gms.analytics")) {
                        ;
                    }
                }
            }
        }
        // The message and thread-name checks run for every exception type, in addition to any
        // match found above.
        String message2 = "" + ex.getMessage();
        if (message2.contains("Cannot load WebView"))
            AdConfig.recordAdError(this.appContext);
        if (thread.getName() != null && thread.getName().contains("AdWorker"))
            AdConfig.recordAdError(this.appContext);
        // The exception always reaches the captured handler after recording, so the platform's
        // normal crash behaviour still follows.
        this.defaultHandler.uncaughtException(thread, ex);
    }
}

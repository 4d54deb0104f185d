/*
 * Routes background work onto five shared executors created when the class loads. Network and
 * ad-load work use fixed pools of six threads each; serial, tracking and log work use
 * single-thread executors that run tasks one at a time in submission order. Ad-load tasks wait in
 * pendingTasks until flushPendingTasks releases them and sets the flag.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncExecutors {

    public static final Executor networkExecutor;
    public static final Executor serialExecutor;
    public static final Executor adLoadExecutor;
    public static final Executor trackingExecutor;
    public static final Executor logExecutor;
    public static final List pendingTasks;

    static {
        pendingTasks = new ArrayList();
        networkExecutor = Executors.newFixedThreadPool(6);
        serialExecutor = Executors.newSingleThreadExecutor();
        adLoadExecutor = Executors.newFixedThreadPool(6);
        trackingExecutor = Executors.newSingleThreadExecutor();
        logExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * mainHandler is declared further down but is read only when execute runs, and by then class
     * initialization has assigned it.
     */
    public static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable r) {
            mainHandler.post(r);
        }
    };

    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runLogged(Runnable task) {
        logExecutor.execute(task);
    }
    public static void runSerial(Runnable task) {
        serialExecutor.execute(task);
    }
    public static void runOnNetwork(Runnable task) {
        networkExecutor.execute(task);
    }
    public static void runOnTracking(Runnable task) {
        trackingExecutor.execute(task);
    }
    public static void runOnAdLoad(Runnable command) {
        // Tasks are queued until flushPendingTasks() marks initialization as finished
        if (!initialized.get()) {
            // The check is repeated under the lock because flushPendingTasks may finish between
            // the first check and here. Without the second check, a task could be added to a list
            // that was already drained and would never run.
            synchronized (pendingTasks) {
                if (!initialized.get()) {
                    pendingTasks.add(command);
                    AdLogger.d("AsyncCommand", "Can't use onAdLoadExecutor - sdk initialize not finished");
                    return;
                }
            }
        }
        adLoadExecutor.execute(command);
    }
    /**
     * Always posts, even when called on the main thread, so r runs on a later pass of the main
     * Looper.
     */
    public static void runOnMainThread(Runnable r) {
        mainThreadExecutor.execute(r);
    }

    public static void runDelayed(Runnable r, int delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    public static void flushPendingTasks() {

        // Setting the flag before releasing the lock means a runOnAdLoad call waiting on that lock
        // sees true and submits directly. Tasks are submitted in queue order, but the six-thread
        // pool may run them at the same time.
        synchronized (pendingTasks) {
            Iterator runnableIterator = pendingTasks.iterator();

            while(runnableIterator.hasNext()) {
                Runnable runnable = (Runnable)runnableIterator.next();
                adLoadExecutor.execute(runnable);
            }

            pendingTasks.clear();
            initialized.set(true);
        }
    }
}

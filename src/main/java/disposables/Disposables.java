/*
 * Static factories: empty returns the shared NoOpDisposable instance, and fromRunnable wraps a
 * non-null Runnable in a new RunnableDisposable.
 */
package disposables;

import io.reactivex.internal.functions.ObjectHelper;
import internal.NoOpDisposable;

public final class Disposables {
    public static Disposable empty() {
        return NoOpDisposable.INSTANCE;
    }

    public static Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }

}

/*
 * Base for queued work: run calls execute and turns any Exception into a failure on the optional
 * completion source; with none, the exception is dropped. Errors are not Exceptions and still
 * escape run.
 */
package playcore.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable {

    private final TaskCompletionSource completionSource;

    TaskRunnable() {
        this.completionSource = null;
    }

    public TaskRunnable(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    protected abstract void execute();

    final TaskCompletionSource getCompletionSource() {
        return completionSource;
    }

    public final void failWith(Exception exception) {
        TaskCompletionSource taskCompletionSource = this.completionSource;
        if (taskCompletionSource != null) {
            // trySetException leaves an already finished task untouched instead of throwing.
            taskCompletionSource.trySetException(exception);
        }
    }

    public final void run() {
        try {
            execute();
        } catch (Exception exception) {
            failWith(exception);
        }
    }
}

/*
 * Runs a connection request under the ReportUiState lock: it records the caller's completion
 * source, counts one more user and hands nextTask to connect.
 */
package playcore.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

final class ConnectTask extends TaskRunnable {
    final ReportUiState connectionManager;
    final TaskCompletionSource completion;
    final TaskRunnable nextTask;

    ConnectTask(ReportUiState connectionManager, TaskCompletionSource source, TaskCompletionSource completion, TaskRunnable nextTask) {
        super(source);
        this.connectionManager = connectionManager;
        this.completion = completion;
        this.nextTask = nextTask;
    }

    @Override
    public final void execute() {
        synchronized (ReportUiState.getLock(this.connectionManager)) {
            ReportUiState.trackSource(this.connectionManager, this.completion);
            // getAndIncrement returns the old count: the first caller sees 0 and logs nothing, a
            // second sees 1 and logs, and UnbindTask later takes each count back.
            int count = ReportUiState.getBindCount(this.connectionManager).getAndIncrement();
            if (count > 0) {
                ReportUiState.getLogger(this.connectionManager).log("Already connected to the service.");
            }
            ReportUiState.connect(this.connectionManager, this.nextTask);
        }
    }
}

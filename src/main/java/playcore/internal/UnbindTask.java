/*
 * Releases one use of the ReportUiState connection under its lock, unbinding and resetting the
 * stored service state once no users remain, and otherwise leaving the connection open.
 */
package playcore.internal;

import android.content.Context;
import android.content.ServiceConnection;

final class UnbindTask extends TaskRunnable {
    final ReportUiState connectionManager;

    UnbindTask(ReportUiState uiState) {
        super();
        this.connectionManager = uiState;
    }

    @Override
    public final void execute() {
        synchronized (ReportUiState.getLock(this.connectionManager)) {
            // The short-circuit keeps the count from going below zero: 2 becomes 1 and the
            // connection stays; 1 becomes 0 and unbinds; 0 is not decremented and goes straight to
            // disconnect.
            if (ReportUiState.getBindCount(this.connectionManager).get() <= 0
                    || ReportUiState.getBindCount(this.connectionManager).decrementAndGet() <= 0) {
                if (ReportUiState.getService(this.connectionManager) != null) {
                    ReportUiState.getLogger(this.connectionManager).log("Unbind from service.");
                    Context ctx = ReportUiState.getContext(this.connectionManager);
                    ServiceConnection connection = ReportUiState.getConnection(this.connectionManager);
                    ctx.unbindService(connection);
                    ReportUiState.setBinding(this.connectionManager, false);
                    ReportUiState.setService(this.connectionManager, null);
                    ReportUiState.setConnection(this.connectionManager, null);
                }
                // Runs even when no service was stored, so the disconnect hook fires on every
                // final release.
                ReportUiState.onDisconnected(this.connectionManager);
                return;
            }
            ReportUiState.getLogger(this.connectionManager).log("Leaving the connection open for other ongoing calls.");
        }
    }
}

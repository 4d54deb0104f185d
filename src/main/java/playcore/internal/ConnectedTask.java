/*
 * Finishes a service connection: wraps the received binder, stores it on the owning ReportUiState,
 * marks binding done, then runs every queued task in list order before emptying the queue.
 */
package playcore.internal;

import android.os.IBinder;

import java.util.Iterator;

final class ConnectedTask extends TaskRunnable {
    final ServiceConnectionHandler connection;
    final IBinder binder;

    ConnectedTask(ServiceConnectionHandler connection, IBinder binder) {
        super();
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void execute() {
        ServiceInterface binder = ServiceInterface.asInterface(this.binder);
        ReportUiState.setService(this.connection.owner, binder);
        ReportUiState.onConnected(this.connection.owner);
        ReportUiState.setBinding(this.connection.owner, false);
        Iterator iterator = ReportUiState.getPendingTasks(this.connection.owner).iterator();
        while (iterator.hasNext()) {
            ((Runnable) iterator.next()).run();
        }
        // Cleared only after all tasks ran, so none is lost while the loop iterates.
        ReportUiState.getPendingTasks(this.connection.owner).clear();
    }
}

package download.listeners;

import android.util.SparseArray;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import download.assist.ResumableListener;
import download.cause.EndCause;
import download.cause.ResumeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fans every callback of one shared TaskListener out to all listeners registered under the task's
 * id. Lists are keyed by getId(), so two task objects with the same id share one list.
 */
public class ListenerDispatcher {

    /**
     * This single instance is what gets enqueued. Each callback looks up the listeners when it
     * fires, so a listener registered after enqueue still gets the later callbacks.
     */
    final TaskListener listener = new TaskListener() {
        @Override
        public void onInfoReady(final DownloadTask task, final BreakpointInfo info) {
            // The array is a snapshot, so registering or removing listeners during the loop does
            // not change who is called in this round.
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onInfoReady(task, info);
                }
            }
        }

        @Override
        public void onConnectTrialStart(final DownloadTask task, final Map<String, List<String>> headers) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onConnectTrialStart(task, headers);
                }
            }
        }

        @Override
        public void onConnectTrialEnd(final DownloadTask task, final int responseCode,
                                      final Map<String, List<String>> responseHeader) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onConnectTrialEnd(task, responseCode, responseHeader);
                }
            }
        }

        @Override
        public void onConnectStart(final DownloadTask task, final int blockIndex, final Map<String, List<String>> requestHeaders) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onConnectStart(task, blockIndex, requestHeaders);
                }
            }
        }

        @Override
        public void onConnectEnd(final DownloadTask task, final int blockIndex, final int responseCode,
                                 final Map<String, List<String>> responseHeaders) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onConnectEnd(task, blockIndex, responseCode, responseHeaders);
                }
            }
        }

        @Override
        public void onFetchStart(final DownloadTask task, final int blockIndex, final long contentLength) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onFetchStart(task, blockIndex, contentLength);
                }
            }
        }

        @Override
        public void onFetchProgress(final DownloadTask task, final int blockIndex,
                                    final long increaseBytes) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onFetchProgress(task, blockIndex, increaseBytes);
                }
            }
        }

        @Override
        public void onFetchEnd(DownloadTask task, int blockIndex, long contentLength) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onFetchEnd(task, blockIndex, contentLength);
                }
            }
        }

        @Override
        public void onTaskStart(final DownloadTask task) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onTaskStart(task);
                }
            }
        }

        @Override
        public void onTaskEnd(final DownloadTask task, final EndCause cause,
                              final Exception realCause) {
            // Listeners are notified before the list is dropped. Anything registered for this id
            // during the loop is dropped as well.
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onTaskEnd(task, cause, realCause);
                }
            }
            // The task is finished, so its listeners are no longer needed.
            removeListeners(task.getId());
        }

        @Override
        public void onResumeResult(DownloadTask task, BreakpointInfo info, ResumeResult resumeResult) {
            final TaskListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (TaskListener listener : listeners) {
                if (listener != null) {
                    listener.onResumeResult(task, info, resumeResult);
                }
            }
        }
    };
    final SparseArray<ArrayList<TaskListener>> listenersByTask = new SparseArray<>();

    /**
     * Returns null, never an empty array, when the id has no list or an empty one. Callers must
     * check for null. The pool is copied so callers iterate apart from later changes to it.
     */
    private static TaskListener[] getListeners(DownloadTask task,
                                               SparseArray<ArrayList<TaskListener>> listenersByTask) {
        final ArrayList<TaskListener> listenerPool = listenersByTask.get(task.getId());
        if (listenerPool == null || listenerPool.size() <= 0) return null;
        final TaskListener[] listeners = new TaskListener[listenerPool.size()];
        listenerPool.toArray(listeners);
        return listeners;
    }

    /**
     * The listener is always registered. The task is enqueued only when it has no breakpoint;
     * otherwise nothing is started here.
     */
    public synchronized void bindListener(DownloadTask task, TaskListener listener) {
        registerListener(task, listener);
        if (!hasBreakpoint(task)) {
            task.enqueue(this.listener);
        }
    }

    /**
     * The list for an id is created on first use. A listener already present by equals is ignored,
     * so setAutoRecover(true) runs only on its first registration.
     */
    public synchronized void registerListener(DownloadTask task, TaskListener listener) {
        final int bindId = task.getId();
        ArrayList<TaskListener> listenerPool = listenersByTask.get(bindId);
        if (listenerPool == null) {
            listenerPool = new ArrayList<>();
            listenersByTask.put(bindId, listenerPool);
        }
        if (!listenerPool.contains(listener)) {
            listenerPool.add(listener);
            if (listener instanceof ResumableListener) {
                ((ResumableListener) listener).setAutoRecover(true);
            }
        }
    }

    /**
     * Drops the whole list for the id. Later callbacks for it reach no one until something
     * registers again.
     */
    public synchronized void removeListeners(int bindId) {
        listenersByTask.remove(bindId);
    }

    /**
     * Package-private, so a subclass in this package can replace the check.
     */
    boolean hasBreakpoint(DownloadTask task) {
        return FileCopier.hasBreakpoint(task);
    }
}

/*
 * Hands the download library one shared DownloadListener and fans each of its callbacks out to
 * every listener registered for the task's id. For each callback, the id's list is copied under a
 * lock and the copy is walked outside it, so registering or removing during dispatch does not
 * disturb the loop in progress. bindListener registers a listener and enqueues the task with the
 * shared listener unless FileCopier reports a breakpoint, while registerListener only adds. After
 * taskEnd has been dispatched, the id's list is removed, so a later run under the same id needs
 * its listeners registered again.
 */
package download.listeners;

import android.util.SparseArray;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.assist.ListenerAssist;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fans every callback of one shared DownloadListener out to all listeners registered under the task's
 * id. Lists are keyed by getId(), so two task objects with the same id share one list.
 */
public class ListenerDispatcher {

    /**
     * This is the listener passed to task.enqueue. A callback for an id with no registered
     * listeners does nothing except the header tagging in connectTrialEnd.
     */
    final DownloadListener listener = new DownloadListener() {
        @Override
        public void downloadFromBreakpoint(final DownloadTask task, final BreakpointInfo info) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            // getListeners returns null for an id with no list or an empty list, which skips
            // dispatch.
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                // registerListener does not reject null, so null entries are skipped here.
                if (listener != null) {
                    listener.downloadFromBreakpoint(task, info);
                }
            }
        }

        @Override
        public void connectTrialStart(final DownloadTask task, final Map<String, List<String>> headers) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.connectTrialStart(task, headers);
                }
            }
        }

        // The header map is tagged onto the task before the listener check, so it is stored even
        // when no listener is registered for this id.
        @Override
        public void connectTrialEnd(final DownloadTask task, final int responseCode,
                                      final Map<String, List<String>> responseHeader) {
            // Kept on the task for DownloadManager's MD5 check (download.TaskHeaders).
            task.addTag(download.TaskHeadersKt.RESPONSE_HEADER_TAG, responseHeader);
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.connectTrialEnd(task, responseCode, responseHeader);
                }
            }
        }

        @Override
        public void connectStart(final DownloadTask task, final int blockIndex, final Map<String, List<String>> requestHeaders) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.connectStart(task, blockIndex, requestHeaders);
                }
            }
        }

        @Override
        public void connectEnd(final DownloadTask task, final int blockIndex, final int responseCode,
                                 final Map<String, List<String>> responseHeaders) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.connectEnd(task, blockIndex, responseCode, responseHeaders);
                }
            }
        }

        @Override
        public void fetchStart(final DownloadTask task, final int blockIndex, final long contentLength) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.fetchStart(task, blockIndex, contentLength);
                }
            }
        }

        @Override
        public void fetchProgress(final DownloadTask task, final int blockIndex,
                                    final long increaseBytes) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.fetchProgress(task, blockIndex, increaseBytes);
                }
            }
        }

        @Override
        public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.fetchEnd(task, blockIndex, contentLength);
                }
            }
        }

        @Override
        public void taskStart(final DownloadTask task) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.taskStart(task);
                }
            }
        }

        @Override
        public void taskEnd(final DownloadTask task, final EndCause cause,
                              final Exception realCause) {
            // The copy is taken before removal, so every listener registered at this point
            // receives taskEnd.
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.taskEnd(task, cause, realCause);
                }
            }
            // The task is finished, so its listeners are no longer needed.
            removeListeners(task.getId());
        }

        @Override
        public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause resumeResult) {
            final DownloadListener[] listeners = getListeners(task, listenersByTask);
            if (listeners == null) return;
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.downloadFromBeginning(task, info, resumeResult);
                }
            }
        }
    };
    /**
     * SparseArray is not thread-safe, so every read and write synchronizes on this map. The keys
     * are task ids.
     */
    final SparseArray<ArrayList<DownloadListener>> listenersByTask = new SparseArray<>();

    /**
     * Returns a fresh array rather than the live list. Example: with two listeners registered,
     * dispatch walks an array of 2, and a third added meanwhile sees only later callbacks.
     */
    private static DownloadListener[] getListeners(DownloadTask task,
                                               SparseArray<ArrayList<DownloadListener>> listenersByTask) {
        synchronized (listenersByTask) {
            final ArrayList<DownloadListener> listenerPool = listenersByTask.get(task.getId());
            if (listenerPool == null || listenerPool.size() <= 0) return null;
            final DownloadListener[] listeners = new DownloadListener[listenerPool.size()];
            listenerPool.toArray(listeners);
            return listeners;
        }
    }

    /**
     * Both this method and registerListener lock this object; the nested call works because Java
     * monitors are reentrant. When hasBreakpoint is true the task is not enqueued here, so the
     * listener only receives callbacks if the task is started with this.listener elsewhere.
     */
    public synchronized void bindListener(DownloadTask task, DownloadListener listener) {
        registerListener(task, listener);
        if (!hasBreakpoint(task)) {
            task.enqueue(this.listener);
        }
    }

    /**
     * The list for an id is created on first use. A listener already present by equals is ignored,
     * so setAlwaysRecoverAssistModelIfNotSet(true) runs only on its first registration.
     */
    public synchronized void registerListener(DownloadTask task, DownloadListener listener) {
        final int bindId = task.getId();
        synchronized (listenersByTask) {
            ArrayList<DownloadListener> listenerPool = listenersByTask.get(bindId);
            if (listenerPool == null) {
                listenerPool = new ArrayList<>();
                listenersByTask.put(bindId, listenerPool);
            }
            // Duplicates are detected with equals, so registering the same listener twice for one
            // id leaves a single entry.
            if (!listenerPool.contains(listener)) {
                listenerPool.add(listener);
                if (listener instanceof ListenerAssist) {
                    ((ListenerAssist) listener).setAlwaysRecoverAssistModelIfNotSet(true);
                }
            }
        }
    }

    /**
     * Drops the whole list for the id, not a single listener; an unknown id is left as it is.
     */
    public synchronized void removeListeners(int bindId) {
        synchronized (listenersByTask) {
            listenersByTask.remove(bindId);
        }
    }

    /**
     * Package-private delegation to FileCopier.hasBreakpoint, used by bindListener to decide
     * whether to enqueue.
     */
    boolean hasBreakpoint(DownloadTask task) {
        return FileCopier.hasBreakpoint(task);
    }
}

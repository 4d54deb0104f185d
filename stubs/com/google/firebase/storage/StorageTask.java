// Stand-in for Cloud Storage's transfer task (firebase-storage, not served): a file copy between this device and the local bucket, run on a background thread, with its listeners called on the main thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listeners are called once, on the main thread, after the copy ends: progress listeners get only
 * the final snapshot, just before the success listeners, and none on failure, whereas the real
 * task reports progress while the bytes move.
 */
public abstract class StorageTask<SnapshotT> {

    /**
     * One daemon thread runs every transfer, so here transfers go one at a time in start order,
     * while the real library runs several at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firebase-storage-stub");
        t.setDaemon(true);
        return t;
    });
    private static final Set<StorageTask<?>> ACTIVE = new LinkedHashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StorageReference reference;
    private final List<OnProgressListener<? super SnapshotT>> progressListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super SnapshotT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private volatile boolean canceled;
    private boolean complete;
    private Exception error;
    protected long bytesTransferred;
    protected long totalByteCount = -1;

    StorageTask(StorageReference reference) {
        this.reference = reference;
    }

    static List<StorageTask<?>> activeTasks() {
        synchronized (ACTIVE) {
            return new ArrayList<>(ACTIVE);
        }
    }

    StorageReference getReference() {
        return reference;
    }

    /** Does the transfer on the background thread; throws a StorageException on failure. */
    abstract void transfer() throws Exception;

    public abstract SnapshotT getSnapshot();

    void start() {
        synchronized (ACTIVE) {
            ACTIVE.add(this);
        }
        EXECUTOR.execute(() -> {
            Exception failure = null;
            try {
                if (canceled) {
                    throw new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled.");
                }
                transfer();
            } catch (StorageException e) {
                failure = e;
            } catch (Exception e) {
                failure = new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage());
            }
            finish(failure);
        });
    }

    private void finish(Exception failure) {
        synchronized (ACTIVE) {
            ACTIVE.remove(this);
        }
        final SnapshotT snapshot = getSnapshot();
        final List<OnProgressListener<? super SnapshotT>> progress;
        final List<OnSuccessListener<? super SnapshotT>> success;
        final List<OnFailureListener> failures;
        synchronized (this) {
            complete = true;
            error = failure;
            progress = new ArrayList<>(progressListeners);
            success = new ArrayList<>(successListeners);
            failures = new ArrayList<>(failureListeners);
        }
        mainHandler.post(() -> {
            if (failure == null) {
                for (OnProgressListener<? super SnapshotT> l : progress) l.onProgress(snapshot);
                for (OnSuccessListener<? super SnapshotT> l : success) l.onSuccess(snapshot);
            } else {
                for (OnFailureListener l : failures) l.onFailure(failure);
            }
        });
    }

    public StorageTask<SnapshotT> addOnProgressListener(OnProgressListener<? super SnapshotT> listener) {
        synchronized (this) {
            if (!complete) {
                progressListeners.add(listener);
            }
        }
        return this;
    }

    public StorageTask<SnapshotT> addOnSuccessListener(OnSuccessListener<? super SnapshotT> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        if (error == null) {
            final SnapshotT snapshot = getSnapshot();
            mainHandler.post(() -> listener.onSuccess(snapshot));
        }
        return this;
    }

    public StorageTask<SnapshotT> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (error != null) {
            final Exception failure = error;
            mainHandler.post(() -> listener.onFailure(failure));
        }
        return this;
    }

    /** Stops a transfer that has not finished; a finished one can't be cancelled. */
    public synchronized boolean cancel() {
        if (complete) {
            return false;
        }
        canceled = true;
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && error == null;
    }

    /** Copies in chunks, counting the bytes, and stops with ERROR_CANCELED once cancelled. */
    void copy(File from, File to) throws IOException, StorageException {
        totalByteCount = from.length();
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(to.getPath() + ".part");
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (canceled) {
                    throw new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled.");
                }
                out.write(buffer, 0, read);
                bytesTransferred += read;
            }
        } catch (StorageException | IOException e) {
            temp.delete();
            throw e;
        }
        if (to.exists() && !to.delete() || !temp.renameTo(to)) {
            temp.delete();
            throw new IOException("Could not write " + to);
        }
    }
}

// Stand-in for Cloud Storage's download to a file (firebase-storage, not served): copies the object from the local bucket to the given file.
package com.google.firebase.storage;

import java.io.File;

/**
 * Copies the reference's local object file to the destination rather than downloading, failing
 * with the not-found code when that file is absent.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final File destination;

    FileDownloadTask(StorageReference reference, File destination) {
        super(reference);
        this.destination = destination;
    }

    @Override
    void transfer() throws Exception {
        File object = getReference().objectFile();
        if (!object.isFile()) {
            throw new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.");
        }
        copy(object, destination);
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(bytesTransferred, totalByteCount);
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public StorageReference getStorage() {
            return getReference();
        }

        public FileDownloadTask getTask() {
            return FileDownloadTask.this;
        }
    }
}

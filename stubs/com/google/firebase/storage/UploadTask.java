// Stand-in for Cloud Storage's upload (firebase-storage, not served): copies a local file into the local bucket and gives it a new generation.
package com.google.firebase.storage;

import java.io.File;

/**
 * Copies a local file into the reference's object file rather than uploading, then writes a new
 * generation whose metadata later snapshots carry; snapshots taken earlier carry null.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private final File source;
    private volatile StorageMetadata metadata;

    UploadTask(StorageReference reference, File source) {
        super(reference);
        this.source = source;
    }

    @Override
    void transfer() throws Exception {
        if (!source.isFile()) {
            throw new StorageException(StorageException.ERROR_UNKNOWN, "File not found: " + source);
        }
        copy(source, getReference().objectFile());
        metadata = getReference().writeNewGeneration();
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(bytesTransferred, totalByteCount, metadata);
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;
        private final StorageMetadata metadata;

        TaskSnapshot(long bytesTransferred, long totalByteCount, StorageMetadata metadata) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.metadata = metadata;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        public StorageReference getStorage() {
            return getReference();
        }

        public UploadTask getTask() {
            return UploadTask.this;
        }
    }
}

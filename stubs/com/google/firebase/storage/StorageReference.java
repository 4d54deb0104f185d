// Stand-in for Cloud Storage's object reference (firebase-storage, not served): each object is a file under the local bucket folder, its generation kept beside it.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StorageReference {

    private static final String GENERATION_SUFFIX = ".generation";

    private final FirebaseStorage storage;
    private final File bucketDir;
    private final String path;

    StorageReference(FirebaseStorage storage, File bucketDir, String path) {
        this.storage = storage;
        this.bucketDir = bucketDir;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String trimmed = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, bucketDir, path.isEmpty() ? trimmed : path + "/" + trimmed);
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    File objectFile() {
        return new File(bucketDir, path);
    }

    private File generationFile() {
        return new File(bucketDir, path + GENERATION_SUFFIX);
    }

    StorageMetadata readMetadata() throws IOException {
        File object = objectFile();
        if (!object.isFile()) {
            return null;
        }
        File gen = generationFile();
        String generation = gen.isFile() ? new String(java.nio.file.Files.readAllBytes(gen.toPath()), "UTF-8").trim() : "";
        return new StorageMetadata(getName(), path, generation, object.length());
    }

    /** A new upload gets a generation above the last one and above the clock. */
    StorageMetadata writeNewGeneration() throws IOException {
        long previous = 0;
        StorageMetadata old = readMetadata();
        if (old != null && !old.getGeneration().isEmpty()) {
            previous = Long.parseLong(old.getGeneration());
        }
        // The generation is made up here as the last one plus one or the clock in microseconds,
        // whichever is larger (last 5 and clock 1000 ms give 1000000), where the real service
        // assigns it itself.
        long generation = Math.max(previous + 1, System.currentTimeMillis() * 1000);
        java.nio.file.Files.write(generationFile().toPath(), String.valueOf(generation).getBytes("UTF-8"));
        return readMetadata();
    }

    public Task<StorageMetadata> getMetadata() {
        try {
            StorageMetadata metadata = readMetadata();
            if (metadata == null) {
                return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."));
            }
            return Tasks.forResult(metadata);
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage()));
        }
    }

    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(this, destinationFile);
        task.start();
        return task;
    }

    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(this, new File(uri.getPath()));
        task.start();
        return task;
    }

    public Task<Void> delete() {
        File object = objectFile();
        if (!object.exists()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."));
        }
        if (!object.delete()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, "Could not delete " + path));
        }
        generationFile().delete();
        return Tasks.forResult(null);
    }

    /** Transfers under this reference that have not finished yet. */
    public List<FileDownloadTask> getActiveDownloadTasks() {
        List<FileDownloadTask> result = new ArrayList<>();
        for (StorageTask<?> task : StorageTask.activeTasks()) {
            if (task instanceof FileDownloadTask && task.getReference().isUnder(this)) {
                result.add((FileDownloadTask) task);
            }
        }
        return result;
    }

    public List<UploadTask> getActiveUploadTasks() {
        List<UploadTask> result = new ArrayList<>();
        for (StorageTask<?> task : StorageTask.activeTasks()) {
            if (task instanceof UploadTask && task.getReference().isUnder(this)) {
                result.add((UploadTask) task);
            }
        }
        return result;
    }

    private boolean isUnder(StorageReference parent) {
        return parent.path.isEmpty() || path.equals(parent.path) || path.startsWith(parent.path + "/");
    }
}

// Stand-in for Cloud Storage's object metadata (firebase-storage, not served).
package com.google.firebase.storage;

/**
 * Keeps only name, path, generation and size; the real class also has content type.
 */
public class StorageMetadata {

    private final String name;
    private final String path;
    private final String generation;
    private final long sizeBytes;

    StorageMetadata(String name, String path, String generation, long sizeBytes) {
        this.name = name;
        this.path = path;
        this.generation = generation;
        this.sizeBytes = sizeBytes;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getGeneration() {
        return generation;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
}

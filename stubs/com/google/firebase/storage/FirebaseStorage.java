// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage, not served): the bucket is a folder on this device (java.io.tmpdir/firebase-storage, or the firebase.storage.dir system property).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final StorageReference root;

    private FirebaseStorage(File bucketDir) {
        this.root = new StorageReference(this, bucketDir, "");
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            File bucket = dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
            instance = new FirebaseStorage(bucket);
        }
        return instance;
    }

    public StorageReference getReference() {
        return root;
    }
}

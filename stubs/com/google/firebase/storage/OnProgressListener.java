// Stand-in for Cloud Storage's progress callback (firebase-storage, not served).
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}

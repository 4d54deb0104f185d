/*
 * Receives progress as a value against a maximum, and a completion notice.
 */
package exitdialog;

public interface ProgressListener {
    void onComplete();

    void onProgress(int progress, int max);
}

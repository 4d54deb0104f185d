/*
 * Receives a load's start, progress, stage changes, error, completion and three-string result.
 */
package callbacks;

public interface LoadListener {
    void onStart();

    void onError(Throwable th);

    void onProgress(int i);

    void onStageChanged(int i);

    void onComplete();

    void onResult(String str, String str2, String str3);
}

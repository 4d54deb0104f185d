package crashlytics;

import S9.F_2;

import java.io.File;

/**
 * Provides access to native session files.
 *
 */
public interface NativeSessionFiles {
    /**
     * The no-op implementation in DeferredNativeComponent returns null from every getter.
     */
    File getAppDir();

    F_2.a_2 getStore();

    File getCrashDir();

    File getMetaDir();

    File getNativeDir();

    File getCacheDir();

    File getSessionDir();
}

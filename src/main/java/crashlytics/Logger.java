package crashlytics;

import android.util.Log;

/**
 * Lightweight proxy for android.util.Log
 *
 * Internally, Crashlytics will suppress logs below INFO before printing to logcat.
 *
 */
public class Logger {

    // Shared singleton instance
    static final Logger SHARED = new Logger("FirebaseCrashlytics");

    private final String tag;

    /**
     * Lowest priority printed without asking the platform. It starts at INFO and this class never
     * changes it.
     */
    private int level;

    public Logger(final String tag) {
        this.tag = tag;

        // Default to suppressing all messages below INFO
        this.level = Log.INFO;
    }

    private boolean isLoggable(int level) {
        // Passes if the priority is at or above this logger's level, or if the platform enables it
        // for the tag. Example: with the level at INFO (4), a debug message is DEBUG (3). Since 4
        // <= 3 is false, it prints only if Log.isLoggable allows DEBUG for the tag.
        return this.level <= level || Log.isLoggable(tag, level);
    }

    /** Get an instance of the Logger. */
    public static Logger getLogger() {
        return SHARED;
    }

    /** Send a {@link Log.DEBUG} log message. */
    public void debug(String msg) {
        debug(msg, null);
    }

    /** Send a {@link Log.DEBUG} log message and log the exception. */
    public void debug(String msg, Throwable throwable) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg, throwable);
        }
    }

    /** Send an {@link Log.ERROR} log message. */
    public void error(String msg) {
        error(msg, null);
    }

    /** Send a {@link Log.ERROR} log message and log the exception. */
    public void error(String msg, Throwable throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, throwable);
        }
    }

    /** Send a {@link Log.INFO} log message. */
    public void info(String msg) {
        info(msg, null);
    }

    /** Send a {@link Log.INFO} log message and log the exception. */
    public void info(String msg, Throwable throwable) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg, throwable);
        }
    }

    /** Send a {@link Log.VERBOSE} log message. */
    public void verbose(String msg) {
        verbose(msg, null);
    }

    /** Send a {@link Log.VERBOSE} log message and log the exception. */
    public void verbose(String msg, Throwable throwable) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg, throwable);
        }
    }

    /** Send a {@link Log.WARN} log message. */
    public void warn(String msg) {
        warn(msg, null);
    }

    /** Send a {@link Log.WARN} log message and log the exception. */
    public void warn(String msg, Throwable throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, throwable);
        }
    }
}

/*
 * Prefixes each tag with "TRuntime." and writes to the Android log only when Log.isLoggable allows
 * that level for the prefixed tag. Messages are built with String.format only after that check, so
 * disabled levels skip formatting. error passes format unchanged as the message, together with the
 * throwable.
 */
package app.logging;

import android.util.Log;

public final class Logger {

	public static void debug(String tag, String format, Object arg) {
		tag = tagFor(tag);
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, String.format(format, arg));
		}
	}

	public static void debugArgs(String tag, String format, Object... args) {
		tag = tagFor(tag);
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, String.format(format, args));
		}
	}

	public static void error(String tag, String format, Throwable throwable) {
		tag = tagFor(tag);
		if (Log.isLoggable(tag, Log.ERROR)) {
			Log.e(tag, format, throwable);
		}
	}

	private static String tagFor(String tag) {
		return "TRuntime." + tag;
	}

    public static void info(String tag, String format, Object arg) {
	    tag = tagFor(tag);
	    if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(format, arg));
        }
    }

    public static void warn(String tag, String format, Object arg) {
	    tag = tagFor(tag);
	    if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(format, arg));
        }
    }

}

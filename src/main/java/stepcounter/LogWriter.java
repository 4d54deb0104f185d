/*
 * One shared instance writes both logs, and append is synchronized on it, so entries from
 * different threads don't interleave within a file. Each call opens, writes and closes the file.
 */
package stepcounter;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the step service's logs to files under filesDir/step_log: step.log for the counter,
 * soft_step.log for the software counter. A file past 1 MB is started again.
 */
public final class LogWriter {
    private static final long MAX_FILE_SIZE = 1024L * 1024L;
    private static LogWriter instance;

    /**
     * SimpleDateFormat is not thread-safe, which is why getTimeTag is synchronized.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    private LogWriter() {
    }

    public static synchronized LogWriter getInstance() {
        if (instance == null) {
            instance = new LogWriter();
        }
        return instance;
    }

    public synchronized String getTimeTag() {
        return timeFormat.format(new Date());
    }

    public void writeLog(Context context, String text) {
        append(context, "step.log", text);
    }

    public void writeSoftLog(Context context, String text) {
        append(context, "soft_step.log", text);
    }

    private synchronized void append(Context context, String name, String text) {
        if (context == null || text == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "step_log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, name);
        // The size is checked before opening: a file at or past 1 MB is opened without append and
        // so truncated, keeping each file near 1 MB plus one entry.
        boolean append = file.length() < MAX_FILE_SIZE;
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(text);
            // A newline is added only when missing, so each entry ends its own line.
            if (!text.endsWith("\n")) {
                writer.write("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

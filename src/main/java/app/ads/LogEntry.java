/*
 * Routes log records to a LogSink. Every logging method goes through logWithMode into dispatch,
 * which hands the sink this entry plus a first number, a mode and a second number. The mode is 0
 * for log and logWithDetail, 1 for info and 3 for warn, and an optional detail string may follow.
 * The sink decides what is recorded.
 */
package app.ads;

public final class LogEntry {

  /**
   * Shared default: empty tag, no detail, count -1, limit 999, mode 0, default sink. Its level and
   * text are mutable, so setLevel on it changes it for every holder.
   */
  public static final LogEntry EMPTY = new LogEntry("", null, -1, 999, 0, SinkHolder.DEFAULT_SINK);

  public int level;

  public String text;

  public final String tag;

  public final String detail;

  public final Integer count;

  public final int limit;

  public final int mode;

  public final LogSink sink;

  public LogEntry(String str, String str2, Integer num, int i, int i2, LogSink sink) {
    this.tag = str;
    this.detail = str2;
    this.count = num;
    this.limit = i;
    this.mode = i2;
    this.sink = sink;
  }

  public static LogEntry ofCounted(String str, int i, int i2, LogSink sink) {
    return new LogEntry(str, null, i, i2, 0, sink);
  }

  /**
   * Sets count -1 and mode 2, while ofCounted keeps the given count with mode 0.
   */
  public static LogEntry ofLimited(String str, int i, LogSink sink) {
    return new LogEntry(str, null, -1, i, 2, sink);
  }


  public String getText() {
    return this.text;
  }


  public AdConfig2 newBuilder(String str, String str2) {
    return new AdConfig2(this, str, str2);
  }

  public void setLevel(int i) {
    this.level = i;
  }

  public void log(int i, int i2) {
    logWithMode(i, 0, i2, null);
  }

  public final void logWithMode(int i, int i2, int i3, String str) {
    dispatch(i, i2, i3, str, null);
  }

  /**
   * Every call from this class passes null as the last argument, so the sink's second string is
   * always null here.
   */
  public final void dispatch(int i, int i2, int i3, String str, String str2) {
    this.sink.record(this, i, i2, i3, str, str2);
  }

  public void logWithDetail(int i, int i2, String str) {
    logWithMode(i, 0, i2, str);
  }


  public void setText(String str) {
    this.text = str;
  }


  public int getLevel() {
    return this.level;
  }


  public void warn(int i, int i2) {
    logWithMode(i, 3, i2, null);
  }

  public void warnWithDetail(int i, int i2, String str) {
    logWithMode(i, 3, i2, str);
  }

  public void info(int i, int i2, String str) {
    logWithMode(i, 1, i2, str);
  }
}

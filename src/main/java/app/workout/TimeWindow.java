/*
 * Describes a time range with a start and an end. A count, elapsed time and rate are attached to
 * it, and it can be used as a list Record.
 */
package app.workout;

public class TimeWindow extends Record {
    private int count = 0;
    private long elapsed = 0;
    private long end;
    private double rate;
    private long start;

    public TimeWindow() {
    }

    public TimeWindow(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Inclusive at both ends: for a window from 100 to 200, both 100 and 200 are contained, while
     * 99 and 201 are not.
     */
    public boolean contains(long time) {
        return time >= this.start && time <= this.end;
    }

    public int getCount() {
        return this.count;
    }

    public double getRate() {
        return this.rate;
    }

    public long getEnd() {
        return this.end;
    }

    public long getElapsed() {
        return this.elapsed;
    }

    public long getStart() {
        return this.start;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}

/*
 * Holds one measurement: a timestamp, a count and a numeric value.
 */
package app.workout;

public class Sample {
    public long timestamp;
    public int count;
    public double value;
}

/*
 * An immutable value passed from SyncManager to the Google Fit service; every field is set once in
 * the constructor and only read back. SyncManager.getPendingRecords builds one per finished
 * workout from its date, end time and calories, leaving title and key null.
 */
package com.cylalor.fit;

/** One finished workout as Google Fit gets it: a session with its burned calories. */
public class SyncRecord {

    private final long startTime;
    private final long endTime;
    private final String title;
    private final String key;
    private final double calories;

    public SyncRecord(long startTime, long endTime, String title, String key, double calories) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.key = key;
        this.calories = calories;
    }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    public String getTitle() { return title; }

    public String getKey() { return key; }

    public double getCalories() { return calories; }
}

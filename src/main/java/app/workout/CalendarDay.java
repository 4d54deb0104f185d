/*
 * Holds one calendar day built from a millisecond timestamp. The timestamp is split into day,
 * month and year in the default time zone, alongside a formatted date text, that day's workouts
 * and a completed flag.
 */
package app.workout;

import java.util.ArrayList;
import java.util.Calendar;

import splits.splitstraining.dothesplits.splitsin30days.utils.DateUtils;

public class CalendarDay {
    public boolean completed;
    public int dayOfMonth = 0;
    public String dateText;
    public int month = 0;
    public int year = 0;
    public ArrayList<Workout> workouts;

    public CalendarDay(long timeMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeMillis);
        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR; the month is zero-based, so
        // January is 0.
        this.dayOfMonth = instance.get(5);
        this.month = instance.get(2);
        this.year = instance.get(1);
        this.dateText = DateUtils.formatDate(instance.getTimeInMillis());
    }
}

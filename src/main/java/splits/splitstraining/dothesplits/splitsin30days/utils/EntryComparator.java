/*
 * Orders Reminder entries by time of day, first by hour and then by minute, ascending. Equal hour
 * and minute compare as 0, so for example 8:30 sorts before 9:05.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils;

import app.alarm.Reminder;

import java.util.Comparator;

public class EntryComparator implements Comparator<Reminder> {
    @Override
    public int compare(Reminder entry1, Reminder entry2) {
        if (entry1.hour > entry2.hour)
            return 1;
        if (entry1.hour == entry2.hour && entry1.minute > entry2.minute)
            return 1;
        if (entry1.hour == entry2.hour && entry1.minute == entry2.minute)
            return 0;
        return -1;
    }
}

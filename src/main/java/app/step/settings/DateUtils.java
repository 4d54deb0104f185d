/*
 * Converts between Calendar objects, epoch millis and long date keys in yyyyMMdd form (for example
 * 20181130), and computes day offsets and day starts in the device's default time zone. The date
 * key is the form other code uses for a day, and the calendar helpers turn it back into
 * local-midnight instants. It also holds three running totals guarded by a private lock object.
 */
package app.step.settings;

import java.util.Calendar;

public class DateUtils {
    private static long totalSteps = 0;
    private static long totalCalorie = 0;
    private static long totalSeconds = 0;
    private static final byte[] lock = new byte[0];

    /**
     * Zeroes all three totals inside one synchronized block, so another thread holding the lock
     * never sees some totals cleared and others not.
     */
    public static void resetTotals(){
        synchronized (lock) {
           totalSeconds = 0;
           totalSteps = 0;
           totalCalorie = 0;
        }
    }

    /**
     * Splits the key by decimal digits, e.g. 20181130 gives day 30, month 11-1=10
     * (Calendar.NOVEMBER) and year 2018; clear() first zeroes the time fields, so the result is
     * local midnight.
     */
    public static Calendar dateKeyToCalendar(long date) {
        int day = (int) (date % 100);
        int month = (int) (date / 100 % 100) - 1;
        int year = (int) (date / 10000 % 10000);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static long calendarToDateKey(Calendar calendar) {
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // Example: 2018, month 10+1=11, day 30 gives 20180000+1100+30=20181130; the 10000L literal
        // keeps the sum in long arithmetic.
        return year * 10000L + month * 100 + day;
    }

    public static long millisToDateKey(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendarToDateKey(calendar);
    }

    /**
     * Both keys become local midnights and their millisecond difference is divided by one day and
     * rounded, so a 23- or 25-hour day around a daylight-saving change still counts as one; e.g.
     * 20181130 to 20181202 gives 2, and a start after the end gives a negative count.
     */
    public static int daysBetween(long start, long end) {
        Calendar calendar = dateKeyToCalendar(start);
        Calendar endCalendar = dateKeyToCalendar(end);
        return (int) Math.round((endCalendar.getTimeInMillis() - calendar.getTimeInMillis()) * 1.0 / (24 * 60 * 60 * 1000));
    }

    public static int hourOfDay(long tim) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tim);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }


    public static long nextDayStartMillis() {
        return startOfDayPlusDays(Calendar.getInstance(), 1);
    }
    /**
     * Return millis of the day(yy/MM/dd) of the passed calendar day plus days
     * eg: calendar is 30/Nov/18 18:59:19 ,so the start of day is 00:00:00 30/Nov/18
     * eg1: +1 days is 00:00:00 1/Dec/18
     * eg2: +2 days is 00:00:00 2/Dec/18
     */
    public static long startOfDayPlusDays(Calendar calendar, int addDays) {
        // Mutates the passed calendar in place; callers that need the original value must pass a
        // copy.
        calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);//start of the day
        calendar.add(Calendar.DATE, addDays);// offset days

        return calendar.getTimeInMillis();
    }

    public static long todayDateKey() {
        return calendarToDateKey(Calendar.getInstance());
    }

    /**
     * add days offset on sourceDate, return in millis
     */
    public static long addDaysMillis(Calendar sourceDate, int addDays) {
        // Works on a clone so the caller's calendar is left unchanged, unlike startOfDayPlusDays.
        Calendar clone = (Calendar) sourceDate.clone();
        clone.add(Calendar.DATE, addDays);
        return clone.getTimeInMillis();
    }
}

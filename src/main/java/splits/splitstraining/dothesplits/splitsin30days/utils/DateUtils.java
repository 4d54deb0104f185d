/*
 * Static helpers over java.util.Calendar in the default time zone. formatDate and addDaysToDate
 * both use an unpadded "year-month-day" string with Calendar's zero-based month, so their outputs
 * and inputs agree. The remaining methods compare timestamps by calendar year and day-of-year.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils;

import android.text.TextUtils;

import java.util.Calendar;

public class DateUtils {
    public static String formatDate(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // The month is Calendar's zero-based value, so the first month prints as 0, and day and
        // month are not zero-padded.
        return year + "-" + month + "-" + day;
    }

    public static String addDaysToDate(String date, int days) {
        // Strings that are empty, have no dash or do not split into exactly three parts are
        // returned unchanged. Non-numeric parts make Integer.parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(date) || !date.contains("-"))
            return date;
        String[] dateArray = date.split("-");
        if (dateArray == null || dateArray.length != 3)
            return date;
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[2]);
        Calendar calendar = Calendar.getInstance();
        // set keeps the current time of day and reads the month as zero-based. add then carries
        // over month and year boundaries, so "Y-0-31" plus 1 day becomes "Y-1-1".
        calendar.set(year, month, day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }

    /**
     * Despite the name, this returns true for today as well. It is true for any earlier year, true
     * within the same year when day-of-year is less than or equal to today's, and false for any
     * later year.
     */
    public static boolean isBeforeToday(long timeStamp) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        if (calendar.get(Calendar.YEAR) < todayCalendar.get(Calendar.YEAR))
            return true;
        if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.DAY_OF_YEAR) <= todayCalendar.get(Calendar.DAY_OF_YEAR))
                return true;
            return false;
        }
        return false;
    }

    /**
     * Two timestamps match when both year and day-of-year are equal in the default time zone,
     * whatever their times of day.
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeStamp1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeStamp2);
        if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR))
            return true;
        return false;
    }
}

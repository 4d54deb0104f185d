/*
 * Holds an hour and minute and renders them as text in either 24-hour form or 12-hour form with
 * the locale's AM/PM marker. In Chinese locales the marker goes before the time; in all others it
 * goes after.
 */
package app.workout;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeOfDay {
    /**
     * Expected in 0 to 23; formatTime treats 0 and 12 as the 12-hour edge cases.
     */
    public int hour;
    public int minute;
    public boolean use24Hour = false;

    public TimeOfDay() {
    }

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeOfDay(int hour, int minute, boolean use24Hour) {
        this.hour = hour;
        this.minute = minute;
        this.use24Hour = use24Hour;
    }

    /**
     * Maps 0 to 11 onto AM and 12 to 23 onto PM, showing 0 as 12 and 13 to 23 as 1 to 11. For
     * example, hour 0 minute 5 gives "12:05 AM", and 13:30 gives "1:30 PM". The hour is not
     * zero-padded.
     */
    private String formatTime(Context context, int hour, int minute) {
        boolean isPm;
        if (hour >= 12) {
            isPm = true;
            if (hour != 12) {
                hour -= 12;
            }
        } else {
            isPm = false;
            if (hour == 0) {
                hour = 12;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(hour);
        sb.append(":");
        sb.append(String.format(Locale.ENGLISH, "%02d", Integer.valueOf(minute)));
        if (isChineseLocale(context)) {
            // Chinese puts the AM/PM marker before the time
            sb.insert(0, " ");
            sb.insert(0, getAmPmLabel(context, isPm));
        } else {
            sb.append(" ");
            sb.append(getAmPmLabel(context, isPm));
        }
        return sb.toString();
    }

    /**
     * Formats 06:00 and 22:00 of today with pattern "a" in the default locale, which yields that
     * locale's AM and PM markers. It returns the matching one.
     */
    private String getAmPmLabel(Context context, boolean isPm) {
        Calendar instance = Calendar.getInstance();
        instance.set(11, 6);
        DateFormat simpleDateFormat = new SimpleDateFormat("a");
        String format = simpleDateFormat.format(instance.getTime());
        instance.set(11, 22);
        String format2 = simpleDateFormat.format(instance.getTime());
        return isPm ? format2 : format;
    }

    private boolean isChineseLocale(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().toLowerCase().equals("zh");
    }

    /**
     * The is24Hour argument chooses the format. For example, 9:05 gives "9:05" in 24-hour form and
     * "9:05 AM" otherwise.
     */
    public String toDisplayString(Context context, boolean is24Hour) {
        if (!is24Hour) {
            return formatTime(context, this.hour, this.minute);
        }
        return this.hour + ":" + String.format(Locale.ENGLISH, "%02d", Integer.valueOf(this.minute));
    }
}

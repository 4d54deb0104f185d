/*
 * Locale-aware date helpers: they truncate timestamps to local midnight, count calendar days
 * between two instants, and build month, month-year and day-month patterns. formatDateSmart picks
 * formatMonthName or formatMonthYear by comparing years. formatMonthYear takes its formatter from
 * getMonthYearFormat, except for a few languages that get a numeric pattern. The per-language
 * tables start from a default that each matching language overwrites, so unlisted languages keep
 * the default. Calendar work uses Calendar.getInstance, so results follow the device's default
 * time zone at call time.
 */
package app.datetime;

import android.app.AlarmManager;
import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String getMonthShortPattern(Locale locale) {
		// Asks Android for the locale's preferred layout of the abbreviated-month skeleton; the
		// result is a pattern, not text.
		return DateFormat.getBestDateTimePattern(locale, "MMM");
	}

	public static String getMonthLongPattern(Locale locale) {
		// Same as getMonthShortPattern, for the full month name.
		return DateFormat.getBestDateTimePattern(locale, "MMMM");
	}

	public static long startOfDay(long dateInMillis) {
		// Truncates to 00:00:00.000 of the same day in the default time zone; an instant at 15:42
		// gives that day's midnight.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateInMillis);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static long startOfDayLocal(long dateInMillis) {
		// Same truncation as startOfDay; daysBetween and the birth-date default in AppPreferences
		// use this one.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateInMillis);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	public static String formatMonthName(long timestamp, Locale loc) {
		// Gives the month name only, with no day or year.
		SimpleDateFormat formatter = new SimpleDateFormat(getMonthLongPattern(loc), loc);
		Date date = new Date();
		date.setTime(timestamp);
		return formatter.format(date);
	}

	public static String formatMonthYear(Context context, long timestamp, Locale loc) {
		Date date = new Date();
		date.setTime(timestamp);

		// Numeric month and year for mk, sq, ur, iw, in and id; every other language goes through
		// getMonthYearFormat.
		if (!loc.getLanguage().equals("mk") && !loc.getLanguage().equals("sq") && !loc.getLanguage().equals("ur") && !loc.getLanguage().equals("iw") && !loc.getLanguage().equals("in") && !loc.getLanguage().equals("id")) {
			return getMonthYearFormat(loc).format(date);
		} else {
			// MM pads to two digits, so the third month shows as "03" followed by the four-digit
			// year.
			SimpleDateFormat formatter = new SimpleDateFormat("MM yyyy", loc);
			return formatter.format(date);
		}
	}

	public static String formatDateSmart(Context context, long timestamp, Locale loc) {
		Calendar calendar = Calendar.getInstance();

		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(timestamp);

		// Compares years in the default time zone: a timestamp from the current year shows only
		// its month name, any other year adds the year.
		if (calendar.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
			return formatMonthName(date.getTimeInMillis(), loc);
		} else {
			return formatMonthYear(context, date.getTimeInMillis(), loc);
		}
	}

	/**
	 * Counts midnight boundaries, not 24-hour spans: 23:00 to 01:00 on the next day gives 1.
	 * Rounded, so a day made shorter or longer by a daylight-saving change still counts as one;
	 * end before start gives a negative count.
	 */
	public static int daysBetween(long start, long end) {
		long startDay = startOfDayLocal(start);
		long endDay = startOfDayLocal(end);
		// Midnights 23 hours apart across a clock change give 0.958, which rounds to 1; 25 hours
		// give 1.04, also 1.
		return (int) Math.round((endDay - startDay) / (double) AlarmManager.INTERVAL_DAY);
	}

	public static String getDayMonthPattern(Locale loc) {
		// Returns a pattern string, not formatted text; callers build their own SimpleDateFormat
		// from it.
		String fmt0 = "MMM d";
		String fmt = fmt0;
		try {
			String lang = loc.getLanguage();

			// Each test overwrites fmt on its own; language codes differ, so at most one matches,
			// and pt may then switch again by country.
			String en = "MMM d"; if (lang.equals("en")) { fmt = en; }

			String fr = "d MMM"; if (lang.equals("fr")) { fmt = fr; }
			String it = "d MMM"; if (lang.equals("it")) { fmt = it; }
			String de = "d. MMM"; if (lang.equals("de")) { fmt = de; }
			String es = "d MMM"; if (lang.equals("es")) { fmt = es; }

			// Hangul and CJK characters are not SimpleDateFormat pattern letters, so they pass
			// through as literals without quotes.
			String ko = "M월 d일"; if (lang.equals("ko")) { fmt = ko; }
			String ja = "M月d日"; if (lang.equals("ja")) { fmt = ja; }
			String th = "d MMM"; if (lang.equals("th")) { fmt = th; }
			String zh = "M月d日"; if (lang.equals("zh")) { fmt = zh; }
			String ar = "d MMM"; if (lang.equals("ar")) { fmt = ar; }
			String ru = "d MMM"; if (lang.equals("ru")) { fmt = ru; }

			// Both "in" and "id" are checked because Locale may report Indonesian under either
			// code.
			String id = "d MMM"; if (lang.equals("in") || lang.equals("id")) { fmt = id; }
			String tr = "d MMM"; if (lang.equals("tr")) { fmt = tr; }
			// 'de' is quoted because d and e are pattern letters; for Portugal, numeric day/month
			// replaces it.
			String pt = "d 'de' MMM"; if (lang.equals("pt")) { fmt = pt; if ((loc.getCountry() + "").equals("PT")) { fmt = "d/MM"; } }

			String el = "d MMM"; if (lang.equals("el")) { fmt = el; }
			String sr = "d. MMM"; if (lang.equals("sr")) { fmt = sr; }
			String bg = "d.MM"; if (lang.equals("bg")) { fmt = bg; }
			String uk = "d MMM"; if (lang.equals("uk")) { fmt = uk; }
			String fa = "d MMM"; if (lang.equals("fa")) { fmt = fa; }



			String nl = "d MMM"; if (lang.equals("nl")) { fmt = nl; }
			String pl = "d.MM"; if (lang.equals("pl")) { fmt = pl; }
			String sk = "d. M"; if (lang.equals("sk")) { fmt = sk; }
			String da = "d. MMM"; if (lang.equals("da")) { fmt = da; }
			String hu = "MMM d."; if (lang.equals("hu")) { fmt = hu; }
			String ro = "d MMM"; if (lang.equals("ro")) { fmt = ro; }
			String my = "d MMM"; if (lang.equals("my")) { fmt = my; }
			String sq = "d MMM"; if (lang.equals("sq")) { fmt = sq; }
			String vi = "d MMM"; if (lang.equals("vi")) { fmt = vi; }
			String mk = "d MMM"; if (lang.equals("mk")) { fmt = mk; }
			String hr = "d. MMM"; if (lang.equals("hr")) { fmt = hr; }
			String hi = "d MMM"; if (lang.equals("hi")) { fmt = hi; }

			String iw = "d MMM"; if (lang.equals("iw")) { fmt = iw; }
			String ur = "d MMM"; if (lang.equals("ur")) { fmt = ur; }

			String sv = "d MMM"; if (lang.equals("sv")) { fmt = sv; }
			String cs = "d. M."; if (lang.equals("cs")) { fmt = cs; }
			String nb = "d. MMM"; if (lang.equals("nb")) { fmt = nb; }
			String fi = "d. MMM"; if (lang.equals("fi")) { fmt = fi; }

		} catch (Exception ex) { ex.printStackTrace(); }
		return fmt;
	}

	public static SimpleDateFormat getMonthYearFormat(Locale loc) {
		// Fallback for unlisted languages: the locale's short-month pattern followed by a
		// four-digit year.
		String fmt0 = getMonthShortPattern(loc) + " yyyy";
		String fmt = fmt0;
		String lang = loc.getLanguage();

		String en = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("en")) { fmt = en; }

		String fr = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("fr")) { fmt = fr; }
		String it = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("it")) { fmt = it; }
		String de = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("de")) { fmt = de; }
		String es = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("es")) { fmt = es; }

		// Korean, Japanese and Chinese put the year first, with literal suffix characters.
		String ko = "yyyy년 M월"; if (lang.equals("ko")) { fmt = ko; }
		String ja = "yyyy年M月"; if (lang.equals("ja")) { fmt = ja; }
		String th = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("th")) { fmt = th; }
		String zh = "yyyy年M月"; if (lang.equals("zh")) { fmt = zh; }
		String ar = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("ar")) { fmt = ar; }
		// Numeric month.year for Russian; Polish gets the same pattern below.
		String ru = "MM.yyyy"; if (lang.equals("ru")) { fmt = ru; }

		String id = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("in") || lang.equals("id")) { fmt = id; }
		String tr = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("tr")) { fmt = tr; }
		// Same Portugal override as in getDayMonthPattern, here as month/year.
		String pt = getMonthShortPattern(loc) + " 'de' yyyy"; if (lang.equals("pt")) { fmt = pt; if ((loc.getCountry() + "").equals("PT")) { fmt = "MM/yyyy"; } }

		String el = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("el")) { fmt = el; }
		String sr = getMonthShortPattern(loc) + " yyyy."; if (lang.equals("sr")) { fmt = sr; }
		String bg = "MM.yyyy 'г.'"; if (lang.equals("bg")) { fmt = bg; }
		String uk = "MM yyyy"; if (lang.equals("uk")) { fmt = uk; }
		String fa = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("fa")) { fmt = fa; }



		String nl = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("nl")) { fmt = nl; }
		String pl = "MM.yyyy"; if (lang.equals("pl")) { fmt = pl; }
		String sk = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("sk")) { fmt = sk; }
		String da = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("da")) { fmt = da; }
		// Hungarian puts the year first, then a dot and the short month.
		String hu = "yyyy. " + getMonthShortPattern(loc); if (lang.equals("hu")) { fmt = hu; }
		String ro = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("ro")) { fmt = ro; }
		String my = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("my")) { fmt = my; }
		String sq = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("sq")) { fmt = sq; }
		String vi = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("vi")) { fmt = vi; }
		String mk = getMonthShortPattern(loc) + " yyyy 'г.'"; if (lang.equals("mk")) { fmt = mk; }
		String hr = getMonthShortPattern(loc) + " yyyy."; if (lang.equals("hr")) { fmt = hr; }
		String hi = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("hi")) { fmt = hi; }


		String iw = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("iw")) { fmt = iw; }
		String ur = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("ur")) { fmt = ur; }


		String sv = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("sv")) { fmt = sv; }
		String cs = "M. yyyy"; if (lang.equals("cs")) { fmt = cs; }
		String nb = getMonthShortPattern(loc) + " yyyy"; if (lang.equals("nb")) { fmt = nb; }
		String fi = "M. yyyy"; if (lang.equals("fi")) { fmt = fi; }
		// A new formatter on each call, so no SimpleDateFormat instance is shared between callers.
		return new SimpleDateFormat(fmt, loc);
	}

	/**
	 * month is zero-based like Calendar.MONTH (0 is January, 1 is February); values outside 0 to
	 * 11 throw ArrayIndexOutOfBoundsException.
	 */
	public static int daysInMonth(int year, int month) {
		int days[] = { 31, 28, 31,
				30, 31, 30, 31, 31, 30,
				31, 30, 31 };

		if (month == 1) {
			// Gregorian leap rule: 2024 and 2000 give February 29 days, while 1900 gives 28
			// because it divides by 100 but not by 400.
			if (((year % 4 == 0) && !(year % 100 == 0))
					|| (year % 400 == 0)) {

				return (days[month]) + 1;
			} else {
				return days[month];
			}
		} else {
			return days[month];
		}


	}

	public static long now() {
		// Current wall-clock time in epoch milliseconds.
		return System.currentTimeMillis();
	}

}

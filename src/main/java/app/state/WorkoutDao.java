/*
 * Reads and writes rows of the SQLite "workout" table through DatabaseHelper, and builds paged
 * lists and weekly, daily and overall totals from them. Each method that touches the database
 * opens its own helper and database and closes them, with any cursor, in a finally block, so no
 * connection is shared between calls. Exceptions inside those blocks are caught and printed, and
 * the method returns whatever it had built so far. Deletion is tracked twice: deleteWorkout stores
 * the removed row's end time in the AppPreferences delete list, most readers drop rows whose end
 * time is in that list, and saveWorkouts takes a saved workout's end time back out of it. The week
 * views from getWorkoutGroups and getWorkoutsWithSummaries get their totals from summarizeRange,
 * getWeekSummaries and getPeriodSummary.
 */
package app.state;

import app.workout.Record;
import app.workout.WeekWorkoutsInfo2;
import app.workout.WorkoutsInfo2;
import app.workout.Workout;
import app.workout.Sample;
import app.workout.TimeWindow;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylalor.thirtydaylib.data.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import timerange.DayRange;

import datetime.DateUtilsKt;

import org.json.JSONArray;

import app.datetime.AppPreferences;

/**
 * Has no fields and only static methods, so nothing is instantiated; the only state carried
 * between calls lives in the database and in the AppPreferences delete list.
 */
public class WorkoutDao {


    // 保存锻炼数据
    public static long saveWorkout(Context context, Workout record){
        // Declared outside the try so the finally block can close whichever of them was actually
        // opened, even when construction or opening throws part way.
        DatabaseHelper mHelper = null;
        SQLiteDatabase mDB = null;
        long lastId = -1;
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getWritableDatabase();
            // Every Workout value except the row id and uid is written; the progress column takes
            // the value of getFactor, and category is stored as a long although the readers below
            // read it back with getInt.
            ContentValues values = new ContentValues();
            values.put("date", Long.valueOf(record.getDate()));
            values.put("exerciseTime", Long.valueOf(record.getExerciseTime()));
            values.put("restTime", Long.valueOf(record.getRestTime()));
            values.put("category", Long.valueOf(record.getCategory()));
            values.put("level", Integer.valueOf(record.getLevel()));
            values.put("day", Integer.valueOf(record.getDay()));
            values.put("endTime", Long.valueOf(record.getEndTime()));
            values.put("currExercise", Integer.valueOf(record.getCurrentExercise()));
            values.put("totalExercise", Integer.valueOf(record.getTotalExercise()));
            values.put("totalExerciseCount", Integer.valueOf(record.getTotalExerciseCount()));
            values.put("exerciseType", Integer.valueOf(record.getExerciseType()));
            values.put("troubleZoneType", Integer.valueOf(record.getTroubleZoneType()));
            values.put("calories", Double.valueOf(record.getCalories()));
            values.put("progress", Double.valueOf(record.getFactor()));

            // A record id of -1 means the workout has no row yet, so it is inserted; any other id
            // updates the row whose _id matches.
            int recordId = record.getRecordId();
            if (recordId != -1) {
                // The update path yields the number of rows changed, 0 when no row has that id,
                // while the insert path yields the new row id or -1, so lastId carries two kinds
                // of value depending on the branch.
                lastId = mDB.update("workout", values, "_id=" + record.getRecordId(), null);
            } else {
                lastId = mDB.insert("workout", null, values);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }  finally {
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        // Stays -1 when opening the database or writing throws, because the exception is only
        // printed.
        return lastId;
    }

    /**
     * Writes each workout with the same column mapping as saveWorkout inside one open database,
     * collecting every update count or insert id so the result can report whether any write
     * returned -1.
     */
    public static boolean saveWorkouts(Context context, List<Workout> workouts) {
        DatabaseHelper mHelper = null;
        SQLiteDatabase mDB = null;
        List<Long> arrayList = new LinkedList<>();
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getWritableDatabase();
            for (Workout workout : workouts) {
                ContentValues values = new ContentValues();
                values.put("date", Long.valueOf(workout.getDate()));
                values.put("exerciseTime", Long.valueOf(workout.getExerciseTime()));
                values.put("restTime", Long.valueOf(workout.getRestTime()));
                values.put("category", Long.valueOf(workout.getCategory()));
                values.put("level", Integer.valueOf(workout.getLevel()));
                values.put("day", Integer.valueOf(workout.getDay()));
                values.put("endTime", Long.valueOf(workout.getEndTime()));
                values.put("currExercise", Integer.valueOf(workout.getCurrentExercise()));
                values.put("totalExercise", Integer.valueOf(workout.getTotalExercise()));
                values.put("totalExerciseCount", Integer.valueOf(workout.getTotalExerciseCount()));
                values.put("exerciseType", Integer.valueOf(workout.getExerciseType()));
                values.put("troubleZoneType", Integer.valueOf(workout.getTroubleZoneType()));
                values.put("calories", Double.valueOf(workout.getCalories()));
                values.put("progress", Double.valueOf(workout.getFactor()));
                // Same rule as saveWorkout: an id of -1 inserts, any other id updates by _id.
                if (workout.getRecordId() != -1) {
                    arrayList.add(Long.valueOf((long) mDB.update("workout", values, "_id=" + workout.getRecordId(), null)));
                } else {
                    arrayList.add(Long.valueOf(mDB.insert("workout", null, values)));
                }
                // a saved workout is no longer marked as deleted
                JSONArray arrays = AppPreferences.getDeleteData(context);
                // Scans the whole delete list for the workout's end time; if it occurs more than
                // once, i ends at the last match, and it stays -1 when the end time is absent.
                int length = arrays.length();
                int i = -1;
                for (int i2 = 0; i2 < length; i2++) {
                    if (arrays.getLong(i2) == workout.getEndTime()) {
                        i = i2;
                    }
                }
                // Removes only that one position, then passes the shortened array to
                // AppPreferences.clearDeleteData; the list is fetched again on each pass of the
                // loop rather than once before it.
                arrays.remove(i);
                AppPreferences.clearDeleteData(context, arrays);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        // True when no recorded result equals -1, so a failed insert makes it false while an
        // update that matched no row adds 0 and does not; if an exception stops the loop, only the
        // results gathered before it are checked.
        return !arrayList.contains(Long.valueOf(-1));
    }

    // 删除所有锻炼数据
    public static void clearWorkouts(Context context) {
        DatabaseHelper mHelper = null;
        SQLiteDatabase mDB = null;
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            // Removes every row of the table but leaves the AppPreferences delete list as it is.
            mDB.delete("workout", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
    }

    // 删除某一条锻炼数据
    public static void deleteWorkout(Context context, int recordId) {
        DatabaseHelper mHelper = null;
        SQLiteDatabase mDB = null;
        Cursor cursor = null;
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            // The row is read before it is deleted because its end time, the key of the delete
            // list, cannot be read once the row is gone.
            cursor = mDB.query("workout", null, "_id = " + recordId, null, null, null, "endTime desc");
            if (cursor != null) {
                // The result of moveToFirst is not used; when no row has this id, reading the end
                // time throws, the catch prints the exception and the delete below is not reached.
                cursor.moveToFirst();
                int entEndTimeIndex = cursor.getColumnIndex("endTime");
                // getColumnIndex gives -1 for an unknown column, in which case no end time is
                // recorded but the row is still deleted.
                if (entEndTimeIndex >= 0){
                    AppPreferences.addDeleteDataEntry(context, cursor.getLong(entEndTimeIndex));
                }
                // Closed here as well as in finally; the isClosed check there keeps it from being
                // closed a second time.
                cursor.close();
            }
            mDB.delete("workout", "_id=" + recordId, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
    }

    /**
     * Builds week groups newest first, stepping one week at a time from a start week down to the
     * week of the earliest workout, and keeps only weeks with at least one workout and more than
     * zero seconds of time. offset is the number of groups wanted: the method returns as soon as
     * the list reaches that size, and an offset of 0 or less never matches after an add, so every
     * qualifying week down to the earliest is returned.
     */
    public static List<WeekWorkoutsInfo2> getWorkoutGroups(Context context, WeekWorkoutsInfo2 baseWeekWorkoutsInfo22, int offset) {
        // Without a base group the walk starts in the current week; with one, it starts from the
        // point DateUtilsKt.endOfWeekOffset derives from the base group's month start with an
        // offset of 1.
        long monthOffset = DateUtilsKt.truncateToDay(System.currentTimeMillis());
        if (baseWeekWorkoutsInfo22 != null) {
            monthOffset = DateUtilsKt.endOfWeekOffset(baseWeekWorkoutsInfo22.getMonthStartTime(), 1);
        }
        // With no remaining workout there is no lower bound for the walk, so an empty list is
        // returned; this relies on getEarliestWorkout returning null rather than an empty Workout.
        Workout earliestWorkout = getEarliestWorkout(context);
        if (earliestWorkout == null) {
            return new ArrayList<>();
        }
        long endDate = DateUtilsKt.startOfWeek(earliestWorkout.getDate());
        List<WeekWorkoutsInfo2> arrayList = new ArrayList<>();
        long startOfWeek = DateUtilsKt.startOfWeek(monthOffset);
        WeekWorkoutsInfo2 prevWeekWorkoutsInfo = null;
        // The loop ends only when startOfWeek drops below the start of the earliest workout's
        // week.
        while (startOfWeek >= endDate) {
            WorkoutsInfo2 workoutsInfo = summarizeRange(context, startOfWeek, DateUtilsKt.endOfWeek(startOfWeek));
            // Weeks whose rows are all in the delete list, or whose total time rounds down to 0
            // seconds in summarizeRange, produce no group.
            if (workoutsInfo.getCount() > 0 && workoutsInfo.getTime() > 0) {
                long startOfMonth = DateUtilsKt.startOfMonth(startOfWeek);
                // The month of the group emitted last: the previous group in this call, else the
                // base group's month, else 0, so the first group of a walk with no base is
                // compared against 0.
                long monthStartTime = prevWeekWorkoutsInfo == null ? baseWeekWorkoutsInfo22 != null ? baseWeekWorkoutsInfo22.getMonthStartTime(): 0 : prevWeekWorkoutsInfo.getMonthStartTime();
                // Per-day summaries for the same week, each computed by its own summarizeRange
                // pass over the database.
                List<WorkoutsInfo2> weekSummaries = getWeekSummaries(context, startOfWeek);
                // only the first week of a month carries the month title
                if (startOfMonth != monthStartTime) {
                    prevWeekWorkoutsInfo = new WeekWorkoutsInfo2(startOfMonth, DateUtilsKt.formatLocalizedDate(startOfMonth), workoutsInfo, new ArrayList<>(), weekSummaries);
                } else {
                    prevWeekWorkoutsInfo = new WeekWorkoutsInfo2(startOfMonth, "", workoutsInfo, new ArrayList<>(), weekSummaries);
                }
                arrayList.add(prevWeekWorkoutsInfo);
                // Example: with offset 3, the list is returned right after the third qualifying
                // week is added, even when older weeks remain.
                if (arrayList.size() == offset) {
                    return arrayList;
                }
            }
            startOfWeek = DateUtilsKt.startOfWeekOffset(startOfWeek, 1);
        }
        return arrayList;
    }

    /**
     * Counts how many rows fall in the page given by limit and offset when rows are ordered by end
     * time, newest first, which is the smaller of limit and rows minus offset, never below 0; for
     * example 25 rows with offset 20 and limit 10 give 5. The delete list is not consulted, so
     * rows marked as deleted are counted too, and in SQLite a negative limit means no upper bound.
     */
    public static int countWorkouts(Context context, int offset, int limit) {
        DatabaseHelper mHelper = null;
        SQLiteDatabase mDB = null;
        int count = 0;
        Cursor cursor = null;
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            String str = "SELECT COUNT(*) as count FROM ( SELECT * FROM workout ORDER BY endTime DESC LIMIT ? OFFSET ? )";
            // The two values are bound in the order of the placeholders: limit first, then offset.
            cursor = mDB.rawQuery(str, new String[]{String.valueOf(limit), String.valueOf(offset)});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        return count;
    }

    /**
     * Returns one page of workouts, newest end time first, with a TimeWindow header before the
     * first workout of each week; headers get type 1, workouts type 2, and both go into the Record
     * list. baseTimeWindow is the header the caller already holds, so a page whose first workout
     * lies in that window gets no new header. Rows in the delete list are skipped after paging, so
     * a page can hold fewer than limit workouts.
     */
    public static List<Record> getWorkoutsWithSummaries(Context context, TimeWindow baseTimeWindow, int offset, int limit) {
        List<Record> list = new ArrayList<>();
        // Read once before the query and checked against every row on this page.
        JSONArray deletes = AppPreferences.getDeleteData(context);
        Cursor cursor = null;
        DatabaseHelper mHelper = null;
        SQLiteDatabase mDB = null;
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            // limit and offset are appended to the ORDER BY text, giving the same ordering, LIMIT
            // and OFFSET as countWorkouts for the same arguments.
            cursor = mDB.query("workout", null, null, null, null, null, "endTime desc"+" limit "+limit+" offset "+offset);
            if (cursor != null) {
                TimeWindow timeWindow = baseTimeWindow;
                while (cursor.moveToNext()) {
                    int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long exerciseTime = cursor.getLong(cursor.getColumnIndex("exerciseTime"));
                    long restTime = cursor.getLong(cursor.getColumnIndex("restTime"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("date"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                    int category = cursor.getInt(cursor.getColumnIndex("category"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));
                    int currExercise = cursor.getInt(cursor.getColumnIndex("currExercise"));
                    int totalExercise = cursor.getInt(cursor.getColumnIndex("totalExercise"));
                    int totalExerciseCount = cursor.getInt(cursor.getColumnIndex("totalExerciseCount"));
                    int exerciseType = cursor.getInt(cursor.getColumnIndex("exerciseType"));
                    int troubleZoneType = cursor.getInt(cursor.getColumnIndex("troubleZoneType"));
                    double calories = cursor.getDouble(cursor.getColumnIndex("calories"));
                    double progress = cursor.getDouble(cursor.getColumnIndex("progress"));
                    // The date column becomes the start time, and the constructor takes its
                    // arguments in a different order from the columns, with exerciseType and
                    // troubleZoneType before currExercise, totalExercise and totalExerciseCount.
                    Workout workout = new Workout(recordId, uid, startTime, endTime, exerciseTime, restTime, category, level, day, exerciseType, troubleZoneType, currExercise, totalExercise, totalExerciseCount, calories, progress);
                    boolean isDeleted = false;
                    // A workout counts as deleted when any entry of the delete list equals its end
                    // time; entries that are not numbers read as -1 through optLong.
                    for (int i = 0; i < deletes.length(); i++) {
                        if (deletes.optLong(i, -1) == workout.getEndTime()) {
                            isDeleted = true;
                        }
                    }
                    if (!isDeleted) {
                        workout.setType(2);
                        // bounds of the week that contains the workout's end time
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(endTime);
                        // Calendar numbers Sunday as 1, so adding 1 minus the day of week steps
                        // back to Sunday; for a Wednesday, day 4, that is 3 days back, and the
                        // time is then set to 00:00:00.000.
                        calendar.add(Calendar.DAY_OF_MONTH, (1 - calendar.get(Calendar.DAY_OF_WEEK)));
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long weekStart = calendar.getTimeInMillis();
                        // The calendar now sits on Sunday, day 1, so 7 minus 1 adds 6 days to
                        // reach Saturday, and 23:59:59.999 makes the window cover that whole last
                        // day.
                        calendar.add(Calendar.DAY_OF_MONTH, (7 - calendar.get(Calendar.DAY_OF_WEEK)));
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 999);
                        long weekEnd = calendar.getTimeInMillis();
                        // A new header is made when there is none yet or the workout's end time
                        // falls outside the current one; because rows arrive in descending end
                        // time, consecutive workouts of one week share a single header.
                        if (timeWindow == null || !timeWindow.contains(endTime)) {
                            timeWindow = new TimeWindow(weekStart, weekEnd);
                            // Week totals come from getPeriodSummary, which opens a second
                            // database connection while this cursor is still open and applies the
                            // delete filter again.
                            TimeWindow summary = getPeriodSummary(context, weekStart, weekEnd);
                            timeWindow.setType(1);
                            // Only elapsed time, count and rate are copied; the header keeps the
                            // week bounds computed above.
                            if (summary != null) {
                                timeWindow.setElapsed(summary.getElapsed());
                                timeWindow.setCount(summary.getCount());
                                timeWindow.setRate(summary.getRate());
                            }
                            list.add(timeWindow);
                        }
                        list.add(workout);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        return list;
    }

    /**
     * 获取某段时间之内的锻炼数据
     *
     * @param context   上下文
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static List<Workout> getWorkoutsBetween(Context context, long startTime, long endTime) {
        List<Workout> items = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase mDB = null;
        DatabaseHelper mHelper = null;
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            // Both bounds are inclusive and apply to the end time, not to the date column; rows
            // come back ordered by date, newest first.
            cursor = mDB.query("workout", null, "endTime >= " + startTime + " and " + "endTime <= " + endTime, null, null, null, "date desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long exerciseTime = cursor.getLong(cursor.getColumnIndex("exerciseTime"));
                    long restTime = cursor.getLong(cursor.getColumnIndex("restTime"));
                    long startTime2 = cursor.getLong(cursor.getColumnIndex("date"));
                    long endTime2 = cursor.getLong(cursor.getColumnIndex("endTime"));
                    int category = cursor.getInt(cursor.getColumnIndex("category"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));
                    int currExercise = cursor.getInt(cursor.getColumnIndex("currExercise"));
                    int totalExercise = cursor.getInt(cursor.getColumnIndex("totalExercise"));
                    int totalExerciseCount = cursor.getInt(cursor.getColumnIndex("totalExerciseCount"));
                    int exerciseType = cursor.getInt(cursor.getColumnIndex("exerciseType"));
                    int troubleZoneType = cursor.getInt(cursor.getColumnIndex("troubleZoneType"));
                    double calories = cursor.getDouble(cursor.getColumnIndex("calories"));
                    double progress = cursor.getDouble(cursor.getColumnIndex("progress"));
                    Workout it = new Workout(recordId, uid, startTime2, endTime2, exerciseTime, restTime, category, level, day, exerciseType, troubleZoneType, currExercise, totalExercise, totalExerciseCount, calories, progress);
                    items.add(it);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        // drop workouts whose end time is marked as deleted
        List<Workout> arrayList = new ArrayList<>();
        JSONArray deletes = AppPreferences.getDeleteData(context);
        for (Workout it : items) {
            boolean delete = false;
            // The inner loop keeps scanning after a match, so the filter costs workouts times
            // delete entries comparisons.
            for (int i = 0; i < deletes.length(); i++) {
                if (deletes.optLong(i, -1L) == it.getEndTime()) {
                    delete = true;
                }
            }
            if (!delete) {
                arrayList.add(it);
            }
        }
        return arrayList;
    }

    /**
     * Returns every stored workout not in the delete list, ordered by end time ascending when
     * isAsc is true and descending otherwise; getEarliestWorkout, getLatestWorkout and
     * getWorkoutTotals all build on it.
     */
    public static List<Workout> getWorkouts(Context context, boolean isAsc) {
        Cursor cursor = null;
        SQLiteDatabase mDB = null;
        DatabaseHelper mHelper = null;
        List<Workout> items = new ArrayList<>();
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            String str = isAsc ?"endTime asc"  : "endTime desc";
            cursor = mDB.query("workout", null, null, null, null, null, str);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long exerciseTime = cursor.getLong(cursor.getColumnIndex("exerciseTime"));
                    long restTime = cursor.getLong(cursor.getColumnIndex("restTime"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("date"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                    int category = cursor.getInt(cursor.getColumnIndex("category"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));
                    int currExercise = cursor.getInt(cursor.getColumnIndex("currExercise"));
                    int totalExercise = cursor.getInt(cursor.getColumnIndex("totalExercise"));
                    int totalExerciseCount = cursor.getInt(cursor.getColumnIndex("totalExerciseCount"));
                    int exerciseType = cursor.getInt(cursor.getColumnIndex("exerciseType"));
                    int troubleZoneType = cursor.getInt(cursor.getColumnIndex("troubleZoneType"));
                    double calories = cursor.getDouble(cursor.getColumnIndex("calories"));
                    double progress = cursor.getDouble(cursor.getColumnIndex("progress"));
                    Workout it = new Workout(recordId, uid, startTime, endTime, exerciseTime, restTime, category, level, day, exerciseType, troubleZoneType, currExercise, totalExercise, totalExerciseCount, calories, progress);
                    items.add(it);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        List<Workout> arrayList = new ArrayList<>();
        JSONArray deletes = AppPreferences.getDeleteData(context);
        for (Workout it : items) {
            boolean delete = false;
            for (int i = 0; i < deletes.length(); i++) {
                if (deletes.optLong(i, -1) == it.getEndTime()) {
                    delete = true;
                }
            }
            if (!delete) {
                arrayList.add(it);
            }
        }
        return arrayList;
    }

    /**
     * Groups the workouts from getWorkoutsBetween by the calendar day of their end time, keyed by
     * formatDay; each day's list keeps the date-descending order of that query, and HashMap gives
     * no order between days.
     */
    public static HashMap<String, ArrayList<Workout>> getWorkoutsByDay(Context context, long startTime, long endTime) {
        HashMap<String, ArrayList<Workout>> hashMap = new HashMap<>();
        List<Workout> workouts = getWorkoutsBetween(context, startTime, endTime);
        for (Workout workout : workouts) {
            String day = formatDay(workout.getEndTime());
            ArrayList<Workout> dayWorkouts = hashMap.get(day);
            // The first workout of a day creates its list; put runs for every workout, but after
            // the first it stores the same list again.
            if (dayWorkouts == null) {
                dayWorkouts = new ArrayList<>();
            }
            dayWorkouts.add(workout);
            hashMap.put(day, dayWorkouts);
        }
        return hashMap;
    }

    public static List<Workout> getUncategorizedWorkouts(Context context) {
        Cursor cursor = null;
        SQLiteDatabase mDB = null;
        DatabaseHelper mHelper = null;
        List<Workout> items = new ArrayList<>();
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            // Selects rows with category -1 grouped by day, so one row comes back per distinct day
            // value, with SQLite taking the other columns from one row of each group; results are
            // ordered by end time, newest first. The delete filter runs after grouping, so when
            // the chosen row is in the delete list that whole day drops out.
            cursor = mDB.query("workout", null, "category=-1", null, "day", null, "endTime desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("date"));
                    long exerciseTime = cursor.getLong(cursor.getColumnIndex("exerciseTime"));
                    long restTime = cursor.getLong(cursor.getColumnIndex("restTime"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                    int category = cursor.getInt(cursor.getColumnIndex("category"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));
                    int currExercise = cursor.getInt(cursor.getColumnIndex("currExercise"));
                    int totalExercise = cursor.getInt(cursor.getColumnIndex("totalExercise"));
                    int totalExerciseCount = cursor.getInt(cursor.getColumnIndex("totalExerciseCount"));
                    int exerciseType = cursor.getInt(cursor.getColumnIndex("exerciseType"));
                    int troubleZoneType = cursor.getInt(cursor.getColumnIndex("troubleZoneType"));
                    double calories = cursor.getDouble(cursor.getColumnIndex("calories"));
                    double progress = cursor.getDouble(cursor.getColumnIndex("progress"));
                    items.add(new Workout(recordId, uid, startTime, endTime, exerciseTime, restTime, category, level, day, exerciseType, troubleZoneType, currExercise, totalExercise, totalExerciseCount, calories, progress));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        List<Workout> arrayList = new ArrayList<>();
        JSONArray deletes = AppPreferences.getDeleteData(context);
        for (Workout it : items) {
            boolean delete = false;
            for (int i = 0; i < deletes.length(); i++) {
                if (deletes.optLong(i, -1L) == it.getEndTime()) {
                    delete = true;
                }
            }
            if (!delete) {
                arrayList.add(it);
            }
        }
        return arrayList;
    }

    /**
     * Builds a year-month-day key from the default time zone's calendar; Calendar.MONTH is
     * zero-based and nothing is zero-padded, so a day in March gives month 2, and the keys suit
     * equality checks, not sorting.
     */
    public static String formatDay(long endTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(endTime);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + day;
    }

    /**
     * Takes the first entry of the descending list, and returns a new empty Workout rather than
     * null when nothing is stored, unlike getEarliestWorkout.
     */
    public static Workout getLatestWorkout(Context context) {
        List<Workout> list = getWorkouts(context, false);
        if (list == null || list.size() <= 0) {
            return new Workout();
        }
        return list.get(0);
    }

    /**
     * Returns null when no workout remains after the delete filter; getWorkoutGroups relies on
     * that null to return an empty list.
     */
    public static Workout getEarliestWorkout(Context context) {
        List<Workout> list = getWorkouts(context, true);
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    public static List<Workout> getCategorizedWorkouts(Context context) {
        Cursor cursor = null;
        SQLiteDatabase mDB = null;
        DatabaseHelper mHelper = null;
        List<Workout> items = new ArrayList<>();
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            // Same pattern as getUncategorizedWorkouts for categories other than -1, grouped by
            // category, so the result holds at most one workout per category.
            cursor = mDB.query("workout", null, "category!=-1", null, "category", null, "endTime desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("date"));
                    long exerciseTime = cursor.getLong(cursor.getColumnIndex("exerciseTime"));
                    long restTime = cursor.getLong(cursor.getColumnIndex("restTime"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                    int category = cursor.getInt(cursor.getColumnIndex("category"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));
                    int currExercise = cursor.getInt(cursor.getColumnIndex("currExercise"));
                    int totalExercise = cursor.getInt(cursor.getColumnIndex("totalExercise"));
                    int totalExerciseCount = cursor.getInt(cursor.getColumnIndex("totalExerciseCount"));
                    int exerciseType = cursor.getInt(cursor.getColumnIndex("exerciseType"));
                    int troubleZoneType = cursor.getInt(cursor.getColumnIndex("troubleZoneType"));
                    double calories = cursor.getDouble(cursor.getColumnIndex("calories"));
                    double progress = cursor.getDouble(cursor.getColumnIndex("progress"));
                    items.add(new Workout(recordId, uid, startTime, endTime, exerciseTime, restTime, category, level, day, exerciseType, troubleZoneType, currExercise, totalExercise, totalExerciseCount, calories, progress));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        List<Workout> arrayList = new ArrayList<>();
        JSONArray deletes = AppPreferences.getDeleteData(context);
        for (Workout it : items) {
            boolean delete = false;
            for (int i = 0; i < deletes.length(); i++) {
                if (deletes.optLong(i, -1L) == it.getEndTime()) {
                    delete = true;
                }
            }
            if (!delete) {
                arrayList.add(it);
            }
        }
        return arrayList;
    }

    /**
     * Sums all workouts not in the delete list into a Sample: count holds how many, timestamp
     * holds exercise plus rest time in stored units, and value holds total calories; with no
     * workouts all three are set to 0.
     */
    public static Sample getWorkoutTotals(Context context) {
        Sample sample = new Sample();
        List<Workout> workouts = getWorkouts(context, true);
        int i = 0;
        long exerciseTime = 0;
        long restTime = 0;
        double calories = 0;
        while (i < workouts.size()) {
            Workout workout = workouts.get(i);
            exerciseTime += workout.getExerciseTime();
            restTime += workout.getRestTime();
            calories += workout.getCalories();
            i++;
        }
        sample.count = i;
        sample.timestamp = exerciseTime + restTime;
        sample.value = calories;
        return sample;
    }

    /**
     * Produces one summary per DayRange that DateUtilsKt.weekRanges gives for the week starting at
     * startTimeOfWeek, in the same order, each from its own summarizeRange call and so its own
     * database connection.
     */
    public static List<WorkoutsInfo2> getWeekSummaries(Context context, long startTimeOfWeek) {
        DayRange[] ranges = DateUtilsKt.weekRanges(startTimeOfWeek);
        List<WorkoutsInfo2> weekSummaries = new ArrayList<>();
        for (DayRange range : ranges) {
            weekSummaries.add(summarizeRange(context, range.getStartTime(), range.getEndTime()));
        }
        return weekSummaries;
    }

    /**
     * Totals the non-deleted workouts whose end time lies in the inclusive range start to end into
     * a TimeWindow: count, elapsed as exercise plus rest time in stored units, and rate as summed
     * calories. Unlike summarizeRange it does not divide the time by 1000.
     */
    public static TimeWindow getPeriodSummary(Context context, long start, long end) {
        TimeWindow sample = new TimeWindow();
        List<Workout> workouts = getWorkoutsBetween(context, start, end);
        int i = 0;
        long exerciseTime = 0;
        long restTime = 0;
        double calories = 0;
        while (i < workouts.size()) {
            Workout workout = workouts.get(i);
            exerciseTime += workout.getExerciseTime();
            restTime += workout.getRestTime();
            calories += workout.getCalories();
            i++;
        }
        sample.setCount(i);
        sample.setElapsed(exerciseTime + restTime);
        sample.setRate(calories);
        return sample;
    }

    public static Workout getWorkoutByDate(Context context, long date) {
        Cursor cursor = null;
        SQLiteDatabase mDB = null;
        DatabaseHelper mHelper = null;
        Workout workout = null;
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            // Exact match on the date column; if several rows match, the loop keeps the last one
            // the cursor returns.
            cursor = mDB.query("workout", null, "date = " + date, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long exerciseTime = cursor.getLong(cursor.getColumnIndex("exerciseTime"));
                    long restTime = cursor.getLong(cursor.getColumnIndex("restTime"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
                    int category = cursor.getInt(cursor.getColumnIndex("category"));
                    int level = cursor.getInt(cursor.getColumnIndex("level"));
                    int day = cursor.getInt(cursor.getColumnIndex("day"));
                    int currExercise = cursor.getInt(cursor.getColumnIndex("currExercise"));
                    int totalExercise = cursor.getInt(cursor.getColumnIndex("totalExercise"));
                    int totalExerciseCount = cursor.getInt(cursor.getColumnIndex("totalExerciseCount"));
                    int exerciseType = cursor.getInt(cursor.getColumnIndex("exerciseType"));
                    int troubleZoneType = cursor.getInt(cursor.getColumnIndex("troubleZoneType"));
                    double calories = cursor.getDouble(cursor.getColumnIndex("calories"));
                    double progress = cursor.getDouble(cursor.getColumnIndex("progress"));
                    // The date argument serves directly as the start time, since the query matched
                    // that column exactly.
                    workout = new Workout(recordId, uid, date, endTime, exerciseTime, restTime, category, level, day, exerciseType, troubleZoneType, currExercise, totalExercise, totalExerciseCount, calories, progress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        // Returns null when no row matched or when the delete list holds the workout's end time;
        // with no row and an empty delete list the loop does not run and the null workout is
        // returned anyway.
        JSONArray deletes = AppPreferences.getDeleteData(context);
        for (int i = 0; i < deletes.length(); i++) {
            if (workout == null || deletes.optLong(i, -1) == workout.getEndTime()) {
                return null;
            }
        }
        return workout;
    }

    /**
     * Counts non-deleted workouts whose end time lies in the inclusive range startTime to endTime
     * and sums their time and calories into a WorkoutsInfo2; getWorkoutGroups calls it for whole
     * weeks and getWeekSummaries for single day ranges.
     */
    private static WorkoutsInfo2 summarizeRange(Context context, long startTime, long endTime) {
        WorkoutsInfo2 result = new WorkoutsInfo2(startTime, endTime, 0, 0.0d, 0);
        JSONArray deletes = AppPreferences.getDeleteData(context);
        // Copies the delete list into a set so each row needs one lookup; entries that are not
        // numbers become -1.
        HashSet<Long> deleteSet = new HashSet<>();
        for (int i = 0; i < deletes.length(); i++) {
            Long deletedEndTime = deletes.optLong(i, -1L);
            deleteSet.add(deletedEndTime);
        }
        DatabaseHelper mHelper = null;
        SQLiteDatabase mDB = null;
        Cursor cursor = null;
        try {
            mHelper = new DatabaseHelper(context);
            mDB = mHelper.getReadableDatabase();
            String str = "SELECT endTime, exerciseTime, restTime, calories FROM workout WHERE endTime >= " + startTime + " AND endTime <= " + endTime;
            cursor = mDB.rawQuery(str, null);
            long totalTime = 0L;
            int count = 0;
            double listCalories = 0.0d;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long itemEndTime = cursor.getLong(cursor.getColumnIndexOrThrow("endTime"));
                    if (!deleteSet.contains(itemEndTime)) {
                        // Exercise and rest time are read with getInt and widened to long before
                        // being added to the running total.
                        int listExerciseTime = cursor.getInt(cursor.getColumnIndexOrThrow("exerciseTime"));
                        int listRestTime = cursor.getInt(cursor.getColumnIndexOrThrow("restTime"));
                        double listCalories2 = cursor.getDouble(cursor.getColumnIndexOrThrow("calories"));
                        count++;
                        totalTime += (long) listExerciseTime + listRestTime;
                        listCalories += listCalories2;
                    }
                }
            }
            // Count, seconds and calories are set only after the loop, so if reading throws, the
            // result keeps the values it was constructed with; the cast to int applies to
            // totalTime before the division by 1000, so 2500 ms becomes 2 seconds and any
            // remainder under a second is dropped.
            result.setCount(count);
            // milliseconds to seconds
            result.setTime((int) totalTime / 1000);
            result.setCalories(listCalories);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (mDB != null) {
                mDB.close();
            }
            if (mHelper != null) {
                mHelper.close();
            }
        }
        return result;
    }
}

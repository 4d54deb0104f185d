/*
 * Stores and reads per-day step records through the pedometer content provider, one row per date
 * key, with columns _id, date and info, where info holds a JSON array of the day's hourly data.
 * saveInfo writes a row by updating it or inserting it. The query methods parse rows into StepInfo
 * objects and, for the row whose date key is today, replace the stored totals with the live totals
 * in StepUtils. When the provider returns no rows, queryAllInfos, queryInfosBetween and
 * queryEarliestInfo can fall back to an entry built only from those live totals. Errors are
 * caught, not thrown; callers get false, -1, null or whatever was parsed before the failure.
 */
package app.step.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.stepcounter.StepUtils;

import com.zaldadex.pedometer.model.StepInfo;
import com.zaldadex.pedometer.provider.PedometerProvider;

import java.util.ArrayList;

import org.json.JSONArray;

public class StepInfoStore {

    /**
     * Save one day step info to db
     */
    public static boolean saveInfo(Context context, StepInfo info) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri insertUri = PedometerProvider.getContentUri(context);
            ContentValues values = new ContentValues();
            values.put("date", info.mDate);
            // A null JSON string skips the write entirely and the method returns false.
            String json = info.hourListToJsonString();
            if (json != null) {
                values.put("info", json);
                String whereValue = "date=" + info.mDate;
                // Updates first and inserts only when needed. With no row for the date,
                // updateCount is 0 and one row is inserted. With exactly one row, it is updated in
                // place. With two duplicate rows, updateCount is 2, both are deleted and a single
                // fresh row is inserted, leaving one row for that date.
                int updateCount = resolver.update(insertUri, values, whereValue, null);
                if (updateCount > 1) {
                    resolver.delete(insertUri, whereValue, null);
                }
                if (updateCount != 1) {
                    return resolver.insert(insertUri, values) != null;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * delete all data
     *
     * @return number of deleted rows, -1 on error
     */
    public static int deleteAll(Context context) {
        try {
            Uri insertUri = PedometerProvider.getContentUri(context);
            ContentResolver resolver = context.getContentResolver();
            // The selection matches every row whose _id is zero or more; the return value is the
            // row count the provider reports.
            return resolver.delete(insertUri, "_id >= 0", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * get all infos
     *
     * @param isDesc  true desc false asc
     */
    public static ArrayList<StepInfo> queryAllInfos(Context context, boolean isDesc) {
        ArrayList<StepInfo> stepInfoList = new ArrayList<>();
        Uri queryUri = PedometerProvider.getContentUri(context);
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The sort direction is built straight into the order clause; the date key's digit
            // order makes numeric order match calendar order.
            cursor = resolver.query(queryUri, null, null, null, "date " + (isDesc ? "desc" : "asc"));
            if (cursor != null && cursor.moveToFirst()) {
                int pedometerIdColumnIndex = cursor.getColumnIndex("_id");
                int dateColumnIndex = cursor.getColumnIndex("date");
                int infoColumnIndex = cursor.getColumnIndex("info");
                do {
                    int id = cursor.getInt(pedometerIdColumnIndex);
                    long date = cursor.getLong(dateColumnIndex);
                    String info = cursor.getString(infoColumnIndex);
                    JSONArray infoArray = null;
                    // Empty strings and the literal text "null" are treated like a missing value,
                    // so the StepInfo gets a null array instead of a parse failure; malformed JSON
                    // throws, ends the loop and returns the rows gathered so far.
                    if ((info != null) && (!info.equals("")) && (!info.equals("null"))) {
                        infoArray = new JSONArray(info);
                    }
                    StepInfo stepInfo = new StepInfo(id, date, infoArray);
                    // Only today's row is overlaid with the live in-memory totals, which override
                    // whatever the stored JSON gives for today.
                    if (DateUtils.millisToDateKey(System.currentTimeMillis()) == stepInfo.mDate) {
                        stepInfo.setTotalSteps(StepUtils.totalSteps);
                        stepInfo.setTotalCalorie(StepUtils.totalCalorie);
                        stepInfo.setTotalSeconds(StepUtils.totalSeconds);
                    }
                    // Rows without data are dropped here, so a non-empty table can still produce
                    // an empty list; the fallback below runs only when the provider returned zero
                    // rows.
                    if (stepInfo.hasData()) {
                        stepInfoList.add(stepInfo);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                // With an empty table and some steps counted today, the result is a single
                // synthesized entry for today; with no steps counted it stays empty.
                if (cursor.getCount() == 0) {
                    StepInfo temp = makeTodayInfo(context);
                    if (temp != null) {
                        stepInfoList = new ArrayList<>();
                        stepInfoList.add(temp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stepInfoList;
    }

    /**
     * query infos whose date key lies in [start, end], newest first
     */
    public static StepInfo[] queryInfosBetween(Context context, long start, long end) {
        StepInfo[] result = null;
        Uri queryUri = PedometerProvider.getContentUri(context);
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(queryUri, null,
                    "date >= " + start + " and date <= " + end,
                    null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                result = new StepInfo[cursor.getCount()];
                int pedometerIdColumnIndex = cursor.getColumnIndex("_id");
                int dateIdColumnIndex = cursor.getColumnIndex("date");
                int infoColumnIndex = cursor.getColumnIndex("info");
                int index = 0;
                do {
                    int id = cursor.getInt(pedometerIdColumnIndex);
                    long date = cursor.getLong(dateIdColumnIndex);
                    String info = cursor.getString(infoColumnIndex);
                    JSONArray infoArray = null;
                    if ((info != null) && (!info.equals("")) && (!info.equals("null"))) {
                        infoArray = new JSONArray(info);
                    }
                    StepInfo stepInfo = new StepInfo(id, date, infoArray);
                    if (DateUtils.millisToDateKey(System.currentTimeMillis()) == stepInfo.mDate) {
                        stepInfo.setTotalSteps(StepUtils.totalSteps);
                        stepInfo.setTotalCalorie(StepUtils.totalCalorie);
                        stepInfo.setTotalSeconds(StepUtils.totalSeconds);
                    }
                    result[index++] = stepInfo;
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    long today = DateUtils.millisToDateKey(System.currentTimeMillis());
                    // The synthesized today entry is offered only when today's key lies inside the
                    // requested range, e.g. start 20181101 and end 20181130 accept 20181115 but
                    // not 20181201.
                    if (today >= start && today <= end) {
                        StepInfo temp = makeTodayInfo(context);
                        if (temp != null) {
                            result = new StepInfo[1];
                            result[0] = temp;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * query the earliest info
     *
     * @return null if no data and no steps today
     */
    public static StepInfo queryEarliestInfo(Context context) {
        ArrayList<StepInfo> stepInfoList = new ArrayList<>();
        Uri queryUri = PedometerProvider.getContentUri(context);
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // "limit 1" is appended to the sort order to ask for only the oldest row.
            cursor = resolver.query(queryUri, null, null, null, "date asc limit 1");
            if (cursor != null && cursor.moveToFirst()) {
                int pedometerIdColumnIndex = cursor.getColumnIndex("_id");
                int dateColumnIndex = cursor.getColumnIndex("date");
                int infoColumnIndex = cursor.getColumnIndex("info");
                do {
                    int id = cursor.getInt(pedometerIdColumnIndex);
                    long date = cursor.getLong(dateColumnIndex);
                    String info = cursor.getString(infoColumnIndex);
                    JSONArray infoArray = null;
                    if ((info != null) && (!info.equals("")) && (!info.equals("null"))) {
                        infoArray = new JSONArray(info);
                    }
                    StepInfo stepInfo = new StepInfo(id, date, infoArray);
                    if (DateUtils.millisToDateKey(System.currentTimeMillis()) == stepInfo.mDate) {
                        stepInfo.setTotalSteps(StepUtils.totalSteps);
                        stepInfo.setTotalCalorie(StepUtils.totalCalorie);
                        stepInfo.setTotalSeconds(StepUtils.totalSeconds);
                    }
                    if (stepInfo.hasData()) {
                        stepInfoList.add(stepInfo);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The stored oldest row wins if it has data. Otherwise the result is a StepInfo built from
        // the current time that carries only today's live step count, not calorie or seconds, or
        // null when no steps were counted.
        if (stepInfoList.size() > 0) {
            return stepInfoList.get(0);
        }
        if (StepUtils.totalSteps == 0) {
            return null;
        }
        StepInfo todayInfo = new StepInfo(System.currentTimeMillis());
        todayInfo.setTotalSteps(StepUtils.totalSteps);
        return todayInfo;
    }

    /**
     * get one day step info
     *
     * @param dateKey date key
     */
    public static StepInfo queryInfoByDate(Context context, long dateKey) {
        StepInfo stepInfo = null;
        Uri queryUri = PedometerProvider.getContentUri(context);
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(queryUri, null, "date = " + dateKey, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                JSONArray infoArray = null;
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String info = cursor.getString(cursor.getColumnIndex("info"));
                if ((info != null) && (!info.equals("")) && (!info.equals("null"))) {
                    infoArray = new JSONArray(info);
                }
                stepInfo = new StepInfo(id, dateKey, infoArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stepInfo;
    }

    /**
     * Builds today's entry with id 0 and an empty hourly array, copying all three live totals. It
     * returns null when no steps have been counted, so callers keep their empty result.
     */
    private static StepInfo makeTodayInfo(Context context) {
        if (StepUtils.totalSteps > 0) {
            long date = DateUtils.millisToDateKey(System.currentTimeMillis());
            StepInfo info = new StepInfo(0L, date, new JSONArray());
            info.setTotalSteps(StepUtils.totalSteps);
            info.setTotalCalorie(StepUtils.totalCalorie);
            info.setTotalSeconds(StepUtils.totalSeconds);
            return info;
        }
        return null;
    }
}

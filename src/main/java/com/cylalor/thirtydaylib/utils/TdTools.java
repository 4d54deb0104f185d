/*
 * Keeps the user's training position and per-exercise progress in app preferences. Level and day
 * positions sit under fixed keys. The furthest day reached for each level sits under a key built
 * by categoryLevelDayKey, and saveDayProgress only moves it forward. Exercise progress is a JSON
 * array in one preference, cached in ProgressState: loadProgress fills the cache when it is empty,
 * and saveExerciseProgress rereads storage, writes the array back, then clears the cache so the
 * next read reloads.
 */
package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.datetime.AppPreferences;
import app.datetime.DateUtils;
import feedback2.Logger;
import app.ids.ResourceIds;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;
import app.state.ProgressState;

public class TdTools {
    // the position in the list of the selected level
    public static int getLevelPos(Context context) {
        // default level position is 0
        return AppPreferences.getInt2(context, "tag_level_pos", 0);
    }

    // the position in the list of the selected level
    public static void setLevelPos(Context context, int value) {
        AppPreferences.saveIntCommit(context, "tag_level_pos", value);
    }

    /**
     * A value of -1 means no previous level position is stored.
     */
    public static int getLastLevelPos(Context context) {
        // -1, default level position
        return AppPreferences.getInt2(context, "tag_level_last_pos", -1);
    }

    /**
     * @deprecated The category id is always 0.
     */
    @Deprecated
    public static int getCategoryId(Context context) {
        return 0;
    }

    // the position in the list of the selected day
    public static int getDayPos(Context context) {
        return AppPreferences.getInt2(context, "tag_day_pos", -1);
    }

    public static String lastUpdateKey(String dayKey) {
        // For example, category_0_level2_lastday becomes category_0_level2_lastday_last_update.
        return dayKey + "_last_update";
    }

    public static String categoryLevelDayKey(int categoryId, int level) {
        // For example, category 0 and level 2 give category_0_level2_lastday.
        return "category_" + categoryId + "_level" + level + "_lastday";
    }

    public static String currentDayKey(Context context) {
        // Because getCategoryId returns 0, the key depends only on the stored level position,
        // giving category_0_level0_lastday by default.
        return categoryLevelDayKey(getCategoryId(context), getLevelPos(context));
    }

    public static String getDayKey(Context context, int levelPos) {
        return categoryLevelDayKey(getCategoryId(context), levelPos);
    }

    // the position in the list of the last saved day
    public static int getLastDay(Context context) {
        // A value of -1 means no day has been saved for the current level.
        return AppPreferences.getInt2(context, currentDayKey(context), -1);
    }

    public static int getLastDayFor(Context context, int level) {
        return AppPreferences.getInt2(context, getDayKey(context, level), -1);
    }

    public static void saveDayProgress(Context context) {
        try {
            // defensive: only write progress when category/level/day are all valid
            if (getCategoryId(context) == -1 || getLevelPos(context) == -1 || getDayPos(context) == -1) {
                Logger.INSTANCE.log("[ProgressSp] TdTools.save skipped: cate/level/day NO_SELECT");
                return;
            }
            // Day positions are zero-based, and oldLastDay is -1 when nothing is stored, so the
            // first save of day 0 is written.
            int oldLastDay = getLastDay(context);
            int newDayPos = getDayPos(context);
            Logger.INSTANCE.log("[ProgressSp] TdTools.save: level=" + getLevelPos(context)
                    + ", oldLastDay=" + oldLastDay + ", newDayPos=" + newDayPos + ", willWrite=" + (newDayPos > oldLastDay));
            // monotonic guard: never write earlier day than stored last day
            if (newDayPos > oldLastDay) {
                String currDayKey = currentDayKey(context);
                // For example, if day 4 is stored, current day 3 skips the write. Current day 5
                // stores 5 and records the time under the _last_update key.
                AppPreferences.saveTimedInt(context, currDayKey, newDayPos);
                // 记录更新时间
                AppPreferences.saveTimedLong(context, lastUpdateKey(currDayKey), DateUtils.now());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************************************************************************
     *
     * Exercise Progress
     *
     *****************************************************************************************************/
    public static HashMap<String, ExerciseProgressVo> getExerciseProgress(Context context) {
        // Returns the ProgressState cache when it holds entries. Otherwise it loads from
        // preferences and caches the result.
        return loadProgress(context, false);
    }

    public static void saveExerciseProgress(Context context, long level, int day, int action, int progress) {
        // The forced load starts from the stored array rather than the cache, and it leaves the
        // cache unreplaced.
        HashMap<String, ExerciseProgressVo> map = loadProgress(context, true);
        // The key has the form level-day-action, for example 1-3-2. A second save for the same
        // triple replaces the earlier entry.
        String key = level + "-" + day + "-" + action;
        ExerciseProgressVo vo = new ExerciseProgressVo(level, day, action, progress);

        map.put(key, vo);
        // Every entry is rewritten as one JSON string built by toJson.
        AppPreferences.saveTimedString(context, "exercise_progress", toJson(map));
        // clear cache
        ProgressState.INSTANCE.getProgressMap().clear();

        // 仅打印关键点（100 或 0）
        if (progress == 100 || progress == 0) {
            Logger.INSTANCE.log("[ProgressSp] saveExerciseProgress: key=" + key + ", progress=" + progress);
        }
    }

    public static boolean isSameDay(long updateTime1, long updateTime2) {
        // Two times 24 hours or more apart are never the same day, and closer pairs compare local
        // calendar day numbers. For example, 23:00 and 01:00 the next day are 2 hours apart but
        // fall on different days.
        long offset = updateTime1 - updateTime2;
        if (offset < (1000 * 60 * 60 * 24) && offset > (-1000 * 60 * 60 * 24)) {
            long epochDay1 = getEpochDay(updateTime1);
            long epochDay2 = getEpochDay(updateTime2);
            return epochDay1 == epochDay2;
        } else return false;
    }

    private static long getEpochDay(long updateTime1) {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(updateTime1);
        // Adds the zone offset in effect at that instant, daylight saving included, so dividing by
        // 86,400,000 counts local days since the epoch.
        long us1 = updateTime1 + offset;
        return us1 / (1000 * 60 * 60 * 24);
    }

    public static void clearProgress(Context context) {
        // Empties the cache, and then the non-forced load fills it again from preferences.
        ProgressState.INSTANCE.getProgressMap().clear();
        getExerciseProgress(context);
    }

    public static HashMap<String, ExerciseProgressVo> loadProgress(Context context, boolean force) {
        // Reads storage when forced or when the cache is null or empty. A cache that holds entries
        // is returned unchanged.
        if (force || ProgressState.INSTANCE.getProgressMap() == null ||
                ProgressState.INSTANCE.getProgressMap().size() == 0) {
            String str = AppPreferences.getString3(context, "exercise_progress", "");
            HashMap<String, ExerciseProgressVo> map = new HashMap<>();

            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            int level = jsonObject.getInt("level");
                            int day = jsonObject.getInt("day");
                            int progress = jsonObject.getInt("progress");
                            // Entries without updateTime get the current time, and entries without
                            // zone get 1000. The zone value forms the third part of the key.
                            long updateTime = jsonObject.optLong("updateTime", System.currentTimeMillis());
                            int zone = jsonObject.optInt("zone", 1000);
                            ExerciseProgressVo vo = new ExerciseProgressVo(
                                    level, day, zone, progress, updateTime);
                            String key = level + "-" + day + "-" + zone;
                            map.put(key, vo);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed string ends the loop, and the map keeps the entries parsed
                    // before the error.
                    e.printStackTrace();
                }
            }

            // A forced load returns a fresh map and leaves the cache untouched. An empty
            // non-forced result is cached, so later calls keep reading storage until entries
            // exist.
            if (force) {
                return map;
            } else {
                ProgressState.INSTANCE.setProgressMap(map);
            }
        }

        return ProgressState.INSTANCE.getProgressMap();
    }

    public static String toJson(HashMap<String, ExerciseProgressVo> map) {
        // Only the values are written, as a list. The keys are rebuilt from each entry's level,
        // day and zone when loading.
        List<ExerciseProgressVo> list = new ArrayList<>();
        list.addAll(map.values());
        Type dataType = new TypeToken<List<ExerciseProgressVo>>() {
        }.getType();
        Gson gson = new GsonBuilder()
                .create();
        return gson.toJson(list, dataType);
    }

    public static String getDayTitle(Context context, int dayPos) {
        if (dayPos == -1) {
            return "";
        }
        String dayTitle = "";
        try {
            // Positions are zero-based, so dayPos 0 is shown as day 1.
            dayTitle = context.getString(ResourceIds.dayTitle, "" + (dayPos + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayTitle;
    }

    public static void setDayPos(Context context, int dayPos) {
        AppPreferences.saveTimedInt(context, "tag_day_pos", dayPos);
    }

    public static String formatDate(long date) {
        return AppUtils.formatTime(date, true);
    }

    public static void setTextOrEmpty(TextView calTv, String text) {
        // Null and empty text both clear the view.
        if (TextUtils.isEmpty(text)) {
            calTv.setText("");
        } else {
            calTv.setText(text);
        }
    }
}

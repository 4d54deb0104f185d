/*
 * Stores the app's settings and user data in one private SharedPreferences file, with typed reads
 * and writes around it. Many setters go through the saveTimed* helpers, which first write a
 * companion key named after the value plus "_time", holding the current time, and then write the
 * value. Some settings are linked. Saving a weight or height unit stamps unit_last_modified_time
 * and then rewrites the other unit so the two stay a matched pair. Birth date and gender changes
 * stamp health_data_last_modified_time. The static synchronized helpers lock on the class, and
 * every edit uses apply() except the value written by saveIntCommit.
 */
package app.datetime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class AppPreferences {

    /**
     * Every accessor opens the same "thirtyDayFit" file, so changing this name would stop all
     * existing values from being read.
     */
    public static synchronized SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences( "thirtyDayFit", Context.MODE_PRIVATE );
    }

    /**
     * Returns def when the key is absent; if the key holds another type, SharedPreferences throws
     * ClassCastException.
     */
    public static synchronized int getInt(Context context, String name, int def) {
        return getPrefs(context).getInt(name, def);
    }

    public static synchronized int getInt2(Context context, String name, int def) {
        return getPrefs(context).getInt(name, def);
    }

    public static synchronized String getString3(Context context, String name, String def) {
        return getPrefs(context).getString(name, def);
    }

    /**
     * def is unboxed for getLong, so a null default throws NullPointerException.
     */
    public static synchronized Long getLong2(Context context, String name, Long def) {
        return getPrefs(context).getLong(name, def);
    }

    public static synchronized float getFloat2(Context context, String name, float def) {
        return getPrefs(context).getFloat(name, def);
    }

    public static synchronized boolean getBoolean2(Context context, String name, boolean def) {
        return getPrefs(context).getBoolean(name, def);
    }

    /**
     * Birth date that getUserBirthDate returns when withDefault is true and nothing is stored.
     */
    private static final long birthDateDefault;
    static {
        // Calendar.getInstance starts at the current moment, so every field down to the
        // millisecond is overwritten to make the value independent of load time; only the default
        // time zone at class load still affects it.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 1990);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        birthDateDefault = DateUtils.startOfDayLocal(cal.getTimeInMillis());
    }

    /** True until the first start has run; set again for a returning install of another version. */
    public static boolean isFirstLaunch(Context context) {
        return getBoolean2(context, "first_launch", true);
    }
    /**
     * Written without a _time stamp, unlike the timed helpers.
     */
    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        getPrefs(context).edit().putBoolean("first_launch", firstLaunch).apply();
    }
    /**
     * Delegates to getBoolean2, so it also takes the class lock.
     */
    public static boolean getBoolean(Context context, String name, boolean def) {
        return getBoolean2(context, name, def);
    }

    public static boolean isNewUser(Context context) {
        // true when is_new_user has never been written.
        return getBoolean2(context, "is_new_user", true);
    }
    public static void setFromUpdate(Context context, boolean fromUpdate) {
        // Also stamps is_from_update_time with the current time.
        saveTimedBoolean(context, "is_from_update", fromUpdate);
    }

    public static synchronized void saveTimedInt(Context context, String name, int value) {
        // The stamp is applied as its own edit before the value. Example: saving "level" writes
        // level_time and then level.
        getPrefs(context).edit().putLong(name + "_time", System.currentTimeMillis()).apply();
        getPrefs(context).edit().putInt(name, value).apply();
    }
    public static synchronized void saveTimedString(Context context, String name, String value) {
        getPrefs(context).edit().putLong(name + "_time", System.currentTimeMillis()).apply();
        getPrefs(context).edit().putString(name, value).apply();
    }
    public static synchronized void saveTimedBoolean(Context context, String name, boolean value) {
        getPrefs(context).edit().putLong(name + "_time", System.currentTimeMillis()).apply();
        getPrefs(context).edit().putBoolean(name, value).apply();
    }
    public static synchronized void saveTimedLong(Context context, String name, Long value) {
        // value is unboxed only on the next line, so a null value throws NullPointerException
        // after the stamp has already been applied.
        getPrefs(context).edit().putLong(name + "_time", System.currentTimeMillis()).apply();
        getPrefs(context).edit().putLong(name, value).apply();
    }
    public static synchronized void saveFloat(Context context, String name, float value) {
        // Writes the name+"_time" stamp too, like the saveTimed* helpers.
        getPrefs(context).edit().putLong(name + "_time", System.currentTimeMillis()).apply();
        getPrefs(context).edit().putFloat(name, value).apply();
    }
    public static synchronized void saveIntCommit(Context context, String name, int value) {
        getPrefs(context).edit().putLong(name + "_time", System.currentTimeMillis()).apply();
        // Only the value uses commit(), which writes to disk before returning; the stamp still
        // goes through apply().
        getPrefs(context).edit().putInt(name, value).commit();
    }
    public static synchronized void saveIntValue(Context context, String name, int value) {
        getPrefs(context).edit().putLong(name + "_time", System.currentTimeMillis()).apply();
        getPrefs(context).edit().putInt(name, value).apply();
    }
    /**
     * Serves as the fallback for isCountingVoiceEnabled and is itself false when unset.
     */
    public static boolean isCountingVoiceDefault(Context context) {
        return getBoolean2(context, "counting_voice_default", false);
    }
    public static boolean isCoachTipEnabled(Context context) {
        return getBoolean2(context, "enable_coach_tip", true);
    }
    public static boolean isInstructionSpread(Context context) {
        // Read directly rather than through the locking helpers; true when never set.
        return getPrefs(context).getBoolean("instruction_spread", true);
    }
    public static void setInstructionSpread(Context context, boolean instructionSpread) {
        getPrefs(context).edit().putBoolean("instruction_spread", instructionSpread).apply();
    }
    public static void setUserBirthDate(Context context, long birthDate) {
        // Each call leaves four keys: user_birth_date, user_birth_date_time,
        // health_data_last_modified_time and health_data_last_modified_time_time.
        saveTimedLong(context, "user_birth_date", birthDate);
        saveTimedLong(context, "health_data_last_modified_time", System.currentTimeMillis());
    }
    public static long getUserBirthDate(Context context, boolean withDefault) {
        // With withDefault false an unset birth date comes back as 0L, so callers can tell unset
        // from set.
        return getLong2(context, "user_birth_date", withDefault ? birthDateDefault : 0L);
    }
    public static int getRestTime(Context context) {
        // 20 when never saved.
        return getPrefs(context).getInt("rest_time", 20);
    }
    public static boolean isRestChanged(Context context) {
        return getBoolean2(context, "rest_changed", false);
    }
    public static void saveRestTime(Context context, int restTime) {
        // rest_changed is set before the value, so isRestChanged turns true even when the saved
        // value equals the default 20.
        saveTimedBoolean(context, "rest_changed", true);
        saveIntValue(context, "rest_time", restTime);
    }
    public static void markVoiceModified(Context context) {
        // Records only a time, with no value next to it; setVoiceModifiedTime stores a given time
        // instead of now.
        getPrefs(context).edit().putLong("voice_last_modified_time", System.currentTimeMillis()).apply();
    }
    public static void setVoiceModifiedTime(Context context, long modifiedTime) {
        getPrefs(context).edit().putLong("voice_last_modified_time", modifiedTime).apply();
    }
    public static long getVoiceModifiedTime(Context context) {
        // 0 when never marked or set.
        return getPrefs(context).getLong("voice_last_modified_time", 0L);
    }

    public static void markSoundOptionsModified(Context context) {
        getPrefs(context).edit().putLong("sound_options_last_modified_time", System.currentTimeMillis()).apply();
    }
    public static void setSoundOptionsModifiedTime(Context context, long modifiedTime) {
        getPrefs(context).edit().putLong("sound_options_last_modified_time", modifiedTime).apply();
    }
    public static long getSoundOptionsModifiedTime(Context context) {
        return getPrefs(context).getLong("sound_options_last_modified_time", 0L);
    }
    public static boolean isCountingVoiceEnabled(Context context) {
        // The default is read from counting_voice_default, so with neither key stored this returns
        // false.
        return getBoolean2(context, "counting_voice", isCountingVoiceDefault(context));
    }
    public static JSONArray getDeleteData(Context context) {
        // Defaults to the text of an empty array, so a fresh install parses to an empty list.
        String deleteData = getString3(context, "delete_data", new JSONArray().toString());
        try {
            return new JSONArray(deleteData);
        } catch (JSONException e) {
            // Malformed stored text is logged and treated as empty; the bad text stays stored
            // until the next write replaces it.
            e.printStackTrace();
            return new JSONArray();
        }
    }
    public static void clearDeleteData(Context context, JSONArray array) {
        // Replaces the whole stored list with array, so an empty array clears it; also stamps
        // delete_data_time.
        saveTimedString(context, "delete_data", array.toString());
    }
    public static void addDeleteDataEntry(Context context, Long timestamp) {
        // Reads the list, appends and writes it all back; a repeated timestamp is appended again,
        // not merged.
        JSONArray deleteData = getDeleteData(context);
        deleteData.put(timestamp);
        clearDeleteData(context, deleteData);
    }
    public static void saveUserGender(Context context, int value) {
        saveIntValue(context, "user_gender", value);
        // Stamps the same health change time as setUserBirthDate.
        saveTimedLong(context, "health_data_last_modified_time", System.currentTimeMillis());
    }
    public static void saveWeightUnit(Context context, int value) {
        // Stamp, then value, then syncUnits reads both units back and adjusts the height unit.
        saveTimedLong(context, "unit_last_modified_time", System.currentTimeMillis());
        saveIntValue(context, "weight_unit", value);
        syncUnits(context, true);
    }
    public static void saveHeightUnit(Context context, int value) {
        saveTimedLong(context, "unit_last_modified_time", System.currentTimeMillis());
        saveIntValue(context, "height_unit", value);
        syncUnits(context, false);
    }
    // Keeps weight and height units paired after one of them was changed.
    public static void syncUnits(Context c, boolean savedWeight) {
        // The value just applied is visible here because apply() updates the in-memory map at
        // once.
        int weightUnit = getWeightUnit(c);
        int heightUnit = getHeightUnit(c);
        // Pairs are weight 1 with height 0 and weight 0 with height 3. Example: weight saved as 1
        // while height is 3 sets height to 0. Any other unit value leaves its partner unchanged.
        if (savedWeight) {
            if (weightUnit == 1 && heightUnit != 0) {
                // Written directly, so the adjusted unit gets no _time stamp of its own.
                getPrefs(c).edit().putInt("height_unit", 0).apply();
            }
            if (weightUnit == 0 && heightUnit != 3) {
                getPrefs(c).edit().putInt("height_unit", 3).apply();
            }
        } else {
            if (heightUnit == 0 && weightUnit != 1) {
                getPrefs(c).edit().putInt("weight_unit", 1).apply();
            }
            if (heightUnit == 3 && weightUnit != 0) {
                getPrefs(c).edit().putInt("weight_unit", 0).apply();
            }
        }
    }
    public static int getWeightUnit(Context context) {
        // The defaults 0 and 3 form one of the synced pairs, so a fresh install starts matched.
        return getPrefs(context).getInt("weight_unit", 0);
    }

    public static int getHeightUnit(Context c) {
        return getPrefs(c).getInt("height_unit", 3);
    }


    public static void saveWeight(Context context, float weight) {
        // Uses the same name+"_time" key pattern as the timed helpers, but writes both keys here
        // directly and, unlike saveHeight, accepts 0.
        getPrefs(context).edit().putLong("last_input_weight_time", System.currentTimeMillis()).apply();
        getPrefs(context).edit().putFloat("last_input_weight", weight).apply();
    }

    public static void saveHeight(Context context, float height) {
        // A zero height writes nothing: no value and no stamps.
        if (height == 0f) {
            return;
        }
        saveFloat(context, "last_input_height", height);
        // saveHeightModifiedTime is itself timed, so height_last_modified_time_time is written as
        // well.
        saveHeightModifiedTime(context, System.currentTimeMillis());
    }

    public static float getLastInputHeight(Context context) {
        // saveHeight never stores 0, so 0 here means no height has come through saveHeight.
        return getPrefs( context ).getFloat("last_input_height", 0.0f);
    }
    public static float getLastInputWeight(Context context) {
        // Returned when no weight has been stored.
        return getPrefs( context ).getFloat("last_input_weight", 143.3f);
    }
    public static void saveHeightModifiedTime(Context context, long modifiedTime) {
        saveTimedLong(context, "height_last_modified_time", modifiedTime);
    }

}

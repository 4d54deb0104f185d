/*
 * Holds one workout session: when it ran, its category, level and day, exercise progress, exercise
 * and rest time, and calories. It round-trips through a JSONObject with fixed keys, so toJson and
 * fromJson must stay in step.
 */
package app.workout;

import org.json.JSONException;
import org.json.JSONObject;

public class Workout extends Record {
    private double calories;
    private long category;
    private int currentExercise;
    private int day;
    private long endTime;
    private long exerciseTime;
    private int exerciseType;
    private double factor;
    private int level;
    /**
     * Always written through setDate by both constructors.
     */
    private long date = 0;
    private long startTime = 0;
    private long restTime = 0;
    /**
     * A value of -1 means no stored record id has been assigned; the second constructor leaves
     * this default.
     */
    private int recordId = -1;
    private int userId = 0;
    private int totalExercise = 0;
    private int totalExerciseCount = 0;
    private int troubleZoneType = 0;

    public Workout() {
    }

    /**
     * Full form including the record id and user id. The int category is widened to the long
     * field.
     */
    public Workout(int recordId, int userId, long date, long endTime, long exerciseTime, long restTime, int category, int level, int day, int exerciseType, int troubleZoneType, int currentExercise, int totalExercise, int totalExerciseCount, double calories, double factor) {
        this.recordId = recordId;
        this.userId = userId;
        this.endTime = endTime;
        setDate(date);
        this.category = category;
        this.level = level;
        this.day = day;
        this.currentExercise = currentExercise;
        this.totalExercise = totalExercise;
        this.totalExerciseCount = totalExerciseCount;
        this.exerciseType = exerciseType;
        this.troubleZoneType = troubleZoneType;
        this.calories = calories;
        this.exerciseTime = exerciseTime;
        this.restTime = restTime;
        this.factor = factor;
    }

    /**
     * Leaves recordId at -1 and userId at 0, and takes the category directly as a long.
     */
    public Workout(long date, long endTime, long exerciseTime, long restTime, long category, int level, int day, int exerciseType, int troubleZoneType, int currentExercise, int totalExercise, int totalExerciseCount, double calories, double factor) {
        setDate(date);
        this.endTime = endTime;
        this.category = category;
        this.level = level;
        this.day = day;
        this.currentExercise = currentExercise;
        this.totalExercise = totalExercise;
        this.totalExerciseCount = totalExerciseCount;
        this.exerciseType = exerciseType;
        this.troubleZoneType = troubleZoneType;
        this.calories = calories;
        this.exerciseTime = exerciseTime;
        this.restTime = restTime;
        this.factor = factor;
    }

    public double getCalories() {
        return this.calories;
    }

    public long getCategory() {
        return this.category;
    }

    public int getCurrentExercise() {
        return this.currentExercise;
    }

    public long getDate() {
        return this.date;
    }

    public int getDay() {
        return this.day;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getExerciseTime() {
        return this.exerciseTime;
    }

    public int getExerciseType() {
        return this.exerciseType;
    }

    public double getFactor() {
        return this.factor;
    }

    public int getLevel() {
        return this.level;
    }

    public int getRecordId() {
        return this.recordId;
    }

    public long getRestTime() {
        return this.restTime;
    }

    /**
     * Sum of exercise and rest time in the same unit as both fields. For example, 600000 plus
     * 120000 gives 720000.
     */
    public long getTotalTime() {
        return this.exerciseTime + this.restTime;
    }

    public int getTotalExercise() {
        return this.totalExercise;
    }

    public int getTotalExerciseCount() {
        return this.totalExerciseCount;
    }

    public int getTroubleZoneType() {
        return this.troubleZoneType;
    }

    /**
     * Reads the keys in order. The first missing or wrongly typed key throws, and the exception is
     * only logged. Fields read before it keep their new values, and the rest keep their old ones.
     * Null input changes nothing. Factor and startTime are not part of the JSON.
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                this.recordId = jsonObject.getInt("_id");
                this.userId = jsonObject.getInt("uid");
                this.date = jsonObject.getLong("date");
                this.exerciseTime = jsonObject.getLong("exerciseTime");
                this.restTime = jsonObject.getLong("restTime");
                // Read as an int and widened to the long field, matching how toJson writes it.
                this.category = jsonObject.getInt("category");
                this.level = jsonObject.getInt("level");
                this.day = jsonObject.getInt("day");
                this.endTime = jsonObject.getLong("endTime");
                // The JSON key is "currExercise", not the field name, and toJson must use the same
                // key.
                this.currentExercise = jsonObject.getInt("currExercise");
                this.totalExercise = jsonObject.getInt("totalExercise");
                this.totalExerciseCount = jsonObject.getInt("totalExerciseCount");
                this.exerciseType = jsonObject.getInt("exerciseType");
                this.troubleZoneType = jsonObject.getInt("troubleZoneType");
                this.calories = jsonObject.getDouble("calories");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    /**
     * Writes the same keys fromJson reads. Any JSONException is logged, and whatever was put
     * before it is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", this.recordId);
            jsonObject.put("uid", this.userId);
            jsonObject.put("date", this.date);
            jsonObject.put("exerciseTime", this.exerciseTime);
            jsonObject.put("restTime", this.restTime);
            jsonObject.put("category", this.category);
            jsonObject.put("level", this.level);
            jsonObject.put("day", this.day);
            jsonObject.put("endTime", this.endTime);
            jsonObject.put("currExercise", this.currentExercise);
            jsonObject.put("totalExercise", this.totalExercise);
            jsonObject.put("totalExerciseCount", this.totalExerciseCount);
            jsonObject.put("calories", this.calories);
            jsonObject.put("exerciseType", this.exerciseType);
            jsonObject.put("troubleZoneType", this.troubleZoneType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TdWorkout{date=");
        sb.append(this.date);
        sb.append(", workoutId=");
        sb.append(this.category);
        sb.append(", workoutId=");
        sb.append(this.level);
        sb.append(", day=");
        sb.append(this.day);
        sb.append(", endTime=");
        sb.append(this.endTime);
        sb.append(", startTime=");
        sb.append(this.startTime);
        sb.append(", currentExercise=");
        sb.append(this.currentExercise);
        sb.append(", totalExercise=");
        sb.append(this.totalExercise);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds one hour's step and elapsed-time totals plus the calories, distance and speed CalcUtils
 * derives from them, and stores them as a fixed 32-byte versioned binary record or as JSON.
 * addStep and setStep accumulate totals and recompute the derived figures while guarding calories
 * against speed jumps, and reCalc recomputes them from stored totals. parse(ByteBuffer) reads the
 * field order toByte writes, and the JSON constructor reads the keys toJSONObject writes.
 */
package com.zaldadex.pedometer.model;

import android.content.Context;

import androidx.annotation.Keep;

import app.stepcounter.StepUtils;

import com.zaldadex.pedometer.utils.CalcUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class HourInfo implements Serializable, Cloneable {

    private final static int VERSION = 1;
    /**
     * Byte length of a record: eight 4-byte big-endian fields, from the version through the
     * lastCostZero flag.
     */
    public static final int SIZE = 32;

    public int hourIdx = -1;
    public int steps = 0; //步数
    public long cost_ms = 0;
    public double calories = 0.0; //卡路里

    public double distance = 0.0;
    double time = 0.0f;
    public double speed = 0.0f;

    /**
     * Speed of the last accepted calorie update; addStep compares new speeds against it to reject
     * jumps.
     */
    private double lastSpeed = 5.0f;

    /**
     * Set when steps arrive with zero elapsed time, so the derived values lag until time is added.
     */
    private boolean lastCostZero = false;

    public HourInfo(int idx_) {
        hourIdx = idx_;
    }

    public HourInfo(JSONObject entity) {
        parse(entity);
    }

    /**
     * Returns null for an unknown version or a short buffer, since the underflow exception is
     * caught; on success it consumes SIZE bytes.
     */
    protected static HourInfo parse(ByteBuffer buf) {
        try {
            int version = buf.getInt();
            if (version == 1) {
                int hour = buf.getInt();
                int step = buf.getInt();
                float cal = buf.getFloat();
                float dis = buf.getFloat();
                int cost_ms = buf.getInt();
                float speed = buf.getFloat();
                int lastCostZero = buf.getInt();

                HourInfo info = new HourInfo(hour);
                info.steps = step;
                info.calories = cal;
                info.distance = dis;
                info.cost_ms = cost_ms;
                info.speed = speed;
                info.lastCostZero = lastCostZero == 1;
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void parse(JSONObject entity) {
        if (entity == null || entity.equals("")) {
            return;
        }
        hourIdx = entity.optInt("hour", -1);
        steps = entity.optInt("steps", 0);
        calories = entity.optDouble("calories", 0);
        distance = entity.optDouble("distance", 0);
        // A missing cost_ms reads as -1 and falls back to the time key in hours, e.g. 0.5 gives
        // 0.5*60*60*1000 = 1,800,000 ms.
        cost_ms = entity.optInt("cost_ms", -1);

        lastCostZero = entity.optBoolean("lastCostZero", false);
        if (cost_ms < 0) {
            time = entity.optDouble("time", 0);
            cost_ms = (long) (time * 60 * 60 * 1000);
        }
        if (cost_ms < 0) {
            cost_ms = 0;
        }
        speed = entity.optDouble("speed", 0.0);
    }

    /**
     * Returns an empty string unless the speed leaves 1 to 15 or a calorie update is rejected; a
     * non-positive weight is replaced by StepUtils.getWeight.
     */
    public String addStep(Context context, int cur_step, int cu_t_ms, double weight) {
        if (weight <= 0) {
            weight = StepUtils.getWeight(context);
        }
        String ret = "";
        CalcUtils.ExerciseStats dis_info = null;
        // Steps with time recompute the stats; steps without time only accumulate; an empty call
        // recomputes from the totals unless time is still pending.
        if (cu_t_ms != 0) {
            steps += cur_step;
            cost_ms += cu_t_ms;

            // Integer division truncates, so 1,999 ms counts as 1 second.
            dis_info = CalcUtils.getInstance(context).calculateStats(steps, (int) (cost_ms / 1000), weight);
            lastCostZero = false;
        } else if (cur_step != 0) {
            steps += cur_step;
            lastCostZero = true;
        } else if (lastCostZero) {
            ;// no cost time yet
        } else {
            dis_info = CalcUtils.getInstance(context).calculateStats(steps, (int) (cost_ms / 1000), weight);
        }

        if (dis_info != null) {
            boolean is_kal_ok = false;
            // E.g. lastSpeed 5, calories 0.5 and rising, new speed 12: the first test fails since
            // calories are not above 1, the second since 12 is not below 10, so calories stay put.
            if (this.calories > 1.0 && Math.abs(this.lastSpeed - dis_info.speed) < 5.0) {
                is_kal_ok = true;
            } else if (dis_info.calories > this.calories && dis_info.speed < 10) {
                // 卡路里增加 && 速度小于10 才更新
                is_kal_ok = true;
            }
            if (is_kal_ok) {
                calories = dis_info.calories;
                lastSpeed = dis_info.speed;
                if (dis_info.speed < 1 || dis_info.speed > 15) {
                    ret = String.format(Locale.getDefault(), "speed %.2f when (%d, %d), total (%d,%d)", dis_info.speed, cur_step, cu_t_ms, steps, cost_ms);
                }
            } else if (cur_step != 0 && steps != 0) {
                // 出报错 速度跳变,暂不更新
                ret = String.format(Locale.getDefault(), "drop speed %.2f when (%d, %d), total (%d,%d)", dis_info.speed, cur_step, cu_t_ms, steps, cost_ms);
            }

            // Distance, time and speed update even when the calorie update was rejected.
            distance = dis_info.distance;
            time = dis_info.time;
            speed = dis_info.speed;
        }
        return ret;
    }

    @Override
    public HourInfo clone() {
        HourInfo info;
        try {
            // All fields are primitives, so the shallow copy shares nothing; the manual copy runs
            // only if clone throws.
            info = (HourInfo) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            info = new HourInfo(hourIdx);
            info.steps = steps;
            info.cost_ms = cost_ms;
            info.calories = calories;
            info.distance = distance;
            info.time = time;
            info.speed = speed;
            info.lastSpeed = lastSpeed;
            info.lastCostZero = lastCostZero;
        }
        return info;
    }


    public void reCalc(Context context, float weight) {
        // Keeps calories that are already set while time is pending; otherwise overwrites every
        // derived value without addStep's speed-jump check.
        if (lastCostZero && calories != 0) {
            return;
        }
        CalcUtils.ExerciseStats dis_info;
        dis_info = CalcUtils.getInstance(context).calculateStats(steps, (int) (cost_ms / 1000), weight);
        calories = dis_info.calories;
        distance = dis_info.distance;
        time = dis_info.time;
        speed = dis_info.speed;
    }

    public void setStep(Context context, int cur_step, int cur_cost_ms, double weight) {
        // Only the totals reset; calories and lastSpeed stay, so addStep's calorie check still
        // compares against the old values.
        steps = 0;
        cost_ms = 0;
        addStep(context, cur_step, cur_cost_ms, weight);
    }

    public byte[] toByte() {
        try {
            // The write order must match parse(ByteBuffer); doubles narrow to float and cost_ms
            // narrows to int.
            ByteBuffer buf = ByteBuffer.allocate(SIZE);
            buf.putInt(VERSION);
            buf.putInt(hourIdx);
            buf.putInt(steps);
            buf.putFloat((float) calories);
            buf.putFloat((float) distance);
            buf.putInt((int) cost_ms);
            buf.putFloat((float) speed);
            buf.putInt(lastCostZero ? 1 : 0);
            return buf.array();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject toJSONObject() {
        JSONObject entity = new JSONObject();
        if (hourIdx == -1) {
            return entity;
        }
        try {
            entity.put("hour", hourIdx);
            entity.put("steps", steps);
            entity.put("calories", calories);
            entity.put("distance", distance);
            entity.put("cost_ms", cost_ms);
            entity.put("speed", speed);
            entity.put("lastCostZero", lastCostZero);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}

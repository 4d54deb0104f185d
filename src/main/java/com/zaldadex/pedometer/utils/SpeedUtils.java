/*
 * Estimates current walking speed from a rolling window of step records, stamped in whole seconds
 * and dropped after 10 s. calculateSpeed merges each delta into the window and sums the timed
 * records. Once at least five timed events are present, it converts them to km/h through
 * CalcUtils. lastSpeed keeps the last accepted value and is returned whenever no new one is
 * accepted. All of this state is static and shared.
 */
package com.zaldadex.pedometer.utils;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

public class SpeedUtils {
    static LinkedList<SpeedRecord> records = new LinkedList<>();

    public static void reset() {
        records.clear();
        lastSpeed = 0;
    }

    public static double calculateSpeed(Context context, int stepDelta, int durationMs) {
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        SpeedRecord last = records.peekLast();
        // A gap of more than 10 s since the last record clears the window and zeroes lastSpeed.
        if (last != null && last.timestamp + 10L < nowTime) {
            reset();
            last = null;
        }
        if (stepDelta != 0) {
            if (durationMs == 0) {
                if (last != null && last.duration == 0) {
                    last.steps += stepDelta;
                    last.timestamp = nowTime;
                } else {
                    records.add(new SpeedRecord(stepDelta, 0, nowTime));
                }
            } else {
                // A timed delta in the same second as a timed last record is merged into it, and
                // count tracks how many events that record holds.
                if (last == null || last.duration == 0 || last.timestamp != nowTime) {
                    records.add(new SpeedRecord(stepDelta, durationMs, nowTime));
                } else {
                    last.steps += stepDelta;
                    last.duration += durationMs;
                    last.count++;
                    last.timestamp = nowTime;
                }
            }
        }
        Iterator<SpeedRecord> iterator = records.iterator();
        int steps = 0, duration = 0, count = 0, i = 0;
        boolean endFlag = false;
        while (iterator.hasNext()) {
            i++;
            SpeedRecord next = iterator.next();
            if (next.timestamp + 10L < nowTime) {
                iterator.remove();
            } else {
                if (endFlag && i != 1) {
                    Log.d("SpeedUtils", "meet End at count " + i);
                }
                // Untimed records stay in the window but are not summed; endFlag only feeds the
                // log.
                if (next.duration == 0)
                    endFlag = true;
                else {
                    steps += next.steps;
                    duration += next.duration;
                    count += next.count;
                }
            }
        }
        Log.d("SpeedUtils", "step " + steps + ", cost " + duration + " countTimes " + count + " size " + i);
        if (count >= 5) {
            // duration is passed in whole seconds. For example, five 2-step events of 500 ms give
            // 10 steps over 2 s, which at a 70 cm stride is 12.6 km/h. That value is rejected
            // because the duration is under 3000 ms and the speed is not below 10, so lastSpeed
            // stays.
            double v = CalcUtils.getInstance(context).calculate(steps, duration / 1000).speed;
            if (duration >= 3000 || v < 10) {
                lastSpeed = v;
            }
        }
        return lastSpeed;
    }

    public static double lastSpeed = 0;

    static class SpeedRecord {
        int steps;
        int duration;
        int count;
        int timestamp;

        public SpeedRecord(int steps, int duration, int timestamp) {
            this.steps = steps;
            this.duration = duration;
            this.timestamp = timestamp;
            count = 1;
        }
    }

}

/*
 * Converts step counts and durations into distance, speed and estimated calories, using stride and
 * body weight read through StepUtils. The parameters live in static fields shared by every
 * instance. getInstance rebuilds the instance whenever any parameter is still zero or unitType is
 * negative, and each constructor call overwrites the shared values.
 */
package com.zaldadex.pedometer.utils;

import android.content.Context;

import app.stepcounter.StepUtils;

public class CalcUtils {

    private static float strideLength, strideFactor, bodyWeight;
    private static CalcUtils instance;
    private static int unitType = -1;

    public class ExerciseStats {
        public float distance, time, speed;
        public double calories;
    }

    public static float toInches(float centiMeter) {
        return centiMeter * 0.3937f;
    }

    public static float toPounds(float kg) {
        return kg * 2.2046f;
    }

    public static CalcUtils getInstance(Context context) {
        if (instance == null || strideLength == 0 || strideFactor == 0 || bodyWeight == 0 || unitType < 0) {
            instance = new CalcUtils(context);
        }
        return instance;
    }

    public static float toCentimeters(float inches) {
        return inches / 0.3937f;
    }

    public static float toKilograms(float pounds) {
        return pounds / 2.2046f;
    }

    public CalcUtils(Context context) {
        float strideFactor = StepUtils.getStepDuration();
        float strideLength = StepUtils.getStride(context);
        float bodyWeight = StepUtils.getWeight(context);
        // Stride is kept in cm, so any non-zero unit type is converted from inches.
        if (StepUtils.getUnitType(context) != 0) {
            strideLength = toCentimeters(strideLength);
        }
        if (StepUtils.getUnitSystem(context) != 1) {
            bodyWeight = toKilograms(bodyWeight);
        }
        setParams(strideLength, strideFactor, bodyWeight);
        unitType = StepUtils.getUserGender(context);
    }

    public void setParams(float strideLength, float strideFactor, float bodyWeight) {
        // strideLength should be in cm
        CalcUtils.strideLength = strideLength;
        CalcUtils.strideFactor = strideFactor;
        // bodyWeight should be in kg
        CalcUtils.bodyWeight = bodyWeight;
    }

    public ExerciseStats calculate(int steps, int duration) {
        return calculateStats(steps, duration, bodyWeight);
    }

    /**
     * Distance is in km, duration in seconds and speed in km/h. For example, 1000 steps at 70 cm
     * give 0.7 km and, over 600 s, 4.2 km/h. Calories are then (0.0215·74.09 − 0.1765·17.64 +
     * 0.871·4.2 + 1.4577) × 70 kg × 0.1667 h ≈ 42. Zero or negative steps return all zeros.
     */
    public ExerciseStats calculateStats(int steps, int duration, double bodyWeight) {
        ExerciseStats stats = new ExerciseStats();
        if (steps > 0) {
            float distance = steps * strideLength / 100000f;
            float hours = duration / 3600f;
            float speed = duration > 0 ? distance / hours : 0;
            double calories = (0.0215 * Math.pow(speed, 3) - 0.1765 * Math.pow(speed, 2)
                    + 0.871 * speed + 1.4577) * (bodyWeight) * hours;
            stats.distance = distance;
            stats.time = hours;
            stats.speed = speed;
            // Infinite or NaN calories, for example from a non-finite stride or weight, are
            // reported as 0.
            stats.calories = Double.isInfinite(calories) || Double.isNaN(calories) ? 0 : calories;
        }
        return stats;
    }

    public float stepsToDistance(int steps) {
        return steps * strideLength / 100000f; // => in kilometer
    }

}

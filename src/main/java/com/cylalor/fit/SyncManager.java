package com.cylalor.fit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.state.WorkoutDao;
import app.util.AppContextHolder;
import app.workout.Workout;

/** Hands GoogleFitService the finished workouts, oldest first; the service skips those already written. */
public class SyncManager {

    public static List<SyncRecord> getPendingRecords() {
        Context context = AppContextHolder.getAppContext();
        List<SyncRecord> records = new ArrayList<>();
        for (Workout workout : WorkoutDao.getWorkouts(context, true)) {
            records.add(new SyncRecord(workout.getDate(), workout.getEndTime(), null, null, workout.getCalories()));
        }
        return records;
    }

    /** The service was started by the user's Google Fit action, so a success is told. */
    public static boolean shouldShowToast() {
        return true;
    }
}

/*
 * Holds one exercise progress record: level, day, zone, progress and a millisecond update
 * timestamp. All fields are public and mutable, and @Keep stops R8 or ProGuard from removing or
 * renaming the class.
 */
package com.cylalor.thirtydaylib.vo;

import androidx.annotation.Keep;

@Keep
public class ExerciseProgressVo {

    /**
     * Milliseconds since the epoch, in the same form as System.currentTimeMillis.
     */
    public long updateTime;

    public long level;
    public int day;

    public int zone;
    public int progress;

    public ExerciseProgressVo(long level, int day, int zone, int progress, long updateTime) {
        this.level = level;
        this.day = day;
        this.zone = zone;
        this.progress = progress;
        // This constructor keeps the given updateTime; the other stamps the current wall-clock time in milliseconds.
        this.updateTime = updateTime;
    }

    public ExerciseProgressVo(long level, int day, int zone, int progress) {
        this.level = level;
        this.day = day;
        this.zone = zone;
        this.progress = progress;
        this.updateTime = System.currentTimeMillis();
    }
}

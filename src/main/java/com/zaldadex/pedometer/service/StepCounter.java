/*
 * Turns a cumulative hardware step reading into a step increment by diffing it against the
 * baseline that CounterService keeps in hardSaveTime, hardSaveSteps and hardSaveDate. computeSteps
 * checks that the jump is plausible and may swap in the one-shot duration from setMaxSpeed. It
 * then lets the service validate or absorb the steps, and books them either through addStepsNow or
 * to the previous day's stored record. Finally it stores the reading as the new baseline, except
 * on the -1 and -2 returns.
 */
package com.zaldadex.pedometer.service;

import android.os.SystemClock;
import android.util.Log;

import com.zaldadex.pedometer.model.StepInfo;

import app.stepcounter.SoftStepEngine;
import app.step.settings.DateUtils;
import app.step.settings.StepInfoStore;

public class StepCounter {
    /**
     * One-shot duration override in ms, where -1 means none. The first event that reaches the
     * valid branch resets it, whether or not it was applied.
     */
    private long maxSpeed = -1;

    /**
     * Returns the steps booked, or 0 when nothing was counted. It returns -1 for a negative event
     * type and -2 when validateStep rejects the sample, and those two cases leave the baseline
     * unchanged.
     */
    int computeSteps(SoftStepEngine.StepEvent event, CounterService service) {
        long now = SystemClock.elapsedRealtime();
        long timeMs = System.currentTimeMillis();
        long dayDate = DateUtils.millisToDateKey(timeMs);
        long savedElapsed = service.hardSaveTime;
        int savedSteps = service.hardSaveSteps;
        long savedTime = service.hardSaveDate;
        long savedDayDate = DateUtils.millisToDateKey(savedTime);

        Log.d("TEST","step " + event.steps + ", last " + savedSteps + ", ms " + event.duration
                + ", e now " + now + ", e saved " + savedElapsed + ", t now " + timeMs + ", t save " + savedTime + ", max " + this.maxSpeed);
        service.logEvent("step " + event.steps + ", last " + savedSteps + ", ms " + event.duration
                + ", e now " + now + ", e saved " + savedElapsed + ", t now " + timeMs + ", t save " + savedTime + ", max " + this.maxSpeed);

        // Long.MAX_VALUE means there is no baseline yet. now can never exceed it and the fallback
        // branch skips this case, so the first reading only becomes the baseline.
        boolean firstRunAfterBoot = savedElapsed == Long.MAX_VALUE;
        int stepsAdded = 0;
        boolean valid_steps = now > savedElapsed && event.steps > savedSteps;

        if (!valid_steps) {
            if (event.type >= 0) {
                if (event.steps != savedSteps && !firstRunAfterBoot) {
                    // the counter went backwards: count from zero again
                    if (event.steps < savedSteps) {
                        savedElapsed = 0;
                        savedSteps = 0;
                    }
                    // After a backwards reset the whole reading counts: a reading of 40 after a
                    // saved 900 gives a diff of 40.
                    final int diff = event.steps - savedSteps;
                    if (event.duration <= 0) {
                        // no duration given: try the wall-clock time since the last save
                        if (savedTime < timeMs && diff * 100 < (event.duration = (int)(timeMs - savedTime))) {
                            valid_steps = true;
                        } else {
                            // Reached when the wall clock went back or the wall gap was too short,
                            // so the check is retried against uptime. For example, 50 steps 3 s
                            // after the save fail with 5000 ≥ 3000, then pass against 600000 ms of
                            // uptime.
                            event.duration = (int) Math.min(now, Integer.MAX_VALUE);
                        }
                    }
                    // accept at most one step per 100 ms
                    if (!valid_steps && event.duration > 0 && diff * 100 < event.duration) {
                        valid_steps = true;
                    }
                }
            } else {
                service.logEvent("drop " + event.type);
                return -1;
            }
        }
        if (valid_steps) {
            int steps = event.steps - savedSteps;
            long eventDuration = event.duration;
            if (eventDuration <= 0) {
                eventDuration = now - savedElapsed;
            }
            if (this.maxSpeed > 0) {
                // a preset duration replaces the measured one when it lies between both bounds
                if (this.maxSpeed > steps * 100 && this.maxSpeed < eventDuration) {
                    if (this.maxSpeed > 450000) {
                        float oneStepCost = service.cacheSaveSpeed * event.type;
                        if (maxSpeed > oneStepCost) {
                            maxSpeed = (long) oneStepCost;
                        }
                    }
                    eventDuration = this.maxSpeed;
                }
                this.maxSpeed = -1;
            }
            final CounterService.StepSample sample = new CounterService.StepSample(steps, eventDuration, event);
            // validateStep may change both fields, so they are read back from the sample.
            if (service.validateStep(sample, "硬件计步")) {
                stepsAdded = (int)sample.steps;
                eventDuration = sample.duration;
                // If processScreenOffSteps returns true it has taken the steps, and only a zero
                // update is booked.
                if ((service.softCountingActive && !service.screenOffProcessed)
                        ? !service.processScreenOffSteps(stepsAdded, (int)eventDuration)
                        : true) {
                    service.logEvent("step "+stepsAdded+", ms "+eventDuration);
                    if (dayDate == savedDayDate || service.stepInfo.mDate == savedDayDate) { 
                        service.addStepsNow(service, stepsAdded, (int)eventDuration);
                    }
                    else {
                        // the last save was on another day: book the steps to that day
                        int between = DateUtils.daysBetween(savedDayDate, dayDate);
                        // A one-day gap books the steps to the saved day's record, creating it
                        // from savedTime if absent. Gaps other than 1 and -1 book nothing, yet the
                        // baseline still advances.
                        if (between == 1) {
                            StepInfo info = StepInfoStore.queryInfoByDate(service, savedDayDate);
                            if (info == null) {
                                info = new StepInfo(savedTime);
                            }
                            info.addStep(service, savedTime, stepsAdded, (int)eventDuration);
                            StepInfoStore.saveInfo(service, info);
                        } else if (between == -1) {
                            service.addStepsNow(service, stepsAdded, (int) eventDuration);
                        }
                    }
                } else {
                    service.addStepsNow(service, 0, 0);
                }
            } else {
                return -2;
            }
        }
        service.hardSaveTime = now;
        service.hardSaveDate = timeMs;
        service.hardSaveSteps = event.steps;
        return stepsAdded;
    }

    void setMaxSpeed(long dd) {
        this.maxSpeed = dd;
    }
}

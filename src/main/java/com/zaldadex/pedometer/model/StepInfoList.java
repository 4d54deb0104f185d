/*
 * Holds per-day StepInfo entries and converts them to and from a comma-separated text of date and
 * base64 pairs. parse reads pairs in order and keeps those read before the first failing one, and
 * serialize writes the same layout back. addSteps sends a reading to the entry whose date key
 * matches, or appends a new entry. merge combines each entry with stored or supplied data for its
 * date, saves it through StepInfoStore, and returns today's info.
 */
package com.zaldadex.pedometer.model;

import android.content.Context;
import android.text.TextUtils;

import app.step.settings.DateUtils;
import app.step.settings.StepInfoStore;

import java.util.ArrayList;

public class StepInfoList {

    ArrayList<StepInfo> stepInfos = null;

    public StepInfoList() {
        stepInfos = new ArrayList<>(2);
    }

    public StepInfoList(long date) {
        stepInfos = new ArrayList<>(2);
        stepInfos.add(new StepInfo(date));
    }

    /**
     * Pairs are read as (date, base64). An odd trailing item is dropped: "d1,b1,d2,b2,d3" has 5
     * groups, so len is 2. A number that fails to parse or a null StepInfo stops the loop, keeping
     * the entries read before it. Empty or null text gives an empty list.
     */
    public static StepInfoList parse(String text) {
        StepInfoList stepList = new StepInfoList();

        if (!TextUtils.isEmpty(text)) {
                String[] groups = text.split(",");
                int len = groups.length / 2;
                for (int i = 0; i < len; i++) {
                    String stepStr = groups[2 * i + 1];
                    try {
                        long date = Long.parseLong(groups[2 * i]);
                        StepInfo stepInfo = StepInfo.parseFromBase64(stepStr, date);
                        if (stepInfo != null) {
                            stepList.stepInfos.add(stepInfo);
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }

        }

        return stepList;
    }

    /**
     * hasAdded keeps the result of the last matching entry's addStep. When no entry has this date
     * key, or that call returns false, a new StepInfo is built from the timestamp and appended.
     */
    public void addSteps(Context context, long epochMillis, int steps, int goals) {
        long key = DateUtils.millisToDateKey(epochMillis);
        boolean hasAdded = false;
        for (StepInfo stepInfo : stepInfos) {
            if (key == stepInfo.mDate) {
                hasAdded = stepInfo.addStep(context, epochMillis, steps, goals);
            }
        }

        if (!hasAdded) {
            StepInfo newInfo = new StepInfo(epochMillis);
            newInfo.addStep(context, epochMillis, steps, goals);
            stepInfos.add(newInfo);
        }
    }

    public StepInfo merge(Context context, StepInfo otherSteps) {
        StepInfo todaySteps = null;
        long nowDate = System.currentTimeMillis();
        long todayDate = DateUtils.millisToDateKey(nowDate);

        // Merge each entry into the given or stored info of its date and save it
        for (StepInfo stepInfo : stepInfos) {

            long date = stepInfo.mDate;

            StepInfo dbStepInfo = stepInfo;
            // If the entry shares otherSteps' date, it is merged into otherSteps itself, so the
            // caller's object is changed. Otherwise it is merged into the stored record for that
            // date.
            if (date != otherSteps.mDate) {
                dbStepInfo = StepInfoStore.queryInfoByDate(context, date);
            } else {
                dbStepInfo = otherSteps;
            }

            // With no stored record, the list's own entry is saved unchanged.
            if (dbStepInfo != null) {
                dbStepInfo.merge(context, stepInfo);
                stepInfo = dbStepInfo;
            }

            StepInfoStore.saveInfo(context, stepInfo);

            if (todayDate == stepInfo.mDate) {
                todaySteps = stepInfo;
            }
        }

        // If no entry fell on today, the stored record for today is used, or else a new empty
        // StepInfo for now.
        if (todaySteps == null) {
            todaySteps = StepInfoStore.queryInfoByDate(context, todayDate);

            if (todaySteps == null) {
                todaySteps = new StepInfo(nowDate);
            }
        }

        return todaySteps;
    }

    public int getTotalSteps() {
        int totalSteps = 0;
        for (StepInfo stepInfo: stepInfos) {
            totalSteps += stepInfo.getTotalSteps();
        }

        return totalSteps;
    }

    public String serialize() {
        StringBuilder str = new StringBuilder(1024);
        for (StepInfo stepInfo: stepInfos) {
            str.append(stepInfo.mDate);
            str.append(',');
            String b64 = stepInfo.toBase64String();
            str.append(b64);
            str.append(',');
        }

        // Drops the final comma. An empty list serializes to "", which parse reads back as an
        // empty list.
        if (str.length() > 0) {
            str.setLength(str.length() - 1);
        }

        return str.toString();
    }

}

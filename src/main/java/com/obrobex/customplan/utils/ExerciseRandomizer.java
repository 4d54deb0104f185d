package com.obrobex.customplan.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import model.TrainingAction;

/**
 * Picks the exercises of a random plan: about one exercise a minute, 3-7 for the beginner level
 * (0) and 8-15 for the advanced one, each with the count a newly added exercise starts at.
 */
public class ExerciseRandomizer {

    public static ArrayList<TrainingAction> pickExercises(Activity activity, int level) {
        Random random = new Random();
        int count = level == 0 ? 3 + random.nextInt(5) : 8 + random.nextInt(8);
        List<TrainingAction> all = MyTrainingUtils.getActionsByGroup(activity, 0);
        Collections.shuffle(all, random);
        ArrayList<TrainingAction> result = new ArrayList<>(all.subList(0, Math.min(count, all.size())));
        for (TrainingAction action : result) {
            action.time = "s".equals(action.unit) ? 20 : 10;
        }
        return result;
    }
}

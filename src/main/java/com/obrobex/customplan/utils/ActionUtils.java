package com.obrobex.customplan.utils;

import android.content.Context;

import androidx.lifecycle.data.vo.ActionFrames;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AppConfigHolder;
import app.exercise.ExerciseVo;
import app.exercise.PlaySpeed;
import model.ActionItem;
import model.ActionItemList;
import model.ExerciseInfo;
import model.TrainingAction;

/**
 * Reads exercise data and frame lists from AppConfigHolder.
 */
public class ActionUtils {

    public static ActionFrames getActionFrames(Context context, int actionId)
    {
        ActionFrames exerciseFrames = AppConfigHolder.instance().actionFrames(actionId);
        return exerciseFrames;
    }
    public static ActionItemList getActionList(Context context, int actionId)
    {
        List<ActionItem> actionItems = new ArrayList<>();
        Map<Integer, ExerciseVo> map = getActionMap(context);
        ExerciseVo exercise = map.get(actionId);
        if (exercise != null) {
            // Uses the frame set chosen by useAltFrames. Only an empty set falls back to the other
            // one; a null set yields no frames.
            List<PlaySpeed> speeds = AppConfigHolder.instance().useAltFrames ? exercise.altFrames : exercise.defaultFrames;
            if (speeds != null && speeds.size() == 0) {
                speeds = AppConfigHolder.instance().useAltFrames ? exercise.defaultFrames : exercise.altFrames;
            }
            if (speeds != null) {
                for (PlaySpeed file : speeds) {
                    if (file == null) continue;
                    // Path is basePath + actionId + "/" + fileName. An unknown actionId gives an
                    // empty list, never null.
                    actionItems.add(new ActionItem(AppConfigHolder.instance().basePath + actionId + "/" + file.fileName, file.duration));
                }
            }
        }
        return new ActionItemList(actionItems);
    }

    public static ActionItemList getActionListByItem(Context context, ExerciseInfo item) {
        // A null item returns null, unlike getActionList.
        return item != null ? getActionList(context, item.id) : null;
    }

    /**
     * 加载所有动作并解析他们的信息
     * @param context 上下文
     * @return  所有的动作的解析信息
     */
    public static Map<Integer, ExerciseVo> getActionMap(Context context) {
        return AppConfigHolder.instance().exerciseMap();
    }

    public static int calculateScore(List<TrainingAction> actions) {
        if(actions != null && actions.size() > 0) {
            if(AppConfigHolder.instance().scorer != null) {
                // Requires an ArrayList implementation, or the cast throws. Null lists, empty
                // lists and a missing scorer give 0.
                return AppConfigHolder.instance().scorer.score((ArrayList<TrainingAction>) actions);
            }
        }
        return 0;
    }
}

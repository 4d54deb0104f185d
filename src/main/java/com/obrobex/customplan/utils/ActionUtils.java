/*
 * Reads exercise data through the shared AppConfigHolder: frames by id, the id-to-exercise map,
 * and an index computed for a list of training actions. getActionList looks an exercise up in that
 * map and turns its play-speed entries into ActionItems, each holding a frame path and its speed.
 */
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
import model.TrainingAction;

public class ActionUtils {

    public static ActionFrames getActionFrames(Context context, int actionId)
    {
        return AppConfigHolder.getInstance().framesProvider.getFrames(actionId);
    }
    /**
     * Returns an empty ActionItemList when the id is not in the map or no frame set exists, and
     * skips null PlaySpeed entries.
     */
    public static ActionItemList getActionList(Context context, int actionId)
    {
        List<ActionItem> actionItems = new ArrayList<>();
        Map<Integer, ExerciseVo> map = getActionMap(context);
        ExerciseVo exercise = map.get(actionId);
        if (exercise != null) {
            // Uses the frame set chosen by useCache. Only an empty set falls back to the other
            // one; a null set yields no frames.
            List<PlaySpeed> speeds = AppConfigHolder.getInstance().useCache ? exercise.womanPlaySpeeds : exercise.playSpeeds;
            if (speeds != null && speeds.size() == 0) {
                speeds = AppConfigHolder.getInstance().useCache ? exercise.playSpeeds : exercise.womanPlaySpeeds;
            }
            if (speeds != null) {
                for (PlaySpeed file : speeds) {
                    if (file == null) continue;
                    // The path is the config title, then the action id, a slash and the file name;
                    // for example, id 12 with name a.png gives title + "12/a.png".
                    actionItems.add(new ActionItem(AppConfigHolder.getInstance().title + actionId + "/" + file.getName(), file.getSpeed()));
                }
            }
        }
        return new ActionItemList(actionItems);
    }

    public static ActionItemList getActionListByItem(Context context, ExerciseVo item) {
        // A null item gives null, not an empty list.
        return item != null ? getActionList(context, item.getId()) : null;
    }

    /**
     * 加载所有动作并解析他们的信息
     * @param context 上下文
     * @return  所有的动作的解析信息
     */
    public static Map<Integer, ExerciseVo> getActionMap(Context context) {
        return AppConfigHolder.getInstance().frameMapProvider.getFrameMap();
    }

    public static int calculateScore(List<TrainingAction> actions) {
        // Returns 0 for a null or empty list, or when no indexProvider is set. The list is cast to
        // ArrayList before it is passed, so it must be one.
        if(actions != null && actions.size() > 0) {
            if(AppConfigHolder.getInstance().indexProvider != null) {
                return AppConfigHolder.getInstance().indexProvider.findIndex((ArrayList<TrainingAction>) actions);
            }
        }
        return 0;
    }
}

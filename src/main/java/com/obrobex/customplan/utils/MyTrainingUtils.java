/*
 * Keeps user-built training plans in SharedPreferences as JSON text and lists the exercises used
 * to fill them. The "training_plan" file holds an index of plan headers (the name under
 * KEY_PLAN_ID, storage key, times, action count and deleted flag). Another file holds {name, id}
 * entries, and each plan's actions sit in a preferences file named by its header's storage key.
 * createPlan adds a header and a name entry, updatePlanActions writes the actions and the count,
 * and readers skip headers flagged deleted. Exercise lists are filtered by type groups and ordered
 * through a display-order map cached in a static field.
 */
package com.obrobex.customplan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfigHolder;
import config.WorkoutPrefs;
import app.exercise.ExerciseVo;
import model.ExerciseInfoParams;
import model.TrainingPlan;
import model.RandomPlanInfo;
import model.TrainingAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTrainingUtils {

    /**
     * Type groups, indexed by group number. Row 0 is empty, which filterActions treats as no
     * filter. Every other row lists type values, and an exercise joins the group when hasType is
     * true for any of them; for example, group 5 takes exercises of type 17, 26 or 8.
     */
    public static int[][] actionGroups = new int[][]{
            {},
            {1,2},
            {0,25},
            {16,19},
            {4, 3},
            {17, 26, 8}
    };

    /**
     * 根据动作分组查询
     * @param group 0：返回全部动作；1-5：根据动作分组查询；超出范围时按 0 处理
     */
    public static List<TrainingAction> getActionsByGroup(Activity activity, int group) {
        // Out-of-range groups fall back to row 0, so group 6 or -1 returns every exercise that has
        // a display order.
        if (group >= actionGroups.length || group < 0) group = 0;
        return filterActions(activity, actionGroups[group]);
    }
    public static List<TrainingAction> filterActions(Activity activity, int[] types) {
        // Filters the exercise map by type, drops exercises missing from the sort map, and
        // converts the rest to TrainingAction with frames and display order. It then sorts the
        // result ascending by displayOrder. A null activity gives an empty list, and a null or
        // empty types array keeps every exercise.
        List<TrainingAction> actions = new ArrayList<>();
        if (activity == null) return actions;
        Map<Integer, ExerciseVo> map = ActionUtils.getActionMap(activity);

        List<ExerciseVo> list = new ArrayList<>();
        for (Integer id : map.keySet()) {
            ExerciseVo action = map.get(id);
            if (action == null)
                continue;
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    if (action.hasType(types[i])) {
                        list.add(action);
                        break;
                    }
                }
            } else
                list.add(action);
        }
        for (int i = 0; i < list.size(); i++) {
            ExerciseVo item = list.get(i);
            // The sort map decides visibility as well as order: an exercise with no display-order
            // entry is never returned, even when its type matches.
            if (item == null || getSortMap(activity).get(item.getId()) == null)
                continue;
            actions.add(toActionItem(activity, item));
        }
        log("list " + actions.size());
        // Sorts ascending by displayOrder. Collections.sort is stable, so actions with equal
        // orders keep the sequence produced by the map's key iteration.
        Collections.sort(actions, new Comparator<TrainingAction>() {
            @Override
            public int compare(TrainingAction a1, TrainingAction a2) {
                int order1 = a1.displayOrder;
                int order2 = a2.displayOrder;
                if (order1 > order2) {
                    return 1;
                } else if (order1 < order2) {
                    return -1;
                }
                return 0;
            }
        });
        return actions;
    }

    /**
     * 获取自定义的所有计划
     */
    public static List<RandomPlanInfo> getPlanList(Context context) {
        // getPlans returns null when the index is empty or fails to parse; callers of this method
        // get an empty list instead.
        List<RandomPlanInfo> planList = getPlans(context);
        if(planList == null) {
            return new ArrayList<>();
        } else {
            return planList;
        }
    }

    public static void savePlanName(Context context, String planName, int number) {
        // Appends a {name, id} entry to the plan-name list. Once the list exceeds 200 entries it
        // is rebuilt from the newest entries, walking backwards: with 201 entries, i runs from 200
        // down to 102 and copies 99 entries, newest first. The new entry is then appended, leaving
        // 100. A JSON failure leaves the stored list unchanged.
        try {
            JSONObject object = new JSONObject();
            object.put("name", planName);
            object.put("id", number);

            String json = TrainingPrefs.getPlanNameJson(context);
            JSONArray array;
            if (TextUtils.isEmpty(json)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(json);
            }

            if (array.length() > 200) {
                JSONArray array2 = new JSONArray();
                for (int i = array.length() - 1; i > array.length() - 100; i--) {
                    array2.put(array.getJSONObject(i));
                }
                array2.put(object);
                TrainingPrefs.savePlanNameJson(context, array2.toString());
            } else {
                array.put(object);
                TrainingPrefs.savePlanNameJson(context, array.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the whole index with a one-element array; createPlan calls it only when the
     * stored index is empty.
     */
    private static void writePlanJson(Context context, JSONObject obj) {
        JSONArray array = new JSONArray();
        array.put(obj);
        TrainingPrefs.saveActionPlanJson(context, array.toString());
    }
    /**
     * 创建一个自定义计划保存信息（由于计划跟动作时独立存储的，所以这时只是创建一个计划头信息）
     * @param context 上下文
     * @return 当前创建好的自定义计划的id
     */
    public static String createPlan(Context context, String name) {
        // The header stores the display name under KEY_PLAN_ID and a storage key built from the
        // plan counter; for example, the first plan gets counter 0 and storage
        // "training_action_plan_0". If a JSON step throws before the counter is taken, number
        // stays -1, no name entry is saved and the returned id is empty.
        String planId = "";
        JSONObject planObj = new JSONObject();
        int number = -1;
        try {
            planObj.put(RandomPlanInfo.KEY_PLAN_ID, name);
            planObj.put(RandomPlanInfo.KEY_CREATE_TIME, System.currentTimeMillis());
            number = TrainingPrefs.nextPlanNum(context);
            planId = TrainingPrefs.actionPlanPrefs + "_" + number;
            planObj.put(RandomPlanInfo.KEY_STORAGE, planId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (number >= 0) {
            savePlanName(context, name, number);
        }

        String json = TrainingPrefs.getActionPlanJson(context);
        // The new header goes first and existing headers follow, so the index runs newest first.
        // If the stored index fails to parse, it is left as it was, although the counter and name
        // entry have already been written.
        if (TextUtils.isEmpty(json)) {
            writePlanJson(context, planObj);
        } else {
            try {
                JSONArray array = new JSONArray(json);
                JSONArray nArray = new JSONArray();
                if (array.length() <= 0) {
                    writePlanJson(context, planObj);
                } else {
                    nArray.put(planObj);
                    JSONObject obj;
                    for (int i = 0; i < array.length(); i++) {
                        obj = array.getJSONObject(i);
                        if (obj != null) {
                            nArray.put(obj);
                        }
                    }
                    TrainingPrefs.saveActionPlanJson(context, nArray.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return planId;
    }

    public static void markPlanDeleted(Context context, String planId) {
        // Empty ids are ignored. The match is made against the header's KEY_PLAN_ID, which
        // createPlan fills with the plan name.
        if (TextUtils.isEmpty(planId)) return;
        TrainingPrefs.markPlanDeleted(context, planId);
    }

    /**
     * 更新计划的更新时间
     * @param context 上下文
     * @param planId 当前更新计划的id
     */
    public static void updatePlanRecord(Context context, String planId, String storage) {
        // Here planId is the new value for the header's KEY_PLAN_ID, and storage selects the
        // header. renamePlan runs first and rewrites the matching name-list entry. Then the first
        // non-deleted header with that storage gets the new KEY_PLAN_ID and an update time, and
        // the index is saved even if no header matched. Nothing happens when the index is empty.
        String json = TrainingPrefs.getActionPlanJson(context);
        if (TextUtils.isEmpty(json)) return;
        try {
            renamePlan(context, planId, storage);
            JSONArray planArray = new JSONArray(json);
            JSONObject object;
            for (int i = 0; i < planArray.length(); i++) {
                object = planArray.getJSONObject(i);
                if (object != null && !object.optBoolean(RandomPlanInfo.KEY_DELETED, false)) {
                    if (object.has(RandomPlanInfo.KEY_STORAGE) && TextUtils.equals(storage, object.optString(RandomPlanInfo.KEY_STORAGE))) {
                        object.put(RandomPlanInfo.KEY_PLAN_ID, planId);
                        object.put(RandomPlanInfo.KEY_UPDATE_TIME, System.currentTimeMillis());
                        break;
                    }
                }
            }
            TrainingPrefs.saveActionPlanJson(context, planArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void renamePlan(Context context, String name, String planId) {
        // Arguments arrive as (new name, storage key). The counter is recovered from the key:
        // "training_action_plan_3" gives parseActionId 3 - 10000 = -9997, which is not positive,
        // so the name entry with id -9997 + 10000 = 3 is renamed. A key whose number exceeds
        // 10000, or an unparseable key (parseActionId returns 1), stops at the check below.
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        int id = parseActionId(planId);
        if (id > 0) {
            return;
        }
        String json = TrainingPrefs.getPlanNameJson(context);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj;
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                if (obj != null) {
                    int planId2 = obj.optInt("id");
                    if (planId2 == id + 10000) {
                        obj.put("name", name);
                        break;
                    }
                }
            }
            TrainingPrefs.savePlanNameJson(context, array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取指定存储中保存的动作列表
     * @param context 上下文
     * @param name 计划的存储 key
     * @return 动作列表，没有数据时返回 null
     */
    public static List<TrainingAction> loadPlanActions(Context context, String name) {
        // Returns null when the storage holds no content. Entries lacking actionId are skipped,
        // time defaults to 0 and unit to "". Each action takes its name from the exercise map when
        // present and its frames from ActionUtils.getActionList. On a parse error, the entries
        // read so far are returned.
        String json = TrainingPrefs.getPrefsContent(context, name);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<Integer, ExerciseVo> map = ActionUtils.getActionMap(context);
        List<TrainingAction> actions = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                if (object == null || !object.has("actionId")) {
                    continue;
                }

                int actionId = object.optInt("actionId");
                int time = object.has("time") ? object.optInt("time") : 0;
                String unit = "";
                if (object.has("unit")) {
                    unit = object.optString("unit");
                }
                // A stored 629 is not shown as itself. It becomes two actions, 713 then 714, each
                // taking the same time and unit.
                if (actionId == 629) {
                    TrainingAction iterFrames;
                    iterFrames = new TrainingAction();
                    iterFrames.actionId = 713;
                    iterFrames.time = time;
                    iterFrames.unit = unit;
                    if (map != null && map.containsKey(iterFrames.actionId)) {
                        ExerciseVo action = map.get(iterFrames.actionId);
                        if (action != null) {
                            iterFrames.name = action.getName();
                        }
                    }
                    iterFrames.actionList = ActionUtils.getActionList(context, iterFrames.actionId);
                    actions.add(iterFrames);

                    iterFrames = new TrainingAction();
                    iterFrames.actionId = 714;
                    iterFrames.time = time;
                    iterFrames.unit = unit;
                    if (map != null && map.containsKey(iterFrames.actionId)) {
                        ExerciseVo action = map.get(iterFrames.actionId);
                        if (action != null) {
                            iterFrames.name = action.getName();
                        }
                    }
                    iterFrames.actionList = ActionUtils.getActionList(context, iterFrames.actionId);
                    actions.add(iterFrames);
                    continue;
                }

                TrainingAction iterFrames = new TrainingAction();
                iterFrames.actionId = actionId;
                iterFrames.time = time;
                iterFrames.unit = unit;
                if (map != null && map.containsKey(actionId)) {
                    ExerciseVo action = map.get(iterFrames.actionId);
                    if (action != null) {
                        iterFrames.name = action.getName();
                    }
                }
                iterFrames.actionList = ActionUtils.getActionList(context, iterFrames.actionId);
                actions.add(iterFrames);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actions;
    }

    private static TrainingAction toActionItem(Activity context, ExerciseVo item) {
        TrainingAction action = new TrainingAction();
        // The assignment inside the call sets actionId before getActionList uses it. displayOrder
        // is set only when the sort map has an entry; otherwise it keeps TrainingAction's default.
        action.actionList = ActionUtils.getActionList(context, action.actionId = item.getId());
        action.name = item.getName();
        action.unit = item.unit;
        if (getSortMap(context).get(action.actionId) != null)
            action.displayOrder = getSortMap(context).get(action.actionId);
        return action;
    }

    /**
     * 获取自定义计划信息
     * @param context 上下文
     * @param plan 0:默认计划，-1：上次的完成但未保存的动作，其他：自定义计划
     */
    public static TrainingPlan getPlan(Context context, int plan) {
        // 0 reads "tmp_10000", and -1 reads "tmp_9999" (plan + 10000 = 9999). Other ids go through
        // findPlanByKey, which resolves only negative ids (for example, -9997 to the header stored
        // as "training_action_plan_3"); positive ids return null.
        if (plan == 0) {
            return parsePlan(context, "tmp_" + (plan + 10000));
        } else if (plan == -1) {
            return parsePlan(context, "tmp_" + (plan + 10000));
        } else {
            RandomPlanInfo info = findPlanByKey(context, plan);
            if (info != null) {
                return parsePlan(context, info.storageKey);
            }
        }
        return null;
    }

    /**
     * 加载指定计划的动作
     * @param context
     * @param planId 计划的存储 key
     */
    public static TrainingPlan parsePlan(Context context, String planId) {
        TrainingPlan exercisePlan = new TrainingPlan();
        // Uses the same entry rules as loadPlanActions, including the split of 629 into 713 and
        // 714, but keeps only ids, times and units, without names or frames. Returns null when the
        // storage is empty; if parsing fails, the params are never set on the returned plan.
        String json = TrainingPrefs.getPrefsContent(context, planId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<ExerciseInfoParams> exerciseInfoParams = new ArrayList<>();
        try {
            JSONArray jsonarray = new JSONArray(json);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject object = jsonarray.optJSONObject(i);
                if (object == null || !object.has("actionId")) {
                    continue;
                }

                int actionId = object.optInt("actionId");
                int time = object.has("time") ? object.optInt("time") : 0;
                String unit = "";
                if (object.has("unit")) {
                    unit = object.optString("unit");
                }
                if (actionId == 629) {
                    ExerciseInfoParams info_1 = new ExerciseInfoParams();
                    info_1.setActionId(713);
                    info_1.setTime(time);
                    info_1.setUnit(unit);
                    exerciseInfoParams.add(info_1);

                    ExerciseInfoParams info_2 = new ExerciseInfoParams();
                    info_2.setActionId(714);
                    info_2.setTime(time);
                    info_2.setUnit(unit);
                    exerciseInfoParams.add(info_2);
                } else {
                    ExerciseInfoParams info = new ExerciseInfoParams();
                    info.setActionId(actionId);
                    info.setTime(time);
                    info.setUnit(unit);
                    exerciseInfoParams.add(info);
                }
            }
            exercisePlan.setExerciseParams(exerciseInfoParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exercisePlan;
    }

    /**
     * 获取所有计划
     * @param context 上下文
     * @return 所有未删除的计划
     */
    public static List<RandomPlanInfo> getPlans(Context context) {
        // Builds a RandomPlanInfo for each non-deleted header and counts the 629 entries in that
        // plan's stored actions into specialCount. Any JSON error, including an element that is
        // not an object, makes the whole call return null.
        String json = TrainingPrefs.getActionPlanJson(context);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            List<RandomPlanInfo> plans = new ArrayList<>();
            JSONArray jsonarray = new JSONArray(json);
            JSONObject object, planObj;
            RandomPlanInfo randomPlanInfo;
            for (int i = 0; i < jsonarray.length(); i++) {
                object = jsonarray.getJSONObject(i);
                if (object != null && !object.optBoolean(RandomPlanInfo.KEY_DELETED, false)) {
                    randomPlanInfo = RandomPlanInfo.fromJson(object);

                    String json2 = TrainingPrefs.getPrefsContent(context, randomPlanInfo.storageKey);
                    if (!TextUtils.isEmpty(json2)) {
                        JSONArray array2 = new JSONArray(json2);
                        for (int j = 0; j < array2.length(); j++) {
                            planObj = array2.getJSONObject(j);
                            if (planObj != null && planObj.has("actionId")) {
                                int actionId = planObj.optInt("actionId");
                                if (actionId == 629) {
                                    randomPlanInfo.specialCount++;
                                }
                            }
                        }
                    }

                    plans.add(randomPlanInfo);
                }
            }
            return plans;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取自定义计划名字的map
     * @param context 上下文
     * @return 自定义的计划名字 map
     */
    public static Map<Integer, String> getPlanNameMap(Context context) {
        // Maps each entry's id to its name, skipping empty names and negative ids. A missing id
        // reads as 0, and a later entry with the same id replaces an earlier one. Returns an empty
        // map when nothing is stored, and otherwise the entries read before any parse error.
        String json = TrainingPrefs.getPlanNameJson(context);
        Map<Integer, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                if (obj != null) {
                    String name = obj.optString("name");
                    int id = obj.optInt("id");
                    if (!TextUtils.isEmpty(name) && id >= 0) {
                        map.put(id, name);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Inverse of parseActionId: 0 gives "tmp_10000" and -1 gives "tmp_9999". Other negative ids
     * give the storage key for counter 10000 + planId (for example, -9997 gives
     * "training_action_plan_3"). Positive ids give "", which findPlanByKey treats as not found.
     */
    public static String buildPlanKey(int planId) {
        if (planId == 0) {
            return "tmp_10000";
        }
        if (planId == -1) {
            return "tmp_9999";
        }
        if (planId < 0) {
            return TrainingPrefs.actionPlanPrefs + "_" + (10000 + planId);
        }
        return "";
    }

    public static RandomPlanInfo findPlanByKey(Context context, int planId) {
        // Returns the first non-deleted header whose storage key equals the built key, or null
        // when there is no index, no key or no match.
        String json = TrainingPrefs.getActionPlanJson(context);
        String key = buildPlanKey(planId);
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                if (object == null || object.optBoolean(RandomPlanInfo.KEY_DELETED, false)) {
                    continue;
                }
                RandomPlanInfo randomPlanInfo = RandomPlanInfo.fromJson(object);
                if (key.equals(randomPlanInfo.storageKey)) {
                    return randomPlanInfo;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static cache from action number to display order, shared by every caller. Once it holds any
     * entry it is returned as is for the life of the process; if loading leaves it empty, the next
     * call tries again.
     */
    public static Map<Integer, Integer> sortMap = new HashMap<>();

    private static Map<Integer, Integer> getSortMap(Activity context) {
        if (sortMap.size() > 0)
            return sortMap;
        // The stored sort JSON is tied to the config's mode. When the saved version differs, the
        // cached text is cleared and the version updated, so the asset named by subtitle is read
        // again below.
        if (WorkoutPrefs.getInt(context, "sort_json_version", 0) != AppConfigHolder.getInstance().mode) {
            // 如果版本不同，先清楚原来的信息
            WorkoutPrefs.putString(context, "ALL_SORT_LIST","");
            WorkoutPrefs.putInt(context, "sort_json_version", AppConfigHolder.getInstance().mode);
        }
        try {
            String Filename = WorkoutPrefs.getString(context, "ALL_SORT_LIST","");
            if (TextUtils.isEmpty(Filename)) {
                // readAsset returns an empty string on failure. That empty string is stored, so
                // the next load reads the asset again.
                try {
                    Filename = AssetUtils.readAsset(context, AppConfigHolder.getInstance().subtitle);
                    WorkoutPrefs.putString(context, "ALL_SORT_LIST", Filename);
                    log("sort data:" + Filename);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each element must hold integer actionnum and displayorder fields. getInt throws on a
            // missing or non-numeric field, and the outer catch then stops loading while keeping
            // the entries already put.
            if (!TextUtils.isEmpty(Filename)) {
                JSONArray Ja = new JSONArray(Filename);
                for (int i = 0; i < Ja.length(); i++) {
                    JSONObject Jobj = Ja.getJSONObject(i);
                    int action = Jobj.getInt("actionnum");
                    int order = Jobj.getInt("displayorder");
                    sortMap.put(action, order);
                }
                log("sortActionMap:" + sortMap.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortMap;
    }

    // 调试日志，当前不输出
    private static void log(String s) {
    }

    /**
     * Helpers over private SharedPreferences files, each keeping its JSON under the "content" key.
     * planPrefs holds both the plan index and the counter "num", and each plan's actions sit in a
     * file named by its storage key. Writes use apply, so the in-memory value updates at once and
     * the disk write follows later.
     */
    public static class TrainingPrefs {

        public static String planPrefs = "training_plan";// 计划信息及编号计数
        private static String planNamePrefs = "training_plan_name";// 计划的名称
        public static String actionPlanPrefs = "training_action_plan";// 具体的自定义计划。
        private static String contentKey = "content";
        private static String numKey = "num";

        public static String getActionPlanJson(Context context) {
            return getPrefs(context, planPrefs).getString(contentKey, "");
        }

        public static void saveActionPlanJson(Context context, String json) {
            getPrefs(context, planPrefs).edit().putString(contentKey, json).apply();
        }

        public static String getPlanNameJson(Context context) {
            return getPrefs(context, planNamePrefs).getString(contentKey, "");
        }

        public static void savePlanNameJson(Context context, String json) {
            getPrefs(context, planNamePrefs).edit().putString(contentKey, json).apply();
        }

        public static int nextPlanNum(Context context) {
            // Reads the counter with a default of -1 and stores the increment, so the first call
            // returns 0 and the next returns 1.
            int num = getPrefs(context, planPrefs).getInt(numKey, -1);
            num++;
            getPrefs(context, planPrefs).edit().putInt(numKey, num).apply();
            return num;
        }

        public static void savePlanNum(Context context, int num) {
            getPrefs(context, planPrefs).edit().putInt(numKey, num).apply();
        }

        private synchronized static SharedPreferences getPrefs(Context context, String name) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public static String getPrefsContent(Context context, String name) {
            return getPrefs(context, name).getString(contentKey, "");
        }

        public static void putPrefsContent(Context context, String name, String json) {
            getPrefs(context, name).edit().putString(contentKey, json).apply();
        }

        public static void markPlanDeleted(Context context, String planId) {
            // Flags every header whose KEY_PLAN_ID equals planId as deleted and stamps its update
            // time; the headers stay in the index and readers skip them. An empty stored index
            // fails to parse, and nothing is written.
            String json = getActionPlanJson(context);
            try {
                JSONArray resultArray = new JSONArray();
                JSONObject object;
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    if (object == null) continue;

                    if (object.has(RandomPlanInfo.KEY_PLAN_ID) && TextUtils.equals(planId, object.optString(RandomPlanInfo.KEY_PLAN_ID))) {
                        object.put(RandomPlanInfo.KEY_UPDATE_TIME, System.currentTimeMillis());
                        object.put(RandomPlanInfo.KEY_DELETED, true);
                    }
                    resultArray.put(object);
                }
                saveActionPlanJson(context, resultArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isSpecialId(int planId) {
        // 0 and -1 are the temporary plans stored under "tmp_10000" and "tmp_9999".
        return planId == -1 || planId == 0;
    }

    public static boolean hasCompletedPlan(Context context, String planId) {
        // Returns true when some non-deleted header with this KEY_PLAN_ID has an action count
        // other than "0". The count is compared as text, so a header without a count also yields
        // true.
        String json = TrainingPrefs.getActionPlanJson(context);
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(planId)) {
            return false;
        }
        try {
            JSONArray planArray = new JSONArray(json);
            JSONObject object;
            for (int i = 0; i < planArray.length(); i++) {
                object = planArray.getJSONObject(i);
                if (object != null && !object.optBoolean(RandomPlanInfo.KEY_DELETED, false)) {
                    if (object.has(RandomPlanInfo.KEY_PLAN_ID) && TextUtils.equals(planId, object.optString(RandomPlanInfo.KEY_PLAN_ID))) {
                        if (!TextUtils.equals("0", object.optString(RandomPlanInfo.KEY_ACTION_COUNT)))
                            return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int parseActionId(String storage) {
        try {
            // Takes the text after the last underscore and subtracts 10000:
            // "training_action_plan_3" gives -9997, "tmp_10000" gives 0 and "tmp_9999" gives -1. A
            // null key or a non-numeric tail is caught and yields 1.
            String[] split = storage.split("_");
            int id = Integer.valueOf(split[split.length-1]);
            return (id - 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 缓存用户编辑计划时的动作列表（未保存的计划）
     * @param context
     * @param actions
     * @param planNum 当前计划的id
     */
    public static void saveTmpPlanActions(Context context, List<TrainingAction> actions, int planNum) {
        JSONObject object;
        // Each action is written as {actionId, time, unit}; a failed put leaves that object partly
        // filled but still adds it.
        JSONArray array = new JSONArray();
        for (TrainingAction s : actions) {
            object = new JSONObject();
            try {
                object.put("actionId", s.actionId);
                object.put("time", s.time);
                object.put("unit", s.unit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }

        // planNum 0 writes "tmp_10000" and planNum 1 writes "tmp_9999"; any other value serialises
        // the list but stores nothing.
        String key = "";
        if (planNum == 0) {
            key = "tmp_10000";
        } else if (planNum == 1) {
            key = "tmp_9999";
        }

        String json = array.toString();
        if (!TextUtils.isEmpty(key))
            TrainingPrefs.putPrefsContent(context, key, json);
    }

    public static void updatePlanActions(Context context, String planId, List<TrainingAction> actions) {
        // Serialises the actions, then finds the first non-deleted header whose KEY_PLAN_ID equals
        // planId. That header's storage key receives the action list. Its count and update time
        // change only when the count is missing or differs from actions.size(). The index is
        // rewritten even when no header matches. If nothing matches, or the index fails to parse,
        // the actions are not stored.
        JSONObject object;
        JSONObject planObj;
        JSONArray array = new JSONArray();
        for (TrainingAction s : actions) {
            object = new JSONObject();
            try {
                object.put("actionId", s.actionId);
                object.put("time", s.time);
                object.put("unit", s.unit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }

        String json = TrainingPrefs.getActionPlanJson(context);
        String storage = "";
        try {
            JSONArray array2 = new JSONArray(json);
            for (int i = 0; i < array2.length(); i++) {
                planObj = array2.optJSONObject(i);
                if (planObj != null && !planObj.optBoolean(RandomPlanInfo.KEY_DELETED, false)) {
                    if (planObj.has(RandomPlanInfo.KEY_PLAN_ID) && TextUtils.equals(planId, planObj.optString(RandomPlanInfo.KEY_PLAN_ID))) {
                        if (planObj.has(RandomPlanInfo.KEY_STORAGE)) {
                            storage = planObj.optString(RandomPlanInfo.KEY_STORAGE);
                        }

                        if (!planObj.has(RandomPlanInfo.KEY_ACTION_COUNT) || planObj.optInt(RandomPlanInfo.KEY_ACTION_COUNT) != actions.size()) {
                            planObj.put(RandomPlanInfo.KEY_UPDATE_TIME, System.currentTimeMillis());
                            planObj.put(RandomPlanInfo.KEY_ACTION_COUNT, actions.size());
                        }
                        break;
                    }
                }
            }
            TrainingPrefs.saveActionPlanJson(context, array2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        json = array.toString();
        if (!TextUtils.isEmpty(storage))
            TrainingPrefs.putPrefsContent(context, storage, json);
    }

    public static void removePlanRecord(Context context, String planId) {
        // Moves the first non-deleted header with this planId to the front of the index and drops
        // every other header with the same planId, deleted or not. Other headers keep their order,
        // and nothing is written if the index fails to parse.
        String json = TrainingPrefs.getActionPlanJson(context);
        try {
            JSONArray array = new JSONArray(json);
            JSONObject obj;
            obj = null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.has(RandomPlanInfo.KEY_PLAN_ID) && TextUtils.equals(planId, object.optString(RandomPlanInfo.KEY_PLAN_ID)) && !object.optBoolean(RandomPlanInfo.KEY_DELETED, false)) {
                    obj = object;
                    break;
                }
            }
            JSONArray array1 = new JSONArray();
            if (obj != null) {
                array1.put(obj);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.has(RandomPlanInfo.KEY_PLAN_ID) && TextUtils.equals(planId, object.optString(RandomPlanInfo.KEY_PLAN_ID)))
                    continue;
                array1.put(object);
            }

            TrainingPrefs.saveActionPlanJson(context, array1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static HashMap<Integer, Integer> getTrainingTimes(Context context) {
        // Reads the actionId-to-time map saved as JSON by persistTrainingTimes; missing or
        // unreadable data gives an empty map.
        HashMap<Integer, Integer> trainingTimes = new HashMap<>();
        String json = WorkoutPrefs.getString(context, "custom_training_times", "");
        try {
            if (!TextUtils.isEmpty(json))
                trainingTimes = new Gson().fromJson(json, new TypeToken<HashMap<Integer, Integer>>() {
                }.getType());
        } catch (Exception e) {
        }
        return trainingTimes;
    }

    private static void persistTrainingTimes(Context context, HashMap<Integer, Integer> times) {
        // Errors while serialising or storing are silently dropped.
        try {
            WorkoutPrefs.putString(context,"custom_training_times", new Gson().toJson(times, new TypeToken<HashMap<Integer, Integer>>() {
            }.getType()));
        } catch (Exception e) {
        }
    }

    public static void saveTrainingTime(Context context, TrainingAction action) {
        // Writes only when the action has no saved time or a different one, so unchanged times
        // cause no rewrite.
        HashMap<Integer, Integer> trainingTimes = getTrainingTimes(context);
        if (!trainingTimes.containsKey(action.actionId) || !trainingTimes.get(action.actionId).equals(action.time)) {
            trainingTimes.put(action.actionId, action.time);
            persistTrainingTimes(context, trainingTimes);
        }
    }
}

package model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Header of one custom plan as kept in the plan list JSON: its display name, the key of the store
 * that holds its actions, its create/update times, free detail/extra text, its action count and
 * whether it was deleted. mergeState is set only while a backup is merged (0 local, 1 remote, 2
 * remote replacing local); specialCount counts stored actions that load as two.
 */
public class RandomPlanInfo implements Serializable {
    public static final String KEY_PLAN_ID = "planId";
    public static final String KEY_STORAGE = "storage";
    public static final String KEY_CREATE_TIME = "createTime";
    public static final String KEY_UPDATE_TIME = "updateTime";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_DELETED = "deleted";
    public static final String KEY_ACTION_COUNT = "actionCount";

    public String name = "";
    public String storageKey = "";
    public long createTime;
    public long updateTime;
    public String detail = "";
    public String extra = "";
    public int actionCount;
    public boolean deleted;
    public int specialCount;
    public int mergeState;

    /**
     * Reads a header written by MyTrainingUtils; missing keys keep their defaults. A null object
     * gives null.
     */
    public static RandomPlanInfo fromJson(JSONObject object) {
        if (object == null) return null;
        RandomPlanInfo info = new RandomPlanInfo();
        info.name = object.optString(KEY_PLAN_ID, "");
        info.storageKey = object.optString(KEY_STORAGE, "");
        info.createTime = object.optLong(KEY_CREATE_TIME, 0L);
        info.updateTime = object.optLong(KEY_UPDATE_TIME, 0L);
        info.detail = object.optString(KEY_DETAIL, "");
        info.extra = object.optString(KEY_EXTRA, "");
        info.actionCount = object.optInt(KEY_ACTION_COUNT, 0);
        info.deleted = object.optBoolean(KEY_DELETED, false);
        return info;
    }
}

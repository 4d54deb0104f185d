/*
 * Holds one reminder's time, on/off state and seven repeat-day flags. It converts them to and from
 * a JSON object with the keys hour, minute, isSelected and repeat.
 */
package app.alarm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reminder {
    /**
     * -1 marks a time that has not been set yet. loadFromJson replaces it, with 0 when the key is
     * missing, because optInt defaults to 0.
     */
    public int hour = -1;
    public int minute = -1;

    public boolean isSelected;

    /**
     * Holds one flag per day, indexed 0 to 6. toJson writes all seven in index order.
     */
    public boolean[] repeatDays = new boolean[7];

    public Reminder() {

    }

    public Reminder(JSONObject jsonObject) {
        loadFromJson(jsonObject);
    }

    public void loadFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            hour = jsonObject.optInt("hour");
            minute = jsonObject.optInt("minute");
            isSelected = jsonObject.optBoolean("isSelected");
            JSONArray repeatDaysArray = jsonObject.optJSONArray("repeat");
            if (repeatDaysArray != null) {
                for (int i = 0; i < repeatDaysArray.length(); i++) {
                    // Entries are copied by index, so a shorter stored array leaves the later days
                    // at their current values.
                    repeatDays[i] = repeatDaysArray.getBoolean(i);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hour", hour);
            jsonObject.put("minute", minute);
            jsonObject.put("isSelected", isSelected);
            JSONArray repeatDaysArray = new JSONArray();
            for (boolean repeatDay : repeatDays) {
                repeatDaysArray.put(repeatDay);
            }
            jsonObject.put("repeat", repeatDaysArray);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonObject;
    }
}

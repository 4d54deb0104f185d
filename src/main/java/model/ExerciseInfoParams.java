package model;

import java.io.Serializable;

/**
 * One stored action of a custom plan: exercise id, time (seconds or reps) and unit.
 */
public class ExerciseInfoParams implements Serializable {
    private int actionId;
    private int time;
    private String unit = "";
    private String name = "";

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package model;

import java.io.Serializable;

/**
 * One action of a custom plan: the exercise id, its time (seconds or reps, per unit), the
 * exercise's name, its animation frames and its position in the exercise list.
 */
public class TrainingAction implements Serializable, Cloneable {
    public int actionId;
    public int time;
    public String unit = "";
    public String name = "";
    public ActionItemList actionList;
    public int displayOrder;
    public String tag = "";

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

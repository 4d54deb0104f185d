package model;

import java.io.Serializable;

/**
 * One action of a custom plan: the exercise id, its time (seconds or reps, per unit), the
 * exercise's name, its animation frames and its position in the exercise list.
 */
public class TrainingAction implements Serializable {
    public int actionId;
    public int time;
    public String unit = "";
    public String name = "";
    public ActionItemList actionList;
    public int displayOrder;
}

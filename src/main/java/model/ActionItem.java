package model;

import java.io.Serializable;

/**
 * One animation frame of an exercise: the path of its image and how long it shows, in
 * milliseconds.
 */
public class ActionItem implements Serializable {
    public final String path;
    public final int duration;

    public ActionItem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }
}

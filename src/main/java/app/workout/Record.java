package app.workout;

import java.io.Serializable;

public class Record implements Serializable {
    private int position = 0;
    /** The kind of row a list shows this record as (for example a week header or a workout). */
    private int type = 0;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

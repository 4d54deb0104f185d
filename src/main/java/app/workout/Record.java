package app.workout;

import java.io.Serializable;

public class Record implements Serializable {
    private int position = 0;

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

package androidx.lifecycle.data.vo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of a plan: its name (the 1-based day number as text) and its actions; an empty list is
 * a rest day.
 */
@Keep
public class DayVo implements Serializable {
    public String name = "";
    public List<ActionListVo> dayList = new ArrayList<>();

    public DayVo() {
    }

    public DayVo(String name, List<ActionListVo> dayList) {
        this.name = name;
        this.dayList = dayList;
    }
}

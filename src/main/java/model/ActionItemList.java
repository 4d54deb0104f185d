package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The animation frames of one exercise, in play order.
 */
public class ActionItemList implements Serializable {
    public final List<ActionItem> items = new ArrayList<>();

    public ActionItemList(List<ActionItem> items) {
        if (items != null) this.items.addAll(items);
    }
}

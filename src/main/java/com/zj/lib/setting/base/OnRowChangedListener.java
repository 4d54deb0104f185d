package com.zj.lib.setting.base;

/**
 * Listener of a whole settings list: told the id of each tapped row and of each toggled switch.
 */
public interface OnRowChangedListener {
    void onRowClick(int id);

    void onRowToggle(int id, boolean checked);
}

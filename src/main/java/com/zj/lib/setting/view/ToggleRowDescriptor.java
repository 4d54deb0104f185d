package com.zj.lib.setting.view;

import com.zj.lib.setting.base.BaseRowDescriptor;

/**
 * A row with an icon, a title, an optional subtitle and a switch showing checked.
 */
public class ToggleRowDescriptor extends BaseRowDescriptor {
    public int iconRes = 0;
    public String title;
    public int subtitleRes = 0;
    public boolean checked = false;

    public ToggleRowDescriptor(int id) {
        super(id);
    }
}

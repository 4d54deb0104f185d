package com.zj.lib.setting.view;

import com.zj.lib.setting.base.BaseRowDescriptor;

/**
 * A row with an optional icon, a title, an optional subtitle and an optional right text or icon.
 */
public class NormalRowDescriptor extends BaseRowDescriptor {
    public int iconRes = 0;
    public int titleRes = 0;
    public String title;
    public String subtitle;
    public String detailText;
    public int detailIconRes = 0;
    /** The row ends with an arrow when no right icon is given. */
    public boolean showArrow = false;
    /** A small dot beside the title marks something new. */
    public boolean hasNewBadge = false;
    /** Extra space above and below the row content, in dp. */
    public int paddingTop = 0;
    public int paddingBottom = 0;
    /** The row gives touch feedback. */
    public boolean rebuildView = true;

    public NormalRowDescriptor(int id) {
        super(id);
    }

    public NormalRowDescriptor title(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public NormalRowDescriptor setTitleRes(int titleRes) {
        return title(titleRes);
    }

    public NormalRowDescriptor icon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public NormalRowDescriptor setIconRes(int iconRes) {
        return icon(iconRes);
    }

    public NormalRowDescriptor subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public NormalRowDescriptor setSubtitle(String subtitle) {
        return subtitle(subtitle);
    }

    public NormalRowDescriptor subtitleColor(int colorRes) {
        this.subtitleColor = colorRes;
        return this;
    }

    public NormalRowDescriptor content(String text) {
        this.detailText = text;
        return this;
    }

    public NormalRowDescriptor rightIcon(int iconRes) {
        this.detailIconRes = iconRes;
        return this;
    }

    public NormalRowDescriptor showArrow(boolean show) {
        this.showArrow = show;
        return this;
    }

    public NormalRowDescriptor setShowArrow(boolean show) {
        return showArrow(show);
    }

    public NormalRowDescriptor textSize(int sp) {
        this.titleSize = sp;
        return this;
    }

    public NormalRowDescriptor divider(boolean show) {
        this.showDivider = show;
        return this;
    }

    public NormalRowDescriptor newBadge(boolean show) {
        this.hasNewBadge = show;
        return this;
    }

    public NormalRowDescriptor verticalPadding(int dp) {
        this.paddingTop = dp;
        this.paddingBottom = dp;
        return this;
    }
}

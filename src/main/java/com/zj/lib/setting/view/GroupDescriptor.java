package com.zj.lib.setting.view;

import android.graphics.Typeface;

import com.zj.lib.setting.base.BaseRowDescriptor;
import com.zj.lib.setting.base.BaseRowView;

import java.util.ArrayList;

/**
 * Data of one settings group (one card): its header, its rows in order and its style. Sizes use 0
 * for unset; colors (color resource ids), paddings and margins use -1 for unset; typefaces null.
 * ContainerView fills the unset ones from its own style.
 */
public class GroupDescriptor {

    /** Builds the view of a row type that GroupView does not know itself. */
    public interface RowViewFactory {
        BaseRowView create(BaseRowDescriptor row);
    }

    public ArrayList<BaseRowDescriptor> rows = new ArrayList<>();
    public RowViewFactory rowViewFactory;

    public int titleRes = 0;
    public String title;
    public boolean titleIsHtml = false;
    public String footer;

    public int headerSize = 0;
    public int headerColor = -1;
    public Typeface headerStyle = null;
    public int headerPaddingTop = 16;
    /** Space under the header in dp. */
    public int paddingBottom = 16;

    public int titleSize = 0;
    public int titleColor = -1;
    public Typeface titleStyle = null;
    public int subTitleSize = 0;
    public int subTitleColor = -1;
    public Typeface subTitleStyle = null;
    public int rightTextSize = 0;
    public int rightTextColor = -1;
    public Typeface rightTextStyle = null;

    public boolean dividersEnabled = true;
    public boolean showBottomDivider = false;
    public int dividerColor = -1;
    public int dividerLeftMargin = -1;
    public int dividerRightMargin = -1;
    /** The rows' minimum height in dp (the container's item height lands here). */
    public int paddingTop = -1;
    public int itemPadding = -1;
    /** A 10dp gap above the group. */
    public boolean topMarginEnabled = false;
    public int backgroundRes = 0;
    public int cornerRadius = 15;

    public GroupDescriptor addRow(BaseRowDescriptor row) {
        rows.add(row);
        return this;
    }

    public GroupDescriptor title(String title) {
        this.title = title;
        return this;
    }

    public GroupDescriptor titleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /** Without a header the group starts with its first row. */
    public GroupDescriptor setShowHeader(boolean show) {
        if (!show) {
            this.title = null;
            this.titleRes = 0;
        }
        return this;
    }

    public GroupDescriptor headerSize(int headerSize) {
        this.headerSize = headerSize;
        return this;
    }

    public GroupDescriptor headerPaddingTop(int dp) {
        this.headerPaddingTop = dp;
        return this;
    }

    public GroupDescriptor headerPaddingBottom(int dp) {
        this.paddingBottom = dp;
        return this;
    }

    /** Dividers between the rows. */
    public GroupDescriptor setShowDivider(boolean show) {
        this.dividersEnabled = show;
        return this;
    }

    /** The group is set apart from the one above it. */
    public GroupDescriptor setShowTopLine(boolean show) {
        this.topMarginEnabled = show;
        return this;
    }

    /** A line under the group's last row. */
    public GroupDescriptor setShowBottomLine(boolean show) {
        this.showBottomDivider = show;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundRes;
    }

    /** The group's background, a color resource id. */
    public void setBackgroundColor(int colorRes) {
        this.backgroundRes = colorRes;
    }

    public GroupDescriptor rowViewFactory(RowViewFactory factory) {
        this.rowViewFactory = factory;
        return this;
    }
}

/*
 * Vertical LinearLayout that turns a list of GroupDescriptor objects into stacked GroupView
 * children. Callers hand over the groups and a listener with setData, may set container-wide style
 * defaults through the setters, and then call buildRows. buildRows copies each default into a
 * group's descriptor only where that descriptor still holds its unset marker, so per-group values
 * win; the descriptors are changed in place. Rows are later found by view id, to read their
 * descriptor or to rebind them.
 */
package com.zj.lib.setting.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zj.lib.setting.base.BaseRowView;

import java.util.List;

import com.zj.lib.setting.base.BaseRowDescriptor;

import com.zj.lib.setting.base.OnRowChangedListener;

public class ContainerView extends LinearLayout {

    /**
     * Read only for the first group in buildRows; later groups always get the divider flag.
     */
    private boolean showFirstDivider;
    private Context context;
    private List<GroupDescriptor> groups;

    /**
     * style
     */
    private int headerSize;
    /**
     * Container-wide defaults. Sizes use 0 and typefaces use null as unset. Header and divider
     * colors and the margin and padding fields use -1. buildRows copies a color when it is 0 or
     * more, and a size, padding or margin only when it is positive.
     */
    private int headerColor = -1;
    private Typeface headerStyle = null;
    private int titleSize = 0;
    private int titleColor = 0;
    private Typeface titleStyle = null;
    private int subTitleSize = 0;
    private int subTitleColor = 0;
    private Typeface subTitleStyle = null;
    private int rightTextSize = 0;
    private int rightTextColor = 0;
    private Typeface rightTextStyle = null;
    private int dividerColor = -1;
    private int dividerMarginLeft = -1;
    private int dividerMarginRight = -1;
    private OnRowChangedListener listener;
    /**
     * -1 for both means no container default; a positive value is in dp and is passed down through
     * each group to its rows.
     */
    private int itemPadding = -1;
    private int itemHeight = -1;

    public ContainerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Get row descriptor from current view
     */
    public BaseRowDescriptor getRowDescriptor(int id) {
        // findViewById searches all descendants, so the id reaches rows inside any group. A
        // missing id gives null. A matching view that is not a BaseRowView would make the cast
        // throw ClassCastException.
        BaseRowView child = (BaseRowView) findViewById(id);
        if (child != null) {
            return child.getDescriptor();
        }
        return null;
    }

    /**
     * Only stores the references; nothing is drawn until buildRows runs.
     */
    public void setData(List<GroupDescriptor> groups, OnRowChangedListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    public void buildRows() {
        // Clearing first lets buildRows be called again; groups are rebuilt from scratch rather
        // than appended.
        removeAllViews();
        if (groups != null && groups.size() > 0) {
            // Density turns the 10dp group gap below into pixels, e.g. 30 px at density 3.0.
            float density = context.getResources().getDisplayMetrics().density;
            GroupDescriptor descriptor;
            GroupView groupView;
            LinearLayout.LayoutParams params;
            for (int i=0; i<groups.size(); i++) {
                groupView = new GroupView(context);
                descriptor = groups.get(i);
                // Fill-in rule for every style field: the container value is copied only when it
                // is set and the group's own field still holds its unset marker (0 for sizes, -1
                // for colors and spacings, null for typefaces). An explicit group value therefore
                // always wins, and copied values stay on the descriptor for later builds.
                if (headerSize > 0 && descriptor.headerSize == 0) {
                    descriptor.headerSize = headerSize;
                }
                if (headerColor >= 0 && descriptor.headerColor == -1) {
                    descriptor.headerColor = headerColor;
                }
                if (headerStyle != null && descriptor.headerStyle == null) {
                    descriptor.headerStyle = headerStyle;
                }
                if (titleSize > 0 && descriptor.titleSize == 0) {
                    descriptor.titleSize = titleSize;
                }
                if (titleColor >= 0 && descriptor.titleColor == -1) {
                    descriptor.titleColor = titleColor;
                }
                if (titleStyle != null && descriptor.titleStyle == null) {
                    descriptor.titleStyle = titleStyle;
                }
                if (subTitleSize > 0 && descriptor.subTitleSize == 0) {
                    descriptor.subTitleSize = subTitleSize;
                }
                if (subTitleColor >= 0 && descriptor.subTitleColor == -1) {
                    descriptor.subTitleColor = subTitleColor;
                }
                if (subTitleStyle != null && descriptor.subTitleStyle == null) {
                    descriptor.subTitleStyle = subTitleStyle;
                }
                if (rightTextSize > 0 && descriptor.rightTextSize == 0) {
                    descriptor.rightTextSize = rightTextSize;
                }
                if (rightTextColor >= 0 && descriptor.rightTextColor == -1) {
                    descriptor.rightTextColor = rightTextColor;
                }
                if (rightTextStyle != null && descriptor.rightTextStyle == null) {
                    descriptor.rightTextStyle = rightTextStyle;
                }
                if (dividerColor >= 0 && descriptor.dividerColor == -1) {
                    descriptor.dividerColor = dividerColor;
                }

                // The container's itemHeight goes into the group's paddingTop field, which
                // GroupView passes to each row as its itemHeight.
                if (itemHeight > 0 && descriptor.paddingTop == -1) {
                    descriptor.paddingTop = itemHeight;
                }
                if (itemPadding > 0 && descriptor.itemPadding == -1) {
                    descriptor.itemPadding = itemPadding;
                }
                if (dividerMarginRight > 0 && descriptor.dividerRightMargin == -1) {
                    descriptor.dividerRightMargin = dividerMarginRight;
                }
                if (dividerMarginLeft > 0 && descriptor.dividerLeftMargin == -1) {
                    descriptor.dividerLeftMargin = dividerMarginLeft;
                }

                // Defaults must be filled in before bindGroup, because bindGroup copies the style
                // fields out of the descriptor.
                groupView.bindGroup(descriptor, listener);
                // Every group after the first gets the divider flag; the first gets it only when
                // showFirstDivider is true.
                if (i == 0 && showFirstDivider) {
                    groupView.setFirstDividerVisible(true);
                } else if (i != 0) {
                    groupView.setFirstDividerVisible(true);
                }
                // Must follow bindGroup, which supplies the group's rows and style.
                groupView.buildRows();
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // topMarginEnabled puts a 10dp gap above the group; otherwise the group sits
                // directly under the previous one.
                if (groups.get(i).topMarginEnabled) {
                    params.topMargin = (int) (10 * density);
                } else {
                    params.topMargin = 0;
                }
                addView(groupView, params);
            }
            // A null or empty group list hides the container instead of leaving an empty block.
            setVisibility(View.VISIBLE);
        } else {
            // hide
            setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds an existing row view in place and ignores unknown ids. The descriptor must be of the
     * type that row view binds, or the generic bridge cast throws ClassCastException.
     */
    public void updateRow(int id, BaseRowDescriptor row) {
        BaseRowView child = findViewById(id);
        if (child != null) {
            child.bind(row);
        }
    }

    /**
     * Each setter only records a default; it takes effect on the next buildRows.
     */
    public void setDividerColor(int color) {
        this.dividerColor = color;
    }

    public void setDividerMarginLeft(int left) {
        this.dividerMarginLeft = left;
    }

    public void setDividerMarginRight(int right) {
        this.dividerMarginRight = right;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }

    public void setHeaderStyle(Typeface headerStyle) {
        this.headerStyle = headerStyle;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setItemPadding(int padding) {
        this.itemPadding = padding;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setRightTextSize(int rightTextSize) {
        this.rightTextSize = rightTextSize;
    }

    public void setRightTextStyle(Typeface rightTextStyle) {
        this.rightTextStyle = rightTextStyle;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public void setSubTitleSize(int subTitleSize) {
        this.subTitleSize = subTitleSize;
    }

    public void setSubTitleStyle(Typeface subTitleStyle) {
        this.subTitleStyle = subTitleStyle;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleStyle(Typeface titleStyle) {
        this.titleStyle = titleStyle;
    }
}

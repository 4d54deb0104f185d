/*
 * Rounded vertical container that renders one settings group: an optional header, one row view per
 * descriptor, thin dividers between rows and an optional footer. bindGroup must run first; it
 * copies the group descriptor's fields into this view and keeps the descriptor and its row list.
 * buildRows then clears the view and merges group style into each row descriptor where the row has
 * none. It picks a row view by descriptor type, falling back to the group's rowViewFactory, and
 * binds it with the shared listener. Row ids become view ids, so rows can be found and rebound
 * later.
 */
package com.zj.lib.setting.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.lib.setting.base.BaseRowView;

import java.util.ArrayList;

import settingres.R;

import com.zj.lib.setting.base.BaseRowDescriptor;

import util.DimensionUtils;
import app.language.LocaleHelper;

import com.zj.lib.setting.base.OnRowChangedListener;

public class GroupView extends RoundLinearLayout {
    private ArrayList<BaseRowDescriptor> rows;
    private OnRowChangedListener listener;
    private Context context;
    private GroupDescriptor data;

    /**
     * -1 in the margin and padding fields means inherit. Dividers then use horizontalPadding, and
     * rows keep their own defaults.
     */
    private int dividerLeftMargin;
    private int dividerRightMargin;
    private int paddingTop;
    private int paddingBottom;
    private int itemPadding = -1;
    private int cornerRadius;
    private int dividerColor;
    private boolean showFirstDivider;
    private boolean dividersEnabled;
    private boolean topMarginEnabled;
    private int titleRes;
    private String title;
    private boolean titleIsHtml;
    private float density;
    private int titleColor;
    private int titleSize;
    private Typeface titleStyle;
    /**
     * Pixels: 20dp computed in init, replaced in buildRows when itemPadding is positive.
     */
    private int horizontalPadding;
    private int backgroundRes;
    private String footer;
    /**
     * Header top padding in dp; bindGroup replaces this starting value with the group's.
     */
    private int headerPaddingTop = 16;
    private boolean showBottomDivider;

    public GroupView(Context context) {
        super(context);
        // paddingBottom is the dp gap under the header text. bindGroup overwrites these starting
        // values with the descriptor's.
        paddingBottom = 16;
        paddingTop = -1;
        dividerLeftMargin = -1;
        dividerRightMargin = -1;
        itemPadding = -1;

        showFirstDivider = false;
        init(context);
    }

    public GroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paddingBottom = 16;
        paddingTop = -1;
        dividerLeftMargin = -1;
        dividerRightMargin = -1;
        itemPadding = -1;

        showFirstDivider = false;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // The white background and radius 15 are starting values. buildRows may replace the
        // background with the group's backgroundRes and always sets the group's cornerRadius.
        setBackgroundResource(android.R.color.white);
        density = context.getResources().getDisplayMetrics().density;
        horizontalPadding = (int) (density * 20);
        setRadius(15);
    }

    /**
     * Copies group text style into a row only where the row has none: size 0, color -1 and
     * typeface null count as unset. Group values must be positive to be copied, so a group color
     * of 0 is not passed on. Runs before bind, so the row view reads the merged values.
     */
    private void applyRowStyle(BaseRowDescriptor row) {
        if (data.titleSize > 0 && row.titleSize == 0) {
            row.titleSize = data.titleSize;
        }
        if (data.titleColor > 0 && row.titleColor == -1) {
            row.titleColor = data.titleColor;
        }
        if (data.titleStyle != null && row.titleTypeface == null) {
            row.titleTypeface = data.titleStyle;
        }
        if (data.subTitleSize > 0 && row.subtitleSize == 0) {
            row.subtitleSize = data.subTitleSize;
        }
        if (data.subTitleColor > 0 && row.subtitleColor == -1) {
            row.subtitleColor = data.subTitleColor;
        }
        if (data.subTitleStyle != null && row.subtitleTypeface == null) {
            row.subtitleTypeface = data.subTitleStyle;
        }
        if (data.rightTextSize > 0 && row.rightTextSize == 0) {
            row.rightTextSize = data.rightTextSize;
        }
        if (data.rightTextColor > 0 && row.rightTextColor == -1) {
            row.rightTextColor = data.rightTextColor;
        }
        if (data.rightTextStyle != null && row.rightTextTypeface == null) {
            row.rightTextTypeface = data.rightTextStyle;
        }
    }

    /**
     * The group's paddingTop becomes the row's itemHeight, which row views use as a minimum height
     * in dp. The group's itemPadding becomes the row's horizontal padding in dp.
     */
    private void applyExtraStyle(BaseRowDescriptor row) {
        if (data.itemPadding > 0 && row.itemPadding == -1) {
            row.itemPadding = data.itemPadding;
        }
        if (data.paddingTop > 0 && row.itemHeight == -1) {
            row.itemHeight = data.paddingTop;
        }
    }

    public void setFirstDividerVisible(boolean enabled) {
        this.showFirstDivider = enabled;
    }

    /**
     * Needs a non-null descriptor. The row list is held by reference, so rows added to the
     * descriptor after this call are seen by the next buildRows. The group's header style becomes
     * this view's title fields.
     */
    public void bindGroup(GroupDescriptor descriptor, OnRowChangedListener listener) {
        this.data = descriptor;
        this.rows = descriptor.rows;
        titleRes = descriptor.titleRes;
        title = descriptor.title;
        titleColor = descriptor.headerColor;
        titleSize = descriptor.headerSize;
        titleStyle = descriptor.headerStyle;
        titleIsHtml = descriptor.titleIsHtml;
        dividersEnabled = descriptor.dividersEnabled;
        topMarginEnabled = descriptor.topMarginEnabled;
        backgroundRes = descriptor.backgroundRes;
        cornerRadius = descriptor.cornerRadius;
        dividerColor = descriptor.dividerColor;
        footer = descriptor.footer;
        paddingBottom = descriptor.paddingBottom;
        headerPaddingTop = descriptor.headerPaddingTop;
        showBottomDivider = descriptor.showBottomDivider;

        paddingTop = descriptor.paddingTop;
        itemPadding = descriptor.itemPadding;
        dividerLeftMargin = descriptor.dividerLeftMargin;
        dividerRightMargin = descriptor.dividerRightMargin;
        this.listener = listener;
    }

    public void buildRows() {
        // Clearing first lets buildRows run again without duplicating the header or the rows.
        removeAllViews();
        // A positive itemPadding in dp replaces the 20dp inset, and the header, dividers and the
        // footer use it. E.g. 16dp at density 2.0 gives 32 px.
        if (itemPadding > 0) {
            horizontalPadding = DimensionUtils.dpToPx(getContext(), itemPadding);
        }
        // A header appears when there is a positive string resource id or non-empty title text;
        // the resource wins when both are set.
        if (titleRes > 0 || !TextUtils.isEmpty(title)) {
            // inflate header
            LayoutInflater.from(context).inflate(R.layout.layout_group_header, this);
            TextView txtHeader = findViewById(R.id.txt_header);
            // In right-to-left languages the header text is right-aligned.
            if (LocaleHelper.isRtlLanguage(context)) {
                txtHeader.setGravity(Gravity.RIGHT);
            }
            if (titleColor > 0) {
                // titleColor holds a color resource id, so it is resolved through the resources
                // before use; the footer below uses it the same way.
                txtHeader.setTextColor(getResources().getColor(titleColor));
            }
            if (titleSize > 0) {
                txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            }
            if (titleStyle != null) {
                txtHeader.setTypeface(titleStyle);
            }
            String headerText;
            if (titleRes > 0) {
                headerText = getResources().getString(titleRes) ;
            } else {
                headerText = title;
            }
            // HTML headers are parsed and given LinkMovementMethod so that links in the text
            // respond to taps.
            if (titleIsHtml) {
                txtHeader.setText(Html.fromHtml(headerText));
                txtHeader.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                txtHeader.setText(headerText);
            }
            // The header gets headerPaddingTop dp (16 unless the group sets it) above and paddingBottom dp below.
            txtHeader.setPadding(horizontalPadding, DimensionUtils.dpToPx(getContext(), headerPaddingTop), horizontalPadding, DimensionUtils.dpToPx(getContext(), paddingBottom));
        }
        if (backgroundRes > 0) {
            setBackgroundResource(backgroundRes);
        }

        // Applied as given, replacing the radius of 15 set in init.
        setRadius(cornerRadius);

        // -1 means the group chose no divider color, so the divider_color resource is used and
        // written back to the field.
        if (dividerColor == -1) {
            dividerColor = R.color.divider_color;
        }

        // Resolved once to a color value shared by every divider line in this build.
        int dividerRes = getResources().getColor(dividerColor);
        if (rows != null && rows.size() > 0) {
            BaseRowView rowView = null;
            for (int i=0; i<rows.size(); i++) {
                rowView = null;
                BaseRowDescriptor row = rows.get(i);
                // Style must be merged before bind so that the row view reads the combined values.
                applyRowStyle(row);
                applyExtraStyle(row);
                // Built-in row types are matched first. rowViewFactory is asked only for other
                // BaseRowDescriptor types.
                if (row instanceof NormalRowDescriptor) {
                    rowView = new NormalRowView(context);
                } else if (row instanceof ToggleRowDescriptor) {
                    rowView = new ToggleRowView(context);
                } else if (row instanceof TextRowDescriptor) {
                    rowView = new TextRowView(context);
                } else if (row instanceof AccountRowDescriptor) {
                    rowView = new AccountRowView(context);
                } else if (data.rowViewFactory != null) {
                    rowView = data.rowViewFactory.create(row);
                }
                // An unknown descriptor type with no factory, or a factory that returns null,
                // stops the whole build with IllegalArgumentException.
                if (rowView == null) {
                    throw new IllegalArgumentException("you forget to initialize the right RowView with " + row.getClass().getSimpleName());
                }
                // The row id becomes the view id that updateRow and ContainerView.getRowDescriptor
                // search for. With duplicate ids, findViewById returns only the first match.
                rowView.setId(row.id);
                rowView.setOnRowChangedListener(listener);
                rowView.bind(row);
                addView(rowView);
                // Divider params are built for every row but used only when a line is actually
                // added.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        DimensionUtils.dpToPx(getContext(), 0.5f));
                // A margin of 0 or more is given in dp and overrides the default; -1 falls back to
                // horizontalPadding, which is already in px.
                params.leftMargin = (dividerLeftMargin >= 0 ? DimensionUtils.dpToPx(getContext(), dividerLeftMargin) : horizontalPadding);
                params.rightMargin = (dividerRightMargin >= 0 ? DimensionUtils.dpToPx(getContext(), dividerRightMargin) : horizontalPadding);
                // A line follows a row only when the group enables dividers and the row's
                // showDivider is set. The last row gets one only with showBottomDivider. E.g.
                // three rows without a bottom divider give two lines.
                if (dividersEnabled && rows.get(i).showDivider) {
                    View line;
                    if (i != rows.size() - 1 || showBottomDivider) {
                        line = new View(context);
                        line.setBackgroundColor(dividerRes);
                        addView(line, params);
                    }
                }
            }

            // The footer sits inside the row check, so a group with no rows shows no footer.
            if (footer != null) {
                // show footer
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                TextView txtFooter = new TextView(context);
                txtFooter.setText(footer);
                if (titleColor > 0) {
                    txtFooter.setTextColor(getResources().getColor(titleColor));
                }
                // Vertical padding is half the side padding, e.g. 40 px sides give 20 px top and
                // bottom.
                int footerPadding = horizontalPadding;
                txtFooter.setPadding(footerPadding, footerPadding / 2, footerPadding, footerPadding / 2);
                txtFooter.setBackgroundResource(R.color.footer_background);
                addView(txtFooter, params);
            }
        }
    }

    /**
     * Rebinds the row view with that id and ignores unknown ids; the descriptor must match that
     * view's row type.
     */
    public void updateRow(int id, BaseRowDescriptor row) {
        BaseRowView child = findViewById(id);
        if (child != null) {
            child.bind(row);
        }
    }
}

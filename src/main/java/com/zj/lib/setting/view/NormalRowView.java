/*
 * Standard settings row with an optional icon, a title, an optional subtitle and an end-side
 * detail area that can show text, an icon or an arrow. initViews inflates a left-icon or
 * right-icon layout depending on whether the locale is right-to-left, then sets default height,
 * padding and touch feedback. bind shows, hides and styles each part from the descriptor. A tap
 * goes first to the shared row listener by id and then to the descriptor's own click listener.
 */
package com.zj.lib.setting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zj.lib.setting.base.BaseRowView;

import settingres.R;

import util.DimensionUtils;
import app.language.LocaleHelper;


public class NormalRowView extends BaseRowView<NormalRowDescriptor> implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView detailView;

    public NormalRowView(Context context) {
        super(context);
    }

    public NormalRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // Right-to-left languages get the mirrored layout with the icon on the right.
        if (LocaleHelper.isRtlLanguage(context)) {
            LayoutInflater.from(context).inflate(R.layout.item_row_icon_right, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_row_icon_left, this);
        }
        // Gives the row themed touch feedback when pressed.
        applySelectableBackground();
        // Defaults are a 64dp minimum height and 20dp side padding; bind replaces them only for
        // positive descriptor values.
        setMinimumHeight(DimensionUtils.dpToPx(getContext(), 64));
        setPadding(DimensionUtils.dpToPx(getContext(), 20), 0, DimensionUtils.dpToPx(getContext(), 20), 0);
        setGravity(Gravity.CENTER_VERTICAL);

        iconView = findViewById(R.id.row_icon);
        titleView = findViewById(R.id.row_title);
        subtitleView = findViewById(R.id.row_subtitle);
        detailView = findViewById(R.id.row_detail);
    }

    @Override
    public void bind(NormalRowDescriptor item) {
        // The descriptor is stored even when null, and a null item hides the whole row.
        descriptor = item;
        if (item != null) {
            setVisibility(VISIBLE);
            // Only positive values override, so rebinding to a descriptor without them keeps the
            // earlier height and padding.
            if (item.itemHeight > 0) {
                setMinimumHeight(DimensionUtils.dpToPx(getContext(), item.itemHeight));
            }
            if (item.itemPadding > 0) {
                setPadding(DimensionUtils.dpToPx(getContext(), item.itemPadding), 0, DimensionUtils.dpToPx(getContext(), item.itemPadding), 0);
            }
            if (item.iconRes > 0) {
                iconView.setImageResource(item.iconRes);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
            }
            // A positive titleRes wins over the plain title.
            if (item.titleRes > 0) {
                titleView.setText(item.titleRes);
            } else {
                titleView.setText(item.title);
            }
            if (item.titleSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            // Colors are resource ids. Any value of 0 or more is resolved, so -1 keeps the
            // layout's own color.
            if (item.titleColor >= 0) {
                titleView.setTextColor(getResources().getColor(item.titleColor));
            }
            if (item.titleTypeface != null) {
                titleView.setTypeface(item.titleTypeface);
            }

            // A null subtitle hides its view; an empty string still shows it with no text.
            if (item.subtitle != null) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(item.subtitle);
                if (item.subtitleSize > 0) {
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.subtitleSize);
                }
                if (item.subtitleColor >= 0) {
                    subtitleView.setTextColor(getResources().getColor(item.subtitleColor));
                }
                if (item.subtitleTypeface != null) {
                    subtitleView.setTypeface(item.subtitleTypeface);
                }
            } else {
                subtitleView.setVisibility(GONE);
            }

            // The detail view shows when it has text or an icon. The icon goes at the end with a
            // 4dp gap.
            // Without a right icon of its own, a row that shows an arrow ends with the arrow icon.
            int detailIconRes = item.detailIconRes > 0 ? item.detailIconRes : (item.showArrow ? R.drawable.ic_row_arrow : 0);
            // E.g. with no detailText, detailIconRes 0 and showArrow true, the arrow drawable is
            // chosen, so the detail view shows only the arrow.
            if (!TextUtils.isEmpty(item.detailText) || detailIconRes > 0) {
                detailView.setVisibility(VISIBLE);
                detailView.setText(item.detailText);
                if (detailIconRes > 0) {
                    Drawable rightDrawable = ContextCompat.getDrawable(getContext(), detailIconRes);
                    detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                    detailView.setCompoundDrawablePadding(DimensionUtils.dpToPx(getContext(), 4));
                }
                if (item.rightTextSize > 0) {
                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.rightTextSize);
                }
                if (item.rightTextColor >= 0) {
                    detailView.setTextColor(getResources().getColor(item.rightTextColor));
                }
                if (item.rightTextTypeface != null) {
                    detailView.setTypeface(item.rightTextTypeface);
                }
            } else {
                detailView.setVisibility(GONE);
            }
            // The click handler is registered only for a non-null item.
            setOnClickListener(this);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The shared listener gets only the id, and the descriptor's own callback gets the whole
        // descriptor; either may be absent.
        if (listener != null) {
            listener.onRowClick(descriptor.id);
        }
        if (descriptor.clickListener != null) {
            descriptor.clickListener.onRowClick(descriptor);
        }
    }
}

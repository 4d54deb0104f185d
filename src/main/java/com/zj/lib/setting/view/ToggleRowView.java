/*
 * Settings row with an optional icon, a title, an optional subtitle and a switch that mirrors the
 * descriptor's checked flag. initViews picks a left or right layout by text direction and sets the
 * default height, padding and touch feedback, and bind fills and styles the views. A tap on the
 * row reports the descriptor's id and stored checked value to the listener. onClick changes
 * neither checked nor the switch, so the state shown changes only when the row is rebound, e.g.
 * through updateRow.
 */
package com.zj.lib.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zj.lib.setting.base.BaseRowView;

import settingres.R;

import util.DimensionUtils;
import app.language.LocaleHelper;


public class ToggleRowView extends BaseRowView<ToggleRowDescriptor> implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private SwitchCompat toggleSwitch;


    public ToggleRowView(Context context) {
        super(context);
    }

    public ToggleRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // Right-to-left languages get the mirrored layout.
        if (LocaleHelper.isRtlLanguage(context)) {
            LayoutInflater.from(context).inflate(R.layout.item_row_toggle_right, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_row_toggle_left, this);
        }
        applySelectableBackground();
        setMinimumHeight(DimensionUtils.dpToPx(getContext(), 64));
        setPadding(DimensionUtils.dpToPx(getContext(), 20), 0, DimensionUtils.dpToPx(getContext(), 20), 0);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = findViewById(R.id.row_icon);
        titleView = findViewById(R.id.row_title);
        subtitleView = findViewById(R.id.row_subtitle);
        toggleSwitch = findViewById(R.id.row_toggle);
    }

    @Override
    public void bind(ToggleRowDescriptor item) {
        descriptor = item;
        if (item != null) {
            setVisibility(VISIBLE);
            // Only positive values override the 64dp height and 20dp padding set in initViews.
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
            titleView.setText(item.title);
            if (item.titleSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            if (item.titleColor >= 0) {
                titleView.setTextColor(getResources().getColor(item.titleColor));
            }
            if (item.titleTypeface != null) {
                titleView.setTypeface(item.titleTypeface);
            }

            // The subtitle comes only from a resource id; without a positive one it is hidden.
            if (item.subtitleRes > 0) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(item.subtitleRes);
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

            // The switch shows the descriptor's value at bind time only.
            toggleSwitch.setChecked(item.checked);
            setOnClickListener(this);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public String getContent() {
        // Returns "true" or "false". It reads the descriptor, so bind must have run with a
        // non-null item.
        return String.valueOf(descriptor.checked);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Sends the stored checked value, unchanged by this tap, before the descriptor's own
            // callback.
            listener.onRowToggle(descriptor.id, descriptor.checked);
        }
        if (descriptor.clickListener != null) {
            descriptor.clickListener.onRowClick(descriptor);
        }
    }
}

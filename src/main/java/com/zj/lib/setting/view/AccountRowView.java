/*
 * Binds an AccountRowDescriptor to a fixed layout. initViews inflates it, styles the row and finds
 * the avatar, name and status views, which bind then fills, so initViews must have run before
 * bind. The descriptor that bind keeps is what onClick reports.
 */
package com.zj.lib.setting.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zj.lib.setting.base.BaseRowView;

import settingres.R;
import util.DimensionUtils;

/**
 * The account row: avatar, user name and a line telling a running or failed sync. A tap goes to
 * the group listener and the row's own listener.
 */
public class AccountRowView extends BaseRowView<AccountRowDescriptor> implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView;
    private TextView statusView;

    public AccountRowView(Context context) {
        super(context);
    }

    public AccountRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_row_account, this);
        applySelectableBackground();
        // The row is at least 72dp tall with 20dp side padding and no vertical padding, and its
        // content is centred vertically.
        setMinimumHeight(DimensionUtils.dpToPx(getContext(), 72));
        setPadding(DimensionUtils.dpToPx(getContext(), 20), 0, DimensionUtils.dpToPx(getContext(), 20), 0);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarView = findViewById(R.id.row_avatar);
        nameView = findViewById(R.id.row_title);
        statusView = findViewById(R.id.row_subtitle);
    }

    @Override
    public void bind(AccountRowDescriptor item) {
        descriptor = item;
        // A null descriptor hides the row, and on this path no click listener is set.
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Without an avatar address (signed out) the default picture shows.
        if (TextUtils.isEmpty(item.getAvatar())) {
            avatarView.setImageResource(R.drawable.ic_account_avatar);
        } else {
            // Glide loads the address asynchronously, shows the default picture meanwhile and
            // crops the result to a circle.
            Glide.with(getContext()).load(item.getAvatar()).placeholder(R.drawable.ic_account_avatar).circleCrop().into(avatarView);
        }
        nameView.setText(item.getUserName());
        // A missing sync status counts as 0, which hides the status line like any code other than
        // 1 or 3.
        int status = item.getSyncStatus() == null ? 0 : item.getSyncStatus().getStatus();
        if (status == 1) {
            statusView.setVisibility(VISIBLE);
            statusView.setText(R.string.syncing);
        } else if (status == 3) {
            statusView.setVisibility(VISIBLE);
            statusView.setText(R.string.sync_failed);
        } else {
            statusView.setVisibility(GONE);
        }
        // This is only reached after a non-null descriptor has been bound.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The list-wide listener gets the row id first, then the row's own listener gets the whole
        // descriptor; either may be absent.
        if (listener != null) {
            listener.onRowClick(descriptor.id);
        }
        if (descriptor.clickListener != null) {
            descriptor.clickListener.onRowClick(descriptor);
        }
    }
}

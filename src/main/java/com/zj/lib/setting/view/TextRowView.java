/*
 * Row that shows a single styled text from a TextRowDescriptor and reports taps. bind sets the
 * text, an optional size, color resource and typeface, and registers the click handler. onClick
 * notifies the shared listener by id and then the descriptor's own callback.
 */
package com.zj.lib.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zj.lib.setting.base.BaseRowView;

import settingres.R;


public class TextRowView extends BaseRowView<TextRowDescriptor> implements View.OnClickListener {
    private TextView textView;

    public TextRowView(Context context) {
        super(context);
    }

    public TextRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_row_text, this);
        textView = findViewById(R.id.row_text);
    }

    @Override
    public void bind(TextRowDescriptor item) {
        // A null item only clears the stored descriptor; the view keeps its old text and
        // visibility, and onClick then returns early.
        descriptor = item;
        if (item != null) {
            textView.setText(item.text);
            if (item.titleSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            // Resolved as a color resource id whenever it is 0 or more; -1 keeps the layout color.
            if (item.titleColor >= 0) {
                textView.setTextColor(getResources().getColor(item.titleColor));
            }
            if (item.titleTypeface != null) {
                textView.setTypeface(item.titleTypeface);
            }
            this.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (descriptor == null) {
            return;
        }
        if (listener != null) {
            listener.onRowClick(descriptor.id);
        }
        if (descriptor.clickListener != null) {
            descriptor.clickListener.onRowClick(descriptor);
        }
    }
}

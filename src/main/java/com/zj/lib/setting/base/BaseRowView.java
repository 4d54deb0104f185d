/*
 * Abstract LinearLayout for one settings row. Both constructors store the context and then call
 * initViews, so a subclass builds its child views during construction, before the subclass's own
 * field initialisers run. bind later fills those views from a descriptor. The descriptor and
 * listener fields are shared with subclasses for click handling.
 */
package com.zj.lib.setting.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import settingres.R;

import com.zj.lib.setting.base.BaseRowDescriptor;

import com.zj.lib.setting.base.OnRowChangedListener;

/**
 * Base for one settings row bound to a BaseRowDescriptor descriptor. Subclasses inflate their layout in
 * initViews and fill it in bind.
 */
public abstract class BaseRowView<T extends BaseRowDescriptor> extends LinearLayout {
    protected Context context;
    protected T descriptor;
    protected OnRowChangedListener listener;

    public BaseRowView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BaseRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    protected abstract void initViews();

    public abstract void bind(T item);

    /**
     * On Lollipop and later, resolves the theme's selectableItemBackground attribute to a resource
     * id and reads the drawable through a TypedArray, which is recycled at once. Older versions
     * use the row_background drawable.
     */
    protected void applySelectableBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            int[] attrs = new int[] {android.R.attr.selectableItemBackground};
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attrs);
            android.graphics.drawable.Drawable backgroundDrawable = typedArray.getDrawable(0);
            typedArray.recycle();
            setBackground(backgroundDrawable);
        } else {
            setBackgroundResource(R.drawable.row_background);
        }
    }

    /**
     * Default text value of a row is null; toggle rows override this.
     */
    public String getContent() {
        return null;
    }

    public T getDescriptor() {
        return descriptor;
    }

    public void setOnRowChangedListener(OnRowChangedListener listener) {
        this.listener = listener;
    }
}

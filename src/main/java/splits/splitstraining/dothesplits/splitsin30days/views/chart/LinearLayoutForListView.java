/*
 * Builds a plain LinearLayout from a BaseAdapter, with one child per item in adapter order and an
 * optional empty view shown when the adapter has no items. Children are rebuilt only when
 * setAdapter is called, so later adapter changes do not appear until it is called again.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call setEmptyView first, because the empty view's visibility is only updated here.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        updateViews();
    }

    private void updateViews() {
        // A null adapter leaves the existing children and the empty view as they are.
        if (adapter == null) {
            return;
        }
        if (adapter.getCount() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
        }

        // Previous rows are discarded, so repeated calls do not duplicate children.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No recycled view and no parent are passed, so the adapter builds each row fresh.
            View view = adapter.getView(i, null, null);
            Object item = adapter.getItem(i);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item clicks are not forwarded
                }
            });
            addView(view, i);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {

    }

    private View emptyView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface ItemClickListener {

    }

    public void setEmptyView(View view) {
        emptyView = view;
    }
}

package com.obrobex.customplan.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header laid over the top of a vertical RecyclerView: once attached, the list's first row is
 * pushed down by the header's height and the header moves up as the list scrolls.
 */
public class CPRecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;

    public CPRecyclerViewHeader(Context context) {
        super(context);
    }

    public CPRecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPRecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top += getHeight();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                setTranslationY(-rv.computeVerticalScrollOffset());
            }
        });
        // The offset of the first row follows the header's height whenever the header is laid out.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top != oldBottom - oldTop && CPRecyclerViewHeader.this.recyclerView != null) {
                    CPRecyclerViewHeader.this.recyclerView.invalidateItemDecorations();
                }
            }
        });
    }
}

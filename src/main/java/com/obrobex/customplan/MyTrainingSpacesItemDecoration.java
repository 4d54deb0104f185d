/*
 * Offsets are computed for each child from its adapter position.
 */
package com.obrobex.customplan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import util.DimensionUtils;

/**
 * Puts 100dp of space under the last item only. Every other offset is 0, including the first
 * item's top, because firstItemSpacing is 0.
 */
class MyTrainingSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int lastItemSpacing;
        private final int firstItemSpacing;
        public MyTrainingSpacesItemDecoration(Context context){
            // Converted once at construction, so the spacing follows the density of the given
            // context.
            lastItemSpacing = DimensionUtils.dpToPx(context, 100.0F);
            firstItemSpacing=0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            int bottom = 0;
            // Needs a non-null adapter. Example: with 5 items only position 4 gets the 100dp
            // bottom, and a single item at position 0 gets it too.
            if (position == parent.getAdapter().getItemCount() - 1) {
                bottom = lastItemSpacing;
            }
            int top = 0;
            if (position == 0) {
                top = firstItemSpacing;
            }
            // All four sides are written every call, so a recycled view never keeps an old offset.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = top;
            outRect.bottom =bottom;
        }
    }

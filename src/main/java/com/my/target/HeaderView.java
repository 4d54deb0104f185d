/*
 * Builds a header bar in code: a bold white title, a close button at the left edge and a thin
 * stripe along the bottom, on a grey background. The title is placed to the right of the view
 * whose id is 256, which is the id given to the close button, so the two stay linked by that
 * number. The setters change the background, the stripe and the title's text or color after
 * construction.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.CloseIcon;

public class HeaderView extends RelativeLayout {

    public final TextView titleView;
    public final View stripeView;
    public String title;

    public HeaderView(Context context) {
        super(context);

        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        RelativeLayout.LayoutParams titleViewLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8dp is converted to pixels for the current screen.
        titleViewLayout.leftMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());

        titleViewLayout.addRule(CENTER_VERTICAL);
        // Points at the close button through its id 256 (set below). RelativeLayout resolves this
        // at layout time, so it works even though the button is added later. Both numbers must
        // change together.
        titleViewLayout.addRule(RelativeLayout.RIGHT_OF, 256);
        addView(titleView, titleViewLayout);

        setBackgroundColor(0xFF888888);

        // Height rounds the density to the nearest whole pixel, giving about 1dp: density 1.5
        // gives 2px, and density 3 gives 3px.
        RelativeLayout.LayoutParams stripeLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (DensityScaler.getDensity() + 0.5f));
        stripeLayout.addRule(ALIGN_PARENT_BOTTOM);
        stripeView = new View(context);
        stripeView.setBackgroundColor(0xFF666666);
        addView(stripeView, stripeLayout);

        PaddedImageView closeButton = new PaddedImageView(context);
        // false draws the icon at its own pixel size, with no density scaling.
        closeButton.setBitmap(CloseIcon.getBitmap(), false);

        RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayout.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getContext().getResources().getDisplayMetrics());
        closeLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        closeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeButton.setId(256);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeButton.setLayoutParams(closeLayout);
        addView(closeButton);
    }

    /**
     * Returns the last text passed to setTitle, or null before the first call.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Replaces the grey background set in the constructor.
     */
    public void setMainColor(int color) {
        setBackgroundColor(color);
    }

    public void setOnCloseClickListener(OnCloseClickListener closeClickListener) {
    }

    public void setStripeColor(int color) {
        stripeView.setBackgroundColor(color);
    }

    public void setTitle(String txt) {
        title = txt;
        titleView.setText(txt);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public interface OnCloseClickListener {
    }
}

/*
 * Builds one settings row from a NormalRowDescriptor. initViews inflates one of two row layouts,
 * chosen by whether the locale reads right to left, sets a default minimum height and side
 * padding, and caches the child views. bind then writes the descriptor's icon, title, subtitle,
 * value text or drawable and badge into those cached views, and hides whichever parts the
 * descriptor leaves empty. bind stores the descriptor in the shared descriptor field, and onClick
 * later reads it to pass the row to that descriptor's click listener.
 */
package splits.splitstraining.dothesplits.splitsin30days.setting;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zj.lib.setting.base.BaseRowView;
import com.zj.lib.setting.view.NormalRowDescriptor;

import app.language.LocaleHelper;
import config.MailAppChecker;

/**
 * Settings row that shows an optional icon, a title, an optional subtitle, an optional value text
 * or drawable and an optional indicator, all driven by an NormalRowDescriptor.
 */
public class NewNormalRowView extends BaseRowView<NormalRowDescriptor> implements View.OnClickListener {
    /**
     * Child views are looked up once in initViews and reused on every bind, so bind depends on
     * initViews having already run.
     */
    private ImageView iconView;
    private TextView valueView;
    private TextView subtitleView;
    private TextView titleView;
    private View indicatorView;

    @Override
    protected void initViews() {
        // A right-to-left locale gets the alternate layout; every other locale gets the default
        // row layout.
        if (!LocaleHelper.isRtlLanguage(this.context)) {
            LayoutInflater.from(this.context).inflate(ResourceIdsUpper.rowLayout, this);
        } else if (LocaleHelper.isRtlLanguage(this.context)) {
            LayoutInflater.from(this.context).inflate(ResourceIdsUpper.rowLayoutAlt, this);
        } else {
            LayoutInflater.from(this.context).inflate(ResourceIdsUpper.rowLayout, this);
        }
        // These are defaults in density pixels. bind replaces the height only when itemHeight is
        // positive, and the padding only when itemPadding is positive.
        setMinimumHeight(dpToPx(getContext(), 64.0f, false));
        setPadding(dpToPx(getContext(), 20.0f, false), 0, dpToPx(getContext(), 20.0f, false), 0);
        setGravity(16);
        this.iconView = (ImageView) findViewById(ViewIds.icon);
        this.titleView = (TextView) findViewById(ViewIds.title);
        this.subtitleView = (TextView) findViewById(ViewIds.subtitle);
        this.valueView = (TextView) findViewById(ViewIds.value);
        this.indicatorView = findViewById(ViewIds.indicator);
    }

    public NewNormalRowView(Context context) {
        super(context);
    }

    public NewNormalRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * With isPx the value is only truncated. Otherwise it is scaled by screen density and rounded
     * half up, so 20 dp at density 2.75 gives (int)(55 + 0.5) = 55 px, and 64 dp gives 176 px.
     */
    private int dpToPx(Context context, float dpValue, boolean isPx) {
        if (isPx)
            return (int) dpValue;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void bind(NormalRowDescriptor item) {
        this.descriptor = item;
        // A null descriptor hides the whole row. A non-null one makes the row visible again.
        if (item != null) {
            setVisibility(View.VISIBLE);
            if (item.rebuildView)
                applySelectableBackground();
            if (item.itemHeight > 0) {
                // The minimum height counts the top and bottom padding as well. For example,
                // itemHeight 48 with paddings of 8 and 8 gives 64, which is 128 px at density 2
                // when values are treated as dp. When usePixelSizes is true, all three values are
                // used as raw pixels.
                int height = dpToPx(getContext(), item.itemHeight + item.paddingTop + item.paddingBottom, MailAppChecker.usePixelSizes());
                setMinimumHeight(height);
            }
            // Top and bottom padding from the descriptor are applied only inside this call, so
            // they take effect only when itemPadding is positive. Otherwise the view keeps the
            // padding it already has.
            if (item.itemPadding > 0)
                setPadding(dpToPx(getContext(), item.itemPadding, MailAppChecker.usePixelSizes()), dpToPx(getContext(), item.paddingTop, MailAppChecker.usePixelSizes()), dpToPx(getContext(), item.itemPadding, MailAppChecker.usePixelSizes()), dpToPx(getContext(), item.paddingBottom, MailAppChecker.usePixelSizes()));
            if (item.iconRes > 0) {
                this.iconView.setImageResource(item.iconRes);
                this.iconView.setVisibility(View.VISIBLE);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
            // The indicator is null-checked because findViewById returns null when the inflated
            // layout has no view with that id.
            if (this.indicatorView != null)
                this.indicatorView.setVisibility(item.hasNewBadge ? View.VISIBLE : View.GONE);
            // A title resource id takes priority over the plain title text.
            if (item.titleRes > 0) {
                this.titleView.setText(item.titleRes);
            } else {
                this.titleView.setText(item.title);
            }
            if (item.titleSize > 0)
                this.titleView.setTextSize(MailAppChecker.usePixelSizes() ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            // titleColor is a color resource id resolved through getResources, not a color value.
            // Any negative value leaves the current color alone.
            if (item.titleColor >= 0)
                this.titleView.setTextColor(getResources().getColor(item.titleColor));
            if (item.titleTypeface != null)
                this.titleView.setTypeface(item.titleTypeface);
            // The subtitle's size, color and typeface are applied only when a subtitle is present.
            // A null subtitle hides the view entirely.
            if (item.subtitle != null) {
                this.subtitleView.setVisibility(View.VISIBLE);
                this.subtitleView.setText(item.subtitle);
                if (item.subtitleSize > 0)
                    this.subtitleView.setTextSize(MailAppChecker.usePixelSizes() ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, item.subtitleSize);
                if (item.subtitleColor >= 0)
                    this.subtitleView.setTextColor(getResources().getColor(item.subtitleColor));
                if (item.subtitleTypeface != null)
                    this.subtitleView.setTypeface(item.subtitleTypeface);
            } else {
                this.subtitleView.setVisibility(View.GONE);
            }
            // The value view is shown when there is text, a drawable or both; a drawable alone
            // still shows with empty text.
            // Without a right icon of its own, a row that shows an arrow ends with the arrow icon.
            int detailIconRes = item.detailIconRes > 0 ? item.detailIconRes : (item.showArrow ? settingres.R.drawable.ic_row_arrow : 0);
            // A drawable with empty text still shows the value view. For example, showArrow with
            // no detailIconRes and no detailText shows just the arrow.
            if (!TextUtils.isEmpty(item.detailText) || detailIconRes > 0) {
                this.valueView.setVisibility(View.VISIBLE);
                this.valueView.setText(item.detailText);
                if (detailIconRes > 0) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), detailIconRes);
                    // The drawable is set on the relative end side, so it sits to the right of the
                    // text in left-to-right layouts and to the left in right-to-left ones.
                    this.valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    // This 4 dp gap is always scaled by density, whatever usePixelSizes says.
                    this.valueView.setCompoundDrawablePadding(dpToPx(getContext(), 4.0f, false));
                }
                if (item.rightTextSize > 0)
                    this.valueView.setTextSize(MailAppChecker.usePixelSizes() ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, item.rightTextSize);
                if (item.rightTextColor >= 0)
                    this.valueView.setTextColor(getResources().getColor(item.rightTextColor));
                if (item.rightTextTypeface != null)
                    this.valueView.setTypeface(item.rightTextTypeface);
            } else {
                this.valueView.setVisibility(View.GONE);
            }
            // The listener is installed only for non-null descriptors. onClick reads the
            // descriptor field at click time, so it reports the row's most recently bound
            // descriptor.
            setOnClickListener(this);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.descriptor.clickListener != null)
            this.descriptor.clickListener.onRowClick(this.descriptor);
    }
}

/*
 * Abstract result screen that inflates a fixed layout, binds its views, then fills the title,
 * image, count, elapsed time and a rounded value from abstract hooks that subclasses implement. A
 * single click handler serves the result link, the footnote, the again button and the share
 * button. The link and the footnote forward to the host activity when it implements
 * ResultActionListener.
 */
package fragments;

import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import app.units.MessageDialogs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 结果页共用基类：{@link #getTitle} / {@link #getIconRes} / {@link #getCount} /
 * {@link #getDuration} / {@link #getValue} 由子类提供。
 */
public abstract class ResultFragment extends BaseFragment implements View.OnClickListener {
    protected Activity activity;

    protected ImageView badgeView;
    protected ImageView imageView;
    protected TextView titleText;
    protected TextView countText;
    protected TextView timeText;
    protected TextView valueText;
    protected TextView dateText;
    protected View shareButton;
    public TextView footerText;
    protected ImageView iconView;
    protected TextView resultLink;
    protected TextView unitLabel;
    protected TextView hintView;
    protected Guideline topGuideline;
    protected Guideline bottomGuideline;
    public Button againButton;

    /**
     * Invoked from onClick for again_button, after the tracking call.
     */
    abstract protected void onDoItAgain();

    abstract protected void onShare();

    abstract protected int getIconRes();

    abstract protected String getTitle();

    abstract protected int getCount();

    abstract protected long getDuration();

    abstract protected double getValue();

    /** 在 bindViews 之后、setupContent 之前调用。 */
    protected void setupExtra() {
    }

    /**
     * Any Throwable from setting the icon is printed and ignored, so the remaining fields are
     * still filled.
     */
    protected void setupContent() {
        resultLink.setOnClickListener(this);
        hintView.setOnClickListener(this);
        try {
            imageView.setImageResource(getIconRes());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String title = getTitle();
        titleText.setText(title);
        long duration = getDuration();
        int count = getCount();
        showStats(count, duration);
        showValueLabel("From 结果页");
        againButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public void showStats(int count, long durationMs) {
        countText.setText(String.valueOf(count));
        // Counts above 1 take the plural unit string; 0, 1 and negative counts take the singular.
        if (count > 1) {
            unitLabel.setText(StringRes.count_unit_plural);
        } else {
            unitLabel.setText(StringRes.count_unit_singular);
        }
        // The "00" pattern with English symbols pads each part to at least two ASCII digits
        // without truncating, so 125 hours still prints as 125.
        NumberFormat formatter = new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH));
        long totalSeconds = durationMs / 1000;
        String hours = formatter.format(totalSeconds / 3600);
        long remainder = totalSeconds % 3600;
        String minutes = formatter.format(remainder / 60);
        String seconds = formatter.format(remainder % 60);
        String timeStr;
        // Example: 3,725,000 ms gives 3725 s, hence "01", remainder 125 s, minutes "02", seconds
        // "05", shown as 01:02:05 since it reaches an hour; 125,000 ms shows as 02:05.
        if (durationMs >= 3600 * 1000) {
            timeStr = hours + ":" + minutes + ":" + seconds;
        } else {
            timeStr = minutes + ":" + seconds;
        }
        timeText.setText(timeStr);
    }

    public void showValueLabel(String prefix) {
        hintView.setVisibility(View.INVISIBLE);
        valueText.setVisibility(View.VISIBLE);
        double value = getValue();
        // Math.round rounds half up, so 12.5 shows as 13 and -12.5 as -12.
        valueText.setText(String.valueOf(Math.round(value)));
        resultLink.getPaint().setUnderlineText(false);
        resultLink.setText(activity.getString(StringRes.result_link_text));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against container.
        View root = inflater.inflate(LayoutRes.result_fragment, null);
        bindViews(root);
        setupExtra();
        setupContent();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the footnote and the link route here; the host is notified only if it implements
        // ResultActionListener, while the tracking call runs either way.
        if (id == ViewIds.last_link_or_result_text_footnote || id == ViewIds.result_link) {
            if (activity instanceof ResultActionListener) {
                ((ResultActionListener) activity).onCardClick();
            }
            MessageDialogs.showAlert(activity, "结果页", "点击顶部卡路里");
        } else if (id == ViewIds.again_button) {
            MessageDialogs.showAlert(activity, "结果页", "点击Do it again");
            onDoItAgain();
        } else if (id == ViewIds.share_button) {
            MessageDialogs.showAlert(activity, "结果页", "点击Share");
            onShare();
        }
    }

    /**
     * Protected so subclasses can bind extra views; it runs before setupExtra and setupContent,
     * which use these fields.
     */
    protected void bindViews(View view) {
        countText = view.findViewById(ViewIds.complete_times);
        timeText = view.findViewById(ViewIds.completed_time);
        valueText = view.findViewById(ViewIds.complete_value);
        resultLink = view.findViewById(ViewIds.result_link);
        hintView = view.findViewById(ViewIds.last_link_or_result_text_footnote);
        unitLabel = view.findViewById(ViewIds.complete_value_unit);
        titleText = view.findViewById(ViewIds.completed_title);
        imageView = view.findViewById(ViewIds.completed_image);
        againButton = view.findViewById(ViewIds.again_button);
        shareButton = view.findViewById(ViewIds.share_button);
        footerText = view.findViewById(ViewIds.result_text_footnote);
        iconView = view.findViewById(ViewIds.completed_image_icon);
        dateText = view.findViewById(ViewIds.completed_date);
        badgeView = view.findViewById(ViewIds.badge_icon_non_luxury);
        topGuideline = view.findViewById(ViewIds.placeHolderTop);
        bottomGuideline = view.findViewById(ViewIds.placeHolderBottom);
    }

    /**
     * Optional callback the host activity implements to react to taps on the result link or
     * footnote.
     */
    public interface ResultActionListener {
        void onCardClick();
    }
}

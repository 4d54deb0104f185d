/*
 * Gives typed access to a rounded chart card holding a chart view, a summary text and three
 * labels. inflate creates the layout detached, adds it to the parent only when asked, and then
 * calls bind. bind looks the five children up beneath the root in a fixed order and stops at the
 * first missing one, which a NullPointerException reports by resource name. The root itself must
 * be a DJRoundConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.LayoutIds;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.bodystats.chart.BodyStatusChartView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class ChartLayoutBinding implements ViewBinding {
  @NonNull
  private final DJRoundConstraintLayout rootView;

  @NonNull
  public final BodyStatusChartView chartView;

  @NonNull
  public final DJRoundTextView summaryView;

  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatTextView labelTwo;

  @NonNull
  public final AppCompatTextView labelThree;

  private ChartLayoutBinding(@NonNull DJRoundConstraintLayout rootView,
      @NonNull BodyStatusChartView chartView, @NonNull DJRoundTextView summaryView,
      @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelTwo,
      @NonNull AppCompatTextView labelThree) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.summaryView = summaryView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  @Override
  @NonNull
  public DJRoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout parameters, while attaching is done by hand
    // below; when attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(LayoutIds.chartLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Example: if chartSummary is absent, id still holds chartSummary when the break fires, so the
    // message names that view and the three label lookups never run.
    missingId: {
      id = ViewIds.chartView;
      BodyStatusChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = ViewIds.chartSummary;
      DJRoundTextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = ViewIds.chartLabelOne;
      AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.chartLabelTwo;
      AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.chartLabelThree;
      AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      return new ChartLayoutBinding((DJRoundConstraintLayout) rootView, chartView, summaryView,
          labelOne, labelTwo, labelThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

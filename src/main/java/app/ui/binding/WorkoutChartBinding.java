/*
 * Binds the views of the workout_chart layout, whose root is a DJRoundConstraintLayout. inflate
 * creates the tree from LayoutIds.workout_chart under a required parent and passes it to bind.
 * bind finds four labels and the duration chart by id, throwing on the first one missing.
 * Otherwise it builds a holder whose public fields and root are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import resourceids.LayoutIds;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.chart.WorkoutDurationChartView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Layout workout_chart.xml. */
public final class WorkoutChartBinding implements ViewBinding {
  /**
   * The root view returned by getRoot; the five public fields are children found under it.
   */
  @NonNull
  private final DJRoundConstraintLayout root;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final TextView caloriesLabel;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final TextView paceLabel;

  @NonNull
  public final WorkoutDurationChartView durationChart;

  /**
   * Private, so only bind creates instances, after all five lookups succeed.
   */
  private WorkoutChartBinding(@NonNull DJRoundConstraintLayout root,
      @NonNull TextView durationLabel, @NonNull TextView caloriesLabel,
      @NonNull TextView distanceLabel, @NonNull TextView paceLabel,
      @NonNull WorkoutDurationChartView durationChart) {
    this.root = root;
    this.durationLabel = durationLabel;
    this.caloriesLabel = caloriesLabel;
    this.distanceLabel = distanceLabel;
    this.paceLabel = paceLabel;
    this.durationChart = durationChart;
  }

  /**
   * There is no overload without a parent, and parent is marked non-null because it supplies the
   * inflated root's layout params and, when attachToParent is true, receives the view.
   */
  @NonNull
  public static WorkoutChartBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the chart layout's own root instead of the parent,
    // so bind gets the view it expects; attaching is done below with addView.
    final View view = inflater.inflate(LayoutIds.workout_chart, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }

    return bind(view);
  }

  @Override
  @NonNull
  public DJRoundConstraintLayout getRoot() {
    return root;
  }

  /**
   * The labels are looked up before the chart. If duration_label, calories_label and
   * distance_label are found but pace_label is absent, id holds pace_label when the block is left,
   * and duration_chart is never checked.
   */
  @NonNull
  public static WorkoutChartBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      id = ViewIds.duration_label;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = ViewIds.calories_label;
      TextView caloriesLabel = ViewBindings.findChildViewById(rootView, id);
      if (caloriesLabel == null) {
        break missingId;
      }

      id = ViewIds.distance_label;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = ViewIds.pace_label;
      TextView paceLabel = ViewBindings.findChildViewById(rootView, id);
      if (paceLabel == null) {
        break missingId;
      }

      id = ViewIds.duration_chart;
      WorkoutDurationChartView durationChart = ViewBindings.findChildViewById(rootView, id);
      if (durationChart == null) {
        break missingId;
      }

      // The root cast happens only after every child was found, so a root that is not a
      // DJRoundConstraintLayout fails here with ClassCastException.
      return new WorkoutChartBinding((DJRoundConstraintLayout) rootView, durationLabel,
          caloriesLabel, distanceLabel, paceLabel, durationChart);
    }
    // getResourceName converts the numeric id to its package:type/entry name for the exception
    // text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ResourceIdsUpper.workoutDuration layout, rooted in a DJRoundConstraintLayout, to seven
 * required children: six text views and a WorkoutDurationChartView. inflate creates the layout and
 * hands it to bind. bind checks each child by ID in declaration order and throws on the first one
 * missing. A returned binding therefore has every field set and holds only these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.chart.WorkoutDurationChartView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;

public final class WorkoutDurationBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to DJRoundConstraintLayout.
     */
    private final DJRoundConstraintLayout rootLayout;

    public final AppCompatTextView titleText;

    public final TextView caloriesText;

    public final TextView timeText;

    /**
     * Found under ViewIds.dateText, the same ID ItemCardBinding uses for detailText.
     */
    public final TextView dateText;

    public final AppCompatTextView valueText;

    public final AppCompatTextView labelText;

    public final WorkoutDurationChartView durationChart;

    /**
     * Private, so instances come only from bind after each view was checked non-null.
     */
    private WorkoutDurationBinding(DJRoundConstraintLayout rootView, AppCompatTextView titleText,
            TextView caloriesText, TextView timeText, TextView dateText, AppCompatTextView valueText,
            AppCompatTextView labelText, WorkoutDurationChartView durationChart) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.caloriesText = caloriesText;
        this.timeText = timeText;
        this.dateText = dateText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.durationChart = durationChart;
    }

    @Override
    public DJRoundConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToRoot false and adds the root to parent only when attachToParent is
     * true, so parent must be non-null in that case. The add happens before bind, so a missing
     * child throws with the root already attached.
     */
    @NonNull
    public static WorkoutDurationBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsUpper.workoutDuration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorkoutDurationBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the ID that was not found.
        int id;
        // Any null lookup breaks to the throw. The return runs only once all seven views are
        // found.
        missingId: {
            id = ViewIds.durationTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.durationCaloriesText;
            TextView caloriesText = ViewBindings.findChildViewById(rootView, id);
            if (caloriesText == null) {
                break missingId;
            }

            id = ViewIds.durationTimeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ViewIds.durationValueText;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.durationLabelText;
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.durationChart;
            // Looked up last, so if an earlier view is also missing, that earlier ID is the one
            // reported.
            WorkoutDurationChartView durationChart = ViewBindings.findChildViewById(rootView, id);
            if (durationChart == null) {
                break missingId;
            }

            // The root is cast after the lookups, so a missing child is reported before a root of
            // another type throws ClassCastException.
            return new WorkoutDurationBinding((DJRoundConstraintLayout) rootView, titleText, caloriesText,
                    timeText, dateText, valueText, labelText, durationChart);
        }
        // For example, if ViewIds.durationTimeText has no view, id equals that ID. dateText and
        // the remaining lookups never run, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

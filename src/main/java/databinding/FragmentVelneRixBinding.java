/*
 * Holds the typed views of fragment_velne_rix: a NestedScrollView root, a BodyStatusChartLayout
 * chart, two LinearLayout cards, a TextView for the goal value and a RecyclerView. bind is the one
 * factory, so the caller inflates the layout and hands the view to it. bind checks the five
 * children one after another and stops at the first null with the exception built by missing, so a
 * returned binding has every field set.
 */
package databinding;

/**
 * Binds fragment_velne_rix: a body part's chart, goal card and history list.
 */
public final class FragmentVelneRixBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final androidx.core.widget.NestedScrollView rootView;

    @androidx.annotation.NonNull
    public final splits.splitstraining.dothesplits.splitsin30days.bodystats.chart.BodyStatusChartLayout chartLayout;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout detailCard;

    @androidx.annotation.NonNull
    public final android.widget.TextView tvGoalValue;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout historyCard;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private FragmentVelneRixBinding(
        final androidx.core.widget.NestedScrollView rootView,
        final splits.splitstraining.dothesplits.splitsin30days.bodystats.chart.BodyStatusChartLayout chartLayout,
        final android.widget.LinearLayout detailCard,
        final android.widget.TextView tvGoalValue,
        final android.widget.LinearLayout historyCard,
        final androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.chartLayout = chartLayout;
        this.detailCard = detailCard;
        this.tvGoalValue = tvGoalValue;
        this.historyCard = historyCard;
        this.recyclerView = recyclerView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.core.widget.NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static FragmentVelneRixBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // Lookup order is chart_layout, detail_card, tv_goal_value, history_card, recycler_view.
        // For example, a layout holding the chart and detail card but no tv_goal_value throws
        // naming tv_goal_value, and the two later IDs are never looked up.
        int id = splits.splitstraining.dothesplits.splitsin30days.R.id.chart_layout;
        // findChildViewById is generic in its return type, so the result is assigned to the custom
        // chart type without a written cast; a view of another type under that ID fails with
        // ClassCastException at this assignment.
        splits.splitstraining.dothesplits.splitsin30days.bodystats.chart.BodyStatusChartLayout chartLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (chartLayout == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.detail_card;
        android.widget.LinearLayout detailCard = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (detailCard == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.tv_goal_value;
        android.widget.TextView tvGoalValue = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tvGoalValue == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.history_card;
        android.widget.LinearLayout historyCard = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (historyCard == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        androidx.recyclerview.widget.RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw missing(view, id);
        }
        // The root cast requires the view passed in to be a NestedScrollView.
        return new FragmentVelneRixBinding((androidx.core.widget.NestedScrollView) view, chartLayout, detailCard, tvGoalValue, historyCard, recyclerView);
    }

    /**
     * Returns the exception rather than throwing it, so each check in bind reads as its own throw
     * statement.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

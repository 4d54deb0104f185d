/*
 * Wraps the root of the inflated result layout; no child view gets a field, so callers find the
 * children themselves.
 */
package databinding;

/**
 * Binds activity_exercise_result: the result page's root (header and feel containers, app bar,
 * scroll-down tip).
 */
public final class ActivityExerciseResultBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootView;

    private ActivityExerciseResultBinding(android.widget.RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityExerciseResultBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied
        // until the caller adds it somewhere. The cast throws ClassCastException if the layout's
        // root is not a RelativeLayout.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_exercise_result, null, false);
        return new ActivityExerciseResultBinding((android.widget.RelativeLayout) root);
    }
}

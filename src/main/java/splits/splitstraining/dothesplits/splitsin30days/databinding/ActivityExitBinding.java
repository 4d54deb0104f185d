/*
 * Gives typed access to the views of the activity_exit layout. bind passes the root to the
 * constructor, which checks each view through find and throws on the first one missing, so no
 * holder exists with a null field. Callers inflate the layout themselves.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Binds activity_exit: the retain page's picture, texts and choices.
 */
public final class ActivityExitBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout lyRoot;

    public final android.widget.ImageView ivEncourage;
    public final android.widget.TextView tvEncourage;
    public final android.widget.TextView tvExerciseLeft;
    public final android.widget.TextView tvResumeExercise;
    public final android.widget.TextView tvReStartExercise;
    public final android.widget.TextView tvDoItLater;
    public final android.widget.TextView tvFeedBack;
    public final android.view.View layerDoItLater;
    public final android.view.View layerFeedBack;

    private ActivityExitBinding(final android.view.View view) {
        // The root must be a ConstraintLayout, else this cast throws before any lookup.
        lyRoot = (androidx.constraintlayout.widget.ConstraintLayout) view;
        // Lookups run in field order; the error names the first missing id in that order.
        ivEncourage = find(view, R.id.iv_encourage);
        tvEncourage = find(view, R.id.tv_encourage);
        tvExerciseLeft = find(view, R.id.tv_exercise_left);
        tvResumeExercise = find(view, R.id.tv_resume_exercise);
        tvReStartExercise = find(view, R.id.tv_re_start_exercise);
        tvDoItLater = find(view, R.id.tv_do_it_later);
        tvFeedBack = find(view, R.id.tv_feed_back);
        layerDoItLater = find(view, R.id.layer_do_it_later);
        layerFeedBack = find(view, R.id.layer_feed_back);
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return lyRoot;
    }

    @androidx.annotation.NonNull
    public static ActivityExitBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        return new ActivityExitBinding(view);
    }

    /**
     * Looks a view up by its id; a missing one throws with its resource name.
     */
    private static <T extends android.view.View> T find(android.view.View view, int id) {
        // The result is cast to whatever T the assignment asks for, so a view of another type
        // throws ClassCastException at that assignment in the constructor rather than here.
        T found = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }
}

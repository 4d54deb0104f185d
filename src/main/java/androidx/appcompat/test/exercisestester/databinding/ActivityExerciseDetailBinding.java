/*
 * Gives typed access to the exercise detail screen. bind wraps a root that is already inflated.
 * The constructor looks up the play view, the two buttons and the list once each by id, and
 * getRoot returns the root unchanged.
 */
package androidx.appcompat.test.exercisestester.databinding;

/** Holds the views of the activity_exercise_detail layout. */
public final class ActivityExerciseDetailBinding implements androidx.viewbinding.ViewBinding {
    private final android.view.View root;
    public final androidx.appcompat.widget.actionplayview.ActionPlayView actionPlayView;
    public final android.widget.Button btnPrevious;
    public final android.widget.Button btnNext;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ActivityExerciseDetailBinding(android.view.View root) {
        this.root = root;
        // Each lookup runs once, here. A missing id leaves that field null, since nothing checks
        // the result.
        actionPlayView = root.findViewById(androidx.appcompat.test.exercisestester.R.id.actionPlayView);
        btnPrevious = root.findViewById(androidx.appcompat.test.exercisestester.R.id.btnPrevious);
        btnNext = root.findViewById(androidx.appcompat.test.exercisestester.R.id.btnNext);
        recyclerView = root.findViewById(androidx.appcompat.test.exercisestester.R.id.recyclerView);
    }

    /**
     * bind inflates nothing, so the caller must pass the root of the matching layout.
     */
    public static ActivityExerciseDetailBinding bind(android.view.View view) {
        return new ActivityExerciseDetailBinding(view);
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}

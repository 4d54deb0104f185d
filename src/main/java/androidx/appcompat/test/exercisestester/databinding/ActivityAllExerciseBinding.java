/*
 * Gives typed access to a layout's list. bind takes a root that is already inflated, and the
 * constructor looks the list up by id once. getRoot hands that same root back.
 */
package androidx.appcompat.test.exercisestester.databinding;

/** Holds the views of the activity_all_exercise layout. */
public final class ActivityAllExerciseBinding implements androidx.viewbinding.ViewBinding {
    private final android.view.View root;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ActivityAllExerciseBinding(android.view.View root) {
        this.root = root;
        // If the root has no view with this id, the field stays null; nothing here checks it.
        recyclerView = root.findViewById(androidx.appcompat.test.exercisestester.R.id.recyclerView);
    }

    public static ActivityAllExerciseBinding bind(android.view.View view) {
        return new ActivityAllExerciseBinding(view);
    }

    @Override
    public android.view.View getRoot() {
        return root;
    }
}

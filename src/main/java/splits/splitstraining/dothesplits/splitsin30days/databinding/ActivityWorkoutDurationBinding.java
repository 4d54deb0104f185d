/*
 * Gives typed access to the week list of the activity_workout_duration layout. Callers inflate the
 * layout and pass the root to bind, which fails fast if the list is absent.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Holds the views of the activity_workout_duration layout: its week list.
 */
public final class ActivityWorkoutDurationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityWorkoutDurationBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityWorkoutDurationBinding bind(@NonNull View view) {
        // The id here is recyclerView in camel case, unlike recycler_view in the other layouts, so
        // renaming it in the layout breaks this lookup.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        // The root must be a LinearLayout or this cast throws.
        return new ActivityWorkoutDurationBinding((LinearLayout) view, recyclerView);
    }
}

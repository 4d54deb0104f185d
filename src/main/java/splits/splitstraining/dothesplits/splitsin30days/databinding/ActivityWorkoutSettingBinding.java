/*
 * Gives typed access to the views of the activity_workout_setting layout, whose root is a
 * ConstraintLayout. Both inflate methods end in bind. bind resolves the music include first, then
 * the immersive view, the back views and the list, throwing at the first missing id. Only then is
 * the holder built, so every field is set.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds activity_workout_setting: the settings list, the background-music card (an include of
 * player_controls, bound by its own PlayerControlsBinding) and the views that close the screen.
 */
public final class ActivityWorkoutSettingBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Held as a nested binding rather than a view; the include's own views are reached through it,
     * and its root is the included view.
     */
    @androidx.annotation.NonNull
    public final app.ui.binding.PlayerControlsBinding layoutMusic;

    @androidx.annotation.NonNull
    public final splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView immersiveView;

    @androidx.annotation.NonNull
    public final android.view.View viewBack;

    @androidx.annotation.NonNull
    public final android.widget.ImageView ivBack;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ActivityWorkoutSettingBinding(
        final androidx.constraintlayout.widget.ConstraintLayout rootView,
        final app.ui.binding.PlayerControlsBinding layoutMusic,
        final splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView immersiveView,
        final android.view.View viewBack,
        final android.widget.ImageView ivBack,
        final androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.layoutMusic = layoutMusic;
        this.immersiveView = immersiveView;
        this.viewBack = viewBack;
        this.ivBack = ivBack;
        this.recyclerView = recyclerView;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityWorkoutSettingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityWorkoutSettingBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is passed only so the root gets layout params of the parent's type; attaching
        // is left to the step below.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_workout_setting, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityWorkoutSettingBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // id is reassigned before each lookup so missing names the id that failed.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.layout_music;
        // The include's root carries the id given on the include tag, so it is found by
        // layout_music.
        android.view.View layoutMusicView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (layoutMusicView == null) {
            throw missing(view, id);
        }
        // Runs before the remaining lookups; any exception it throws stops bind here.
        app.ui.binding.PlayerControlsBinding layoutMusic = app.ui.binding.PlayerControlsBinding.bind(layoutMusicView);
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.immersive_view;
        splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView immersiveView = (splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (immersiveView == null) {
            throw missing(view, id);
        }
        // viewBack is held as a plain View, so any view type with this id passes.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.view_back;
        android.view.View viewBack = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (viewBack == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.iv_back;
        android.widget.ImageView ivBack = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (ivBack == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw missing(view, id);
        }
        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ActivityWorkoutSettingBinding((androidx.constraintlayout.widget.ConstraintLayout) view, layoutMusic, immersiveView, viewBack, ivBack, recyclerView);
    }

    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        // Builds but does not throw; each caller throws what it returns.
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

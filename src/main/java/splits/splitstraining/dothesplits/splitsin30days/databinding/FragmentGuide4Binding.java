/*
 * Wraps the fragment_guide4 layout, exposing its root ConstraintLayout and two NumberPicker fields
 * for the hour and the minute. inflate creates the tree and hands it to bind, which resolves
 * hour_picker and then minute_picker. A holder exists only once both are found, so its fields are
 * never null.
 */
package splits.splitstraining.dothesplits.splitsin30days.databinding;

/**
 * Binds fragment_guide4: the reminder hour and minute pickers.
 */
public final class FragmentGuide4Binding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final android.widget.NumberPicker hourPicker;

    @androidx.annotation.NonNull
    public final android.widget.NumberPicker minutePicker;

    private FragmentGuide4Binding(
        final androidx.constraintlayout.widget.ConstraintLayout rootView,
        final android.widget.NumberPicker hourPicker,
        final android.widget.NumberPicker minutePicker
    ) {
        this.rootView = rootView;
        this.hourPicker = hourPicker;
        // The fields are final, so one holder stays tied to the tree it was bound to, and
        // rebinding needs a new call to bind.
        this.minutePicker = minutePicker;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static FragmentGuide4Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FragmentGuide4Binding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.fragment_guide4, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static FragmentGuide4Binding bind(@androidx.annotation.NonNull final android.view.View view) {
        // One id variable is reused for each lookup, so the throw reports the id that just failed.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.hour_picker;
        android.widget.NumberPicker hourPicker = (android.widget.NumberPicker) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (hourPicker == null) {
            throw missing(view, id);
        }
        // Reached only if hour_picker was found, so with both missing the message names
        // hour_picker.
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.minute_picker;
        android.widget.NumberPicker minutePicker = (android.widget.NumberPicker) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (minutePicker == null) {
            throw missing(view, id);
        }
        // The root cast requires a ConstraintLayout; another root type throws ClassCastException.
        return new FragmentGuide4Binding(
            (androidx.constraintlayout.widget.ConstraintLayout) view,
            hourPicker,
            minutePicker
        );
    }

    /**
     * getResourceName turns the int id into its package:type/entry name for the message.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }
}

/*
 * Wraps the views of the music_settings_dialog layout in typed final fields: a plain View, a
 * SwitchCompat, a SeekBar and a TextView under a LinearLayout root. inflate inflates the layout
 * and passes its root to bind. bind resolves the four ids in order and throws for the first one
 * that is absent, so only a complete set reaches the private constructor.
 */
package databinding;

/**
 * Binds music_settings_dialog: the music switch, the volume bar, the apply button and the area that closes the dialog.
 */
public final class MusicSettingsDialogBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Bound from the id music_settings_close_area and typed only as View, so any view class under
     * that id passes the cast in bind.
     */
    @androidx.annotation.NonNull
    public final android.view.View roundClipLayout;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.SwitchCompat musicSwitch;

    @androidx.annotation.NonNull
    public final android.widget.SeekBar volumeSeekBar;

    /**
     * Typed as TextView, so the view under music_settings_apply may be a TextView or any subclass,
     * such as Button.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView applyButton;

    private MusicSettingsDialogBinding(
        final android.widget.LinearLayout rootView,
        final android.view.View roundClipLayout,
        final androidx.appcompat.widget.SwitchCompat musicSwitch,
        final android.widget.SeekBar volumeSeekBar,
        final android.widget.TextView applyButton
    ) {
        this.rootView = rootView;
        this.roundClipLayout = roundClipLayout;
        this.musicSwitch = musicSwitch;
        this.volumeSeekBar = volumeSeekBar;
        this.applyButton = applyButton;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent, so the root's layout_ attributes from the XML are dropped and the view is not
     * attached anywhere.
     */
    @androidx.annotation.NonNull
    public static MusicSettingsDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MusicSettingsDialogBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToParent true adds the root with addView after inflation and requires a non-null
        // parent.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.music_settings_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static MusicSettingsDialogBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_settings_close_area;
        // The cast to View cannot fail; only the absence of the id makes this step throw.
        android.view.View roundClipLayout = (android.view.View) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (roundClipLayout == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_settings_switch;
        androidx.appcompat.widget.SwitchCompat musicSwitch = (androidx.appcompat.widget.SwitchCompat) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (musicSwitch == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_settings_volume;
        android.widget.SeekBar volumeSeekBar = (android.widget.SeekBar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (volumeSeekBar == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.music_settings_apply;
        android.widget.TextView applyButton = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (applyButton == null) {
            throw missing(view, id);
        }
        // Throws ClassCastException if the view passed in is not a LinearLayout, even when all
        // four children were found.
        return new MusicSettingsDialogBinding((android.widget.LinearLayout) view, roundClipLayout, musicSwitch, volumeSeekBar, applyButton);
    }

    /**
     * Builds the exception rather than throwing it; the message carries the resource name of the
     * missing id.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        return new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

/*
 * Inflates its layout and binds eight child views in the constructor, each through find, which
 * throws on the first id that is not present. The root is inflated with no parent and cast to
 * FrameLayout.
 */
package databinding;

import splits.splitstraining.dothesplits.splitsin30days.R;

/**
 * Binds activity_first_excitation: the loading animation with its counter, then the picture,
 * texts and next button shown after it.
 */
public final class ActivityFirstExcitationBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootView;

    public final android.view.View processScreen;
    public final com.airbnb.lottie.LottieAnimationView lottieView;
    public final android.widget.TextView tvProgress;
    public final android.view.View imgScreen;
    public final android.widget.ImageView ivImage;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvNext;

    /**
     * Fields are assigned in lookup order. process_screen is checked first, so a layout missing
     * both process_screen and tv_next reports process_screen.
     */
    private ActivityFirstExcitationBinding(final android.view.View view) {
        rootView = (android.widget.FrameLayout) view;
        processScreen = find(view, R.id.process_screen);
        lottieView = find(view, R.id.lottie_view);
        tvProgress = find(view, R.id.tv_progress);
        imgScreen = find(view, R.id.img_screen);
        ivImage = find(view, R.id.iv_image);
        tvTitle = find(view, R.id.tv_title);
        tvContent = find(view, R.id.tv_content);
        tvNext = find(view, R.id.tv_next);
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityFirstExcitationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // There is no bind(View) entry point, so instances come only from here. The null parent
        // means the XML root's layout attributes are dropped.
        return new ActivityFirstExcitationBinding(inflater.inflate(R.layout.activity_first_excitation, null, false));
    }

    /**
     * Looks a view up by its id; a missing one throws with its resource name.
     */
    private static <T extends android.view.View> T find(android.view.View view, int id) {
        // T is taken from each field's declared type. A view of the wrong class shows up as a
        // ClassCastException at the field assignment in the constructor, not inside this method.
        T found = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (found == null) {
            throw new java.lang.NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return found;
    }
}

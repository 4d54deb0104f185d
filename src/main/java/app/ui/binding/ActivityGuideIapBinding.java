/*
 * Wraps an inflated view tree in one object that holds its root and thirteen required descendants,
 * each found by id. Both inflate overloads create the tree unattached and hand it to bind. bind
 * checks the ids in a fixed order and stops at the first absent one, throwing an exception built
 * by missing. On success the root is cast and every reference is stored once in a final field; the
 * binding never looks views up again.
 */
package app.ui.binding;

/**
 * Binds activity_guide_iap, the trial offer after the guide: close badge, title and description, premium tips, the comment pager with its dots, and the yearly (bottom) and monthly (right) plan cards.
 */
public final class ActivityGuideIapBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Holds the view given to bind, cast to DJRoundConstraintLayout; outside code reaches it only
     * through getRoot.
     */
    @androidx.annotation.NonNull
    private final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout rootView;

    /**
     * Every public field is final and set only in the constructor. The NonNull marks hold because
     * bind throws before construction if any lookup returns null.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView badgeImage;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;

    @androidx.annotation.NonNull
    public final android.widget.TextView descriptionText;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    /**
     * pageIndicator is only located here; this binding does not link it to viewPager.
     */
    @androidx.annotation.NonNull
    public final splits.splitstraining.dothesplits.splitsin30days.fragments.guide.ViewPager2Indicator pageIndicator;

    @androidx.annotation.NonNull
    public final android.widget.TextView footerText;

    @androidx.annotation.NonNull
    public final android.widget.TextView actionText;

    /**
     * bottomCard and rightCard have the root's type, but they are found among the root's
     * descendants, so neither is the root itself.
     */
    @androidx.annotation.NonNull
    public final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout bottomCard;

    @androidx.annotation.NonNull
    public final android.widget.TextView bottomLabelOne;

    @androidx.annotation.NonNull
    public final android.widget.TextView bottomLabelTwo;

    @androidx.annotation.NonNull
    public final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout rightCard;

    @androidx.annotation.NonNull
    public final android.widget.TextView leftLabel;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityGuideIapBinding(
        final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout rootView,
        final androidx.appcompat.widget.AppCompatImageView badgeImage,
        final android.widget.TextView titleText,
        final android.widget.TextView descriptionText,
        final androidx.recyclerview.widget.RecyclerView recyclerView,
        final androidx.viewpager2.widget.ViewPager2 viewPager,
        final splits.splitstraining.dothesplits.splitsin30days.fragments.guide.ViewPager2Indicator pageIndicator,
        final android.widget.TextView footerText,
        final android.widget.TextView actionText,
        final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout bottomCard,
        final android.widget.TextView bottomLabelOne,
        final android.widget.TextView bottomLabelTwo,
        final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout rightCard,
        final android.widget.TextView leftLabel
    ) {
        this.rootView = rootView;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
        this.footerText = footerText;
        this.actionText = actionText;
        this.bottomCard = bottomCard;
        this.bottomLabelOne = bottomLabelOne;
        this.bottomLabelTwo = bottomLabelTwo;
        this.rightCard = rightCard;
        this.leftLabel = leftLabel;
    }

    @java.lang.Override
    @androidx.annotation.NonNull
    public splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout getRoot() {
        // Returns the same object that was passed to bind.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityGuideIapBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // With a null parent the inflater builds no layout params for the root, so whatever
        // attaches it later must supply them.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityGuideIapBinding inflate(
        @androidx.annotation.NonNull android.view.LayoutInflater inflater,
        @androidx.annotation.Nullable android.view.ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false because passing true would make inflate return parent, while bind
        // needs the new root. parent is still passed so the root's layout params are generated for
        // it.
        android.view.View root = inflater.inflate(splits.splitstraining.dothesplits.splitsin30days.R.layout.activity_guide_iap, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so a bind failure leaves it already in parent.
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    @androidx.annotation.NonNull
    public static ActivityGuideIapBinding bind(@androidx.annotation.NonNull final android.view.View view) {
        // id is reassigned before every lookup and read only when throwing, so the exception names
        // exactly the view that was absent.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.badge_image;
        androidx.appcompat.widget.AppCompatImageView badgeImage = (androidx.appcompat.widget.AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        // Checks run in field order and the method throws at the first gap. If both title_text and
        // footer_text were absent, only title_text would be reported.
        if (badgeImage == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.title_text;
        android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.description_text;
        android.widget.TextView descriptionText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (descriptionText == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.recycler_view;
        androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.view_pager;
        androidx.viewpager2.widget.ViewPager2 viewPager = (androidx.viewpager2.widget.ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (viewPager == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.page_indicator;
        splits.splitstraining.dothesplits.splitsin30days.fragments.guide.ViewPager2Indicator pageIndicator = (splits.splitstraining.dothesplits.splitsin30days.fragments.guide.ViewPager2Indicator) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (pageIndicator == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.footer_text;
        android.widget.TextView footerText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (footerText == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.action_text;
        android.widget.TextView actionText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (actionText == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.bottom_card;
        splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout bottomCard = (splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (bottomCard == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.bottom_label_one;
        android.widget.TextView bottomLabelOne = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (bottomLabelOne == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.bottom_label_two;
        android.widget.TextView bottomLabelTwo = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (bottomLabelTwo == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.right_card;
        splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout rightCard = (splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (rightCard == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.left_label;
        android.widget.TextView leftLabel = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (leftLabel == null) {
            throw missing(view, id);
        }
        // The root is cast last, after all thirteen lookups succeed; a root of another type fails
        // here with ClassCastException rather than the missing-view error.
        return new ActivityGuideIapBinding(
            (splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout) view,
            badgeImage,
            titleText,
            descriptionText,
            recyclerView,
            viewPager,
            pageIndicator,
            footerText,
            actionText,
            bottomCard,
            bottomLabelOne,
            bottomLabelTwo,
            rightCard,
            leftLabel
        );
    }

    /**
     * Returns the exception instead of throwing it, so each caller writes throw and the compiler
     * knows control stops at the failed check.
     */
    private static java.lang.NullPointerException missing(android.view.View view, int id) {
        // getResourceName yields the package:type/entry form, so a missing right_card gives a
        // message ending in id/right_card. An id the resources do not know makes this call throw
        // Resources.NotFoundException instead.
        return new java.lang.NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
        ));
    }
}

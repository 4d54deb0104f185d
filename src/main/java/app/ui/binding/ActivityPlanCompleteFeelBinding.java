/*
 * Wraps a view tree that is already inflated and holds typed references to thirteen of its
 * descendants: an image, two title text views, a spacer, and three groups named more, good and
 * relax. Each group is a container, a text view and an image view. bind is the only way in, since
 * this class has no inflate, so the caller inflates the layout and passes its root. Once bind
 * returns, every reference is final and non-null, so callers can use them without null checks for
 * as long as the view tree lives.
 */
package app.ui.binding;

/**
 * Binds activity_plan_complete_feel: close icon, title, the three feel options and the confirm button.
 */
public final class ActivityPlanCompleteFeelBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Private and reached through getRoot, which ViewBinding requires; bind fixes its type by
     * casting the passed view to ConstraintLayout.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public final android.widget.ImageView imageOne;

    public final android.widget.TextView tvTitle;

    /**
     * A Space draws nothing, yet it is bound like the visible views, so removing it from the
     * layout makes bind throw.
     */
    public final android.widget.Space space4;

    /**
     * This is the first of three groups of the same shape: a container, a text view and an image
     * view. The good and relax groups repeat it below, and bind looks them up in this same order.
     */
    public final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyMore;

    public final android.widget.TextView tvMore;

    public final android.widget.ImageView ivMoreCheck;

    public final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyGood;

    public final android.widget.TextView tvGood;

    public final android.widget.ImageView ivGoodCheck;

    public final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyRelax;

    public final android.widget.TextView tvRelax;

    public final android.widget.ImageView ivRelaxCheck;

    /**
     * Looked up last in bind, so a layout that lacks both this view and an earlier one reports the
     * earlier one.
     */
    public final android.widget.TextView titleView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityPlanCompleteFeelBinding(final androidx.constraintlayout.widget.ConstraintLayout rootView, final android.widget.ImageView imageOne, final android.widget.TextView tvTitle, final android.widget.Space space4, final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyMore, final android.widget.TextView tvMore, final android.widget.ImageView ivMoreCheck, final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyGood, final android.widget.TextView tvGood, final android.widget.ImageView ivGoodCheck, final splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyRelax, final android.widget.TextView tvRelax, final android.widget.ImageView ivRelaxCheck, final android.widget.TextView titleView) {
        this.rootView = rootView;
        this.imageOne = imageOne;
        this.tvTitle = tvTitle;
        this.space4 = space4;
        this.lyMore = lyMore;
        this.tvMore = tvMore;
        this.ivMoreCheck = ivMoreCheck;
        this.lyGood = lyGood;
        this.tvGood = tvGood;
        this.ivGoodCheck = ivGoodCheck;
        this.lyRelax = lyRelax;
        this.tvRelax = tvRelax;
        this.ivRelaxCheck = ivRelaxCheck;
        this.titleView = titleView;
    }

    /**
     * Returns the same view that was given to bind, with no lookup.
     */
    @java.lang.Override
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks each view up by its id; the first one missing throws with its resource name.
     */
    public static ActivityPlanCompleteFeelBinding bind(final android.view.View view) {
        // Reassigned before every lookup and passed straight to missing when that lookup fails.
        int id;
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.image_one;
        // findChildViewById searches below view and returns null on no match. The cast is a
        // separate check that throws ClassCastException if a different widget type carries this
        // id.
        android.widget.ImageView imageOne = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imageOne == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.tv_title;
        android.widget.TextView tvTitle = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tvTitle == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.space4;
        android.widget.Space space4 = (android.widget.Space) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (space4 == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.ly_more;
        // From here each group is bound container first, then text, then check icon; reordering
        // these steps changes only which missing view gets reported.
        splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyMore = (splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (lyMore == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.tv_more;
        android.widget.TextView tvMore = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tvMore == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.iv_more_check;
        android.widget.ImageView ivMoreCheck = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (ivMoreCheck == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.ly_good;
        splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyGood = (splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (lyGood == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.tv_good;
        android.widget.TextView tvGood = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tvGood == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.iv_good_check;
        android.widget.ImageView ivGoodCheck = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (ivGoodCheck == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.ly_relax;
        splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout lyRelax = (splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (lyRelax == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.tv_relax;
        android.widget.TextView tvRelax = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (tvRelax == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.iv_relax_check;
        android.widget.ImageView ivRelaxCheck = (android.widget.ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (ivRelaxCheck == null) {
            throw missing(view, id);
        }
        id = splits.splitstraining.dothesplits.splitsin30days.R.id.title_view;
        android.widget.TextView titleView = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleView == null) {
            throw missing(view, id);
        }
        // The root must be a ConstraintLayout; any other type throws ClassCastException here, and
        // only after all thirteen lookups have succeeded.
        return new ActivityPlanCompleteFeelBinding((androidx.constraintlayout.widget.ConstraintLayout) view, imageOne, tvTitle, space4, lyMore, tvMore, ivMoreCheck, lyGood, tvGood, ivGoodCheck, lyRelax, tvRelax, ivRelaxCheck, titleView);
    }

    /**
     * Returns the exception rather than throwing it, so each caller writes throw missing(...) and
     * the compiler sees that branch end. getResourceName gives the id in package:type/name form.
     */
    private static NullPointerException missing(android.view.View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}

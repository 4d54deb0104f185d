/*
 * Wraps an inflated action-detail layout whose root must be a ConstraintLayout, so callers reach
 * each child view through a final field instead of repeated id lookups. The static bind method is
 * the only way to get an instance. It looks up each required id in a fixed order, casts each
 * result to its widget type, hands the header include to HeaderRowBinding.bind, and passes
 * everything to the private constructor. If any lookup returns null, bind throws instead of
 * returning a partial binding, so every view-typed field of a returned instance is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import splits.splitstraining.dothesplits.splitsin30days.utils.actiondesc.ActionDescSectionsView;
import splits.splitstraining.dothesplits.splitsin30days.views.NoScrollViewPager;

public final class ActionDetailBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which meets the ViewBinding contract. It is the same object as
     * contentLayout, because bind passes the cast root for both constructor arguments.
     */
    private final ConstraintLayout rootView;

    /**
     * This is the first lookup in bind, so a layout without it fails before anything else is
     * searched, and the exception names ViewIds.sectionsView.
     */
    public final ActionDescSectionsView sectionsView;
    public final AppCompatTextView footerText;
    public final CardView card;
    public final LinearLayout controlsLayout;
    /**
     * This field is not found by id. bind casts the root view itself into it, so it is identical
     * to what getRoot returns.
     */
    public final ConstraintLayout contentLayout;
    /**
     * Filled from ViewIds.dividerView, the same id ItemActionBinding uses for its divider field. A
     * missing view here is reported under that resource name.
     */
    public final View dimView;
    public final View handleView;
    /**
     * The four guidelines are filled from these ids: guidelineTop from topGuideline,
     * guidelineUpper from upperGuideline, guidelineLower from centerGuideline, and guidelineBottom
     * from lowerGuideline. Match the layout against these ids, not the field names, when editing
     * either side.
     */
    public final Guideline guidelineBottom;
    public final View divider1;
    public final View divider2;
    public final Guideline guidelineLower;
    public final Guideline guidelineTop;
    public final Guideline guidelineUpper;
    public final TextView descriptionText;
    public final NestedScrollView scrollView;
    public final TextView titleText;
    /**
     * A nested binding rather than a raw view. It is built by HeaderRowBinding.bind on the
     * view found under ViewIds.headerSection.
     */
    public final HeaderRowBinding headerBinding;
    /**
     * bind only finds this list by id and sets no adapter or layout manager on it, so whoever uses
     * the binding has to supply those.
     */
    public final RecyclerView exercisesList;
    /**
     * Filled from ViewIds.pager, and pagerSecond from ViewIds.secondPager. If the view under
     * either id is not a NoScrollViewPager, the cast in bind throws ClassCastException rather than
     * the missing-view exception.
     */
    public final NoScrollViewPager pager;
    public final NoScrollViewPager pagerSecond;
    public final View shadowView;
    public final TextView stepText;
    public final TabLayout tabLayout;
    public final TabLayout secondTabLayout;
    public final TextView durationText;
    public final TextView nameText;
    public final TextView repsText;
    public final TextView setsText;
    public final TextView tipText;

    /**
     * Only stores references and checks nothing, so it relies on bind having already rejected null
     * views. The parameters follow bind's lookup order rather than the field order. A new view has
     * to be added consistently to this signature, the assignments and the constructor call at the
     * end of bind.
     */
    private ActionDetailBinding(
            ConstraintLayout rootView,
            ActionDescSectionsView sectionsView, Guideline guidelineTop,
            Guideline guidelineUpper, Guideline guidelineLower,
            Guideline guidelineBottom,
            HeaderRowBinding header, TextView titleText,
            ConstraintLayout content, CardView card,
            TextView durationText, TextView descriptionText,
            TextView stepText, TextView nameText,
            TextView repsText, TextView setsText,
            TextView tipText,
            View divider1, View divider2, LinearLayout controlsLayout,
            RecyclerView exercisesList, NestedScrollView scrollView,
            AppCompatTextView footerText,
            TabLayout tabLayout,
            TabLayout secondTabLayout,
            View shadowView,
            View handleView,
            View dimView,
            NoScrollViewPager pager,
            NoScrollViewPager pagerSecond) {
        this.rootView = rootView;
        this.sectionsView = sectionsView;
        this.guidelineTop = guidelineTop;
        this.guidelineUpper = guidelineUpper;
        this.guidelineLower = guidelineLower;
        this.guidelineBottom = guidelineBottom;
        this.headerBinding = header;
        this.titleText = titleText;
        this.contentLayout = content;
        this.card = card;
        this.durationText = durationText;
        this.descriptionText = descriptionText;
        this.stepText = stepText;
        this.nameText = nameText;
        this.repsText = repsText;
        this.setsText = setsText;
        this.tipText = tipText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.controlsLayout = controlsLayout;
        this.exercisesList = exercisesList;
        this.scrollView = scrollView;
        this.footerText = footerText;
        this.tabLayout = tabLayout;
        this.secondTabLayout = secondTabLayout;
        this.shadowView = shadowView;
        this.handleView = handleView;
        this.dimView = dimView;
        this.pager = pager;
        this.pagerSecond = pagerSecond;
    }

    /**
     * rootView must be the inflated root of this layout and a ConstraintLayout. Each step writes
     * the id it is about to search into id before the lookup. When a check fails, control falls
     * through all the closing braces to the throw with id still naming the first missing view. For
     * example, if sectionsView and all four guidelines are found but no view carries
     * ViewIds.headerSection, id holds ViewIds.headerSection at the throw and the message ends with
     * that resource name.
     */
    public static ActionDetailBinding bind(View rootView) {
        int id = ViewIds.sectionsView;
        // ViewBindings.findChildViewById returns null when no view under rootView has the id, and
        // the null check below turns that into the failure path. A view that exists under the id
        // but has another class fails here with ClassCastException instead.
        ActionDescSectionsView sectionsView = (ActionDescSectionsView) ViewBindings.findChildViewById(rootView, id);
        if (sectionsView != null) {
            id = ViewIds.topGuideline;
            Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineTop != null) {
                id = ViewIds.upperGuideline;
                Guideline guidelineUpper = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guidelineUpper != null) {
                    id = ViewIds.centerGuideline;
                    Guideline guidelineLower = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (guidelineLower != null) {
                        id = ViewIds.lowerGuideline;
                        Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guidelineBottom != null) {
                            id = ViewIds.headerSection;
                            // Only the include's root is required here. Its children are resolved
                            // by HeaderRowBinding.bind on the next line.
                            View header = ViewBindings.findChildViewById(rootView, id);
                            if (header != null) {
                                HeaderRowBinding headerBinding = HeaderRowBinding.bind(header);
                                id = ViewIds.titleText;
                                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (titleText != null) {
                                    // The root itself becomes contentLayout, with no id lookup. If
                                    // the root is not a ConstraintLayout, this cast throws
                                    // ClassCastException, which can only happen after the header
                                    // and titleText lookups have succeeded.
                                    ConstraintLayout content = (ConstraintLayout) rootView;

                                    id = ViewIds.card;
                                    CardView card = (CardView) ViewBindings.findChildViewById(rootView, id);
                                    if (card != null) {
                                        id = ViewIds.durationText;
                                        TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (durationText != null) {
                                            id = ViewIds.descriptionText;
                                            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (descriptionText != null) {
                                                id = ViewIds.stepText;
                                                TextView stepText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (stepText != null) {
                                                    id = ViewIds.nameText;
                                                    TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (nameText != null) {
                                                        id = ViewIds.repsText;
                                                        TextView repsText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (repsText != null) {
                                                            id = ViewIds.setsText;
                                                            TextView setsText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (setsText != null) {
                                                                id = ViewIds.tipText;
                                                                TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tipText != null) {
                                                                    // The two dividers come from ViewIds.firstDivider
                                                                    // and ViewIds.secondDivider and are kept as plain
                                                                    // Views, so any view class under those ids is
                                                                    // accepted.
                                                                    id = ViewIds.firstDivider;
                                                                    View divider1 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (divider1 != null) {
                                                                        id = ViewIds.secondDivider;
                                                                        View divider2 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (divider2 != null) {
                                                                            id = ViewIds.controlsLayout;
                                                                            LinearLayout controlsLayout =
                                                                                    (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (controlsLayout != null) {
                                                                                id = ViewIds.exercisesList;
                                                                                RecyclerView exercisesList =
                                                                                        (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (exercisesList != null) {
                                                                                    id = ViewIds.scrollView;
                                                                                    NestedScrollView scrollView =
                                                                                            (NestedScrollView) ViewBindings
                                                                                            .findChildViewById(rootView, id);
                                                                                    if (scrollView != null) {
                                                                                        id = ViewIds.footerText;
                                                                                        AppCompatTextView footerText =
                                                                                                (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (footerText != null) {
                                                                                            // Both tab layouts are required, each under its own
                                                                                            // id. Removing either from the layout makes every
                                                                                            // bind call throw, even if a caller never touches
                                                                                            // that tab row.
                                                                                            id = ViewIds.tabLayout;
                                                                                            TabLayout tabLayout =
                                                                                                    (TabLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tabLayout != null) {
                                                                                                id = ViewIds.secondTabLayout;
                                                                                                TabLayout secondTabLayout =
                                                                                                        (TabLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (secondTabLayout != null) {
                                                                                                    id = ViewIds.shadowView;
                                                                                                    View shadowView =
                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (shadowView != null) {
                                                                                                        id = ViewIds.handleView;
                                                                                                        View handleView =
                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (handleView != null) {
                                                                                                            // The id here is ViewIds.dividerView, even though
                                                                                                            // the result is stored as dimView. A failure at this
                                                                                                            // step reports the dividerView resource name.
                                                                                                            id = ViewIds.dividerView;
                                                                                                            View dimView =
                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (dimView != null) {
                                                                                                                id = ViewIds.pager;
                                                                                                                NoScrollViewPager pager =
                                                                                                                        (NoScrollViewPager) ViewBindings
                                                                                                                        .findChildViewById(rootView, id);
                                                                                                                if (pager != null) {
                                                                                                                    id = ViewIds.secondPager;
                                                                                                                    NoScrollViewPager pagerSecond =
                                                                                                                            (NoScrollViewPager) ViewBindings
                                                                                                                            .findChildViewById(rootView, id);
                                                                                                                    // This is the last lookup. Only when all the nested
                                                                                                                    // checks pass does control reach the single return
                                                                                                                    // below, so there is exactly one success path.
                                                                                                                    if (pagerSecond != null) {
                                                                                                                        // content is passed twice, once as the private root
                                                                                                                        // returned by getRoot and once as the public
                                                                                                                        // contentLayout field.
                                                                                                                        return new ActionDetailBinding( content,
                                                                                                                                sectionsView, guidelineTop,
                                                                                                                                guidelineUpper, guidelineLower,
                                                                                                                                guidelineBottom,
                                                                                                                                headerBinding, titleText,
                                                                                                                                content, card,
                                                                                                                                durationText,
                                                                                                                                descriptionText, stepText,
                                                                                                                                nameText, repsText,
                                                                                                                                setsText, tipText,
                                                                                                                                divider1, divider2,
                                                                                                                                controlsLayout,
                                                                                                                                exercisesList, scrollView,
                                                                                                                                footerText,
                                                                                                                                tabLayout,
                                                                                                                                secondTabLayout,
                                                                                                                                shadowView, handleView,
                                                                                                                                dimView, pager,
                                                                                                                                pagerSecond);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, because the one success path returns from
        // the innermost block. getResourceName turns the numeric id into its package:type/entry
        // name for the message. If the id is not a known resource, it throws
        // Resources.NotFoundException instead of this NullPointerException.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the root given to the constructor. Since bind always supplies the cast rootView it
     * was called with, callers get back the same view they bound.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

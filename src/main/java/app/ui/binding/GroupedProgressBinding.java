/*
 * Binds a progress card whose root is a DJRoundConstraintLayout holding two nested round layouts,
 * two constraint Groups, a content LinearLayout, a RoundProgressBar, four TextViews and a badge.
 * bind resolves the eleven children in a fixed nested chain, each guarded by a null check, and
 * builds the binding only when all are present. inflate creates the tree from
 * ResourceIdsUpper.groupedProgress and hands it to bind. The root is stored privately and exposed
 * through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.RoundProgressBar;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;

public final class GroupedProgressBinding implements androidx.viewbinding.ViewBinding {
    private final DJRoundConstraintLayout root;
    /**
     * Resolved from ViewIds.roundLayout, not from an id named after the bottom layout.
     */
    public final DJRoundConstraintLayout bottomLayout;
    public final AppCompatTextView badge;
    /**
     * A Group is a ConstraintLayout helper that applies visibility to the views it references;
     * which views those are is set in the layout, not here.
     */
    public final Group groupA;
    public final Group groupB;
    public final LinearLayout contentLayout;
    /**
     * Resolved from ViewIds.groupedProgressBar.
     */
    public final RoundProgressBar progressBar;
    public final DJRoundConstraintLayout topLayout;
    public final TextView captionText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;

    /**
     * The parameter order differs from the field declaration order; each argument is assigned to
     * the field of the same name.
     */
    private GroupedProgressBinding(DJRoundConstraintLayout rootArg, DJRoundConstraintLayout topLayoutArg, DJRoundConstraintLayout bottomLayoutArg, Group groupAArg, Group groupBArg, LinearLayout contentLayoutArg, RoundProgressBar progressBarArg, TextView titleTextArg, TextView subtitleTextArg, TextView valueTextArg, TextView captionTextArg, AppCompatTextView badgeArg) {
        this.root = rootArg;
        this.topLayout = topLayoutArg;
        this.bottomLayout = bottomLayoutArg;
        this.groupA = groupAArg;
        this.groupB = groupBArg;
        this.contentLayout = contentLayoutArg;
        this.progressBar = progressBarArg;
        this.titleText = titleTextArg;
        this.subtitleText = subtitleTextArg;
        this.valueText = valueTextArg;
        this.captionText = captionTextArg;
        this.badge = badgeArg;
    }

    @NonNull
    public static GroupedProgressBinding bind(@NonNull View view) {
        // viewId is reassigned before each lookup so that, on failure, it names the exact child
        // that was missing.
        int viewId = ViewIds.topLayout;
        DJRoundConstraintLayout topLayout = (DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
        if (topLayout != null) {
            viewId = ViewIds.roundLayout;
            DJRoundConstraintLayout bottomLayout = (DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
            if (bottomLayout != null) {
                viewId = ViewIds.groupA;
                // Groups are looked up like any other child, so a Group absent from the layout
                // fails the bind just as a missing TextView does.
                Group groupA = (Group) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                if (groupA != null) {
                    viewId = ViewIds.groupB;
                    Group groupB = (Group) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                    if (groupB != null) {
                        viewId = ViewIds.contentLayout;
                        LinearLayout contentLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                        if (contentLayout != null) {
                            viewId = ViewIds.groupedProgressBar;
                            RoundProgressBar progressBar = (RoundProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                            if (progressBar != null) {
                                viewId = ViewIds.titleText;
                                TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                                if (titleText != null) {
                                    viewId = ViewIds.subtitleText;
                                    TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                                    if (subtitleText != null) {
                                        viewId = ViewIds.valueText;
                                        TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                                        if (valueText != null) {
                                            viewId = ViewIds.captionText;
                                            TextView captionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                                            if (captionText != null) {
                                                viewId = ViewIds.badge;
                                                AppCompatTextView badge = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, viewId);
                                                if (badge != null) {
                                                    // The root is cast only here, after all eleven
                                                    // children were found.
                                                    return new GroupedProgressBinding((DJRoundConstraintLayout) view, topLayout, bottomLayout, groupA, groupB, contentLayout, progressBar, titleText, subtitleText, valueText, captionText, badge);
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
        // Example: if topLayout through captionText exist but badge does not, viewId still equals
        // ViewIds.badge and the message reports that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static GroupedProgressBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false in the inflater call and the optional attach happens
        // in the next step, so bind always receives the inflated root rather than the parent.
        View view = layoutInflater.inflate(ResourceIdsUpper.groupedProgress, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the root that bind cast from the inflated view; it is set once in the constructor
     * and never reassigned.
     */
    @Override
    public DJRoundConstraintLayout getRoot() {
        return root;
    }
}

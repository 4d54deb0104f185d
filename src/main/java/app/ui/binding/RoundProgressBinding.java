/*
 * Binds a round progress card: a DJRoundConstraintLayout root holding a DJRoundTextView, a nested
 * round layout, a content LinearLayout, three labels, a badge and a RoundProgressBar. bind
 * resolves the eight children in a nested chain and constructs the binding only when every lookup
 * returns non-null. The first null ends the chain, and the throw reports that child's id. inflate
 * produces the view tree from ResourceIdsUpper.roundProgress and then delegates to bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.RoundProgressBar;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class RoundProgressBinding implements ViewBinding {
    private final DJRoundConstraintLayout root;
    public final LinearLayout contentLayout;
    public final TextView label1;
    /**
     * Resolved from ViewIds.valueText, not from an id named after this field.
     */
    public final TextView label2;
    public final TextView label3;
    public final DJRoundConstraintLayout roundLayout;
    public final DJRoundTextView roundText;
    public final AppCompatTextView badge;
    public final RoundProgressBar progressBar;

    /**
     * Arguments map by name onto the fields; their order matches the lookup order in bind, not the
     * field declaration order.
     */
    private RoundProgressBinding(DJRoundConstraintLayout rootArg, DJRoundTextView roundTextArg, DJRoundConstraintLayout roundLayoutArg, LinearLayout contentLayoutArg, TextView label1Arg, TextView label2Arg, TextView label3Arg, AppCompatTextView badgeArg, RoundProgressBar progressBarArg) {
        this.root = rootArg;
        this.roundText = roundTextArg;
        this.roundLayout = roundLayoutArg;
        this.contentLayout = contentLayoutArg;
        this.label1 = label1Arg;
        this.label2 = label2Arg;
        this.label3 = label3Arg;
        this.badge = badgeArg;
        this.progressBar = progressBarArg;
    }

    @NonNull
    public DJRoundConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static RoundProgressBinding bind(@NonNull View view) {
        // Each lookup searches beneath view, so nested children such as labels inside
        // contentLayout are found without first resolving their parent.
        int viewId = ViewIds.roundText;
        DJRoundTextView roundText = (DJRoundTextView) ViewBindings.findChildViewById(view, viewId);
        if (roundText != null) {
            viewId = ViewIds.roundLayout;
            DJRoundConstraintLayout roundLayout = (DJRoundConstraintLayout) ViewBindings.findChildViewById(view, viewId);
            if (roundLayout != null) {
                viewId = ViewIds.contentLayout;
                LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                if (contentLayout != null) {
                    viewId = ViewIds.label1;
                    TextView label1 = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (label1 != null) {
                        viewId = ViewIds.valueText;
                        // Uses ViewIds.valueText, so a layout that gives this TextView any other
                        // id fails here.
                        TextView label2 = (TextView) ViewBindings.findChildViewById(view, viewId);
                        if (label2 != null) {
                            viewId = ViewIds.label3;
                            TextView label3 = (TextView) ViewBindings.findChildViewById(view, viewId);
                            if (label3 != null) {
                                viewId = ViewIds.badge;
                                AppCompatTextView badge = (AppCompatTextView) ViewBindings.findChildViewById(view, viewId);
                                if (badge != null) {
                                    viewId = ViewIds.progressBar;
                                    // The progress bar is the last lookup, so it is reported
                                    // missing only when the other seven children exist.
                                    RoundProgressBar progressBar = (RoundProgressBar) ViewBindings.findChildViewById(view, viewId);
                                    if (progressBar != null) {
                                        return new RoundProgressBinding((DJRoundConstraintLayout) view, roundText, roundLayout, contentLayout, label1, label2, label3, badge, progressBar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if label3 is absent, the chain stops after label2, viewId equals
        // ViewIds.label3, and the message carries that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static RoundProgressBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by addView rather than by inflate, so bind receives the
        // inflated root itself.
        View view = layoutInflater.inflate(ResourceIdsUpper.roundProgress, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

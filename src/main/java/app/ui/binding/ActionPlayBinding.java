/*
 * Wraps an inflated action-play layout with a ConstraintLayout root and resolves its title,
 * overlay, guidelines, play controls, countdown, five images, three labels, four spacers and
 * footer into final fields. bind looks up each id in a fixed order, records the current id before
 * every lookup, and throws naming the first one that is missing. Otherwise it builds the instance
 * through the private constructor, which only stores what it is given. As a result, every view
 * field of a returned binding is non-null, and the root is shared by getRoot and bottomLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.process.view.CountDownView;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionPlayBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind sets it to the same cast root object it also stores in
     * bottomLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * The id is ViewIds.actionPlayView, looked up directly after the five guidelines. Its class
     * must match exactly or the cast throws ClassCastException.
     */
    public final ActionPlayView actionPlayView;
    /**
     * Not looked up by id. bind casts the root view into it, so it is the same object as
     * getRoot(), not a nested bottom container.
     */
    public final ConstraintLayout bottomLayout;
    /**
     * The id is ViewIds.countDownView. The binding only holds the reference and does not start or
     * configure the countdown.
     */
    public final CountDownView countDownView;
    /**
     * The guidelines are filled from these ids: guidelineStart from startGuideline,
     * guidelineCenter from upperGuideline, guidelineEnd from centerGuideline, guidelineTop from
     * lowerGuideline, and guidelineBottom from endGuideline. upperGuideline, centerGuideline and
     * lowerGuideline are also used by ActionDetailBinding, so changing those ids affects both
     * layouts.
     */
    public final Guideline guidelineBottom;
    public final Guideline guidelineCenter;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    /**
     * All five images are required, each under its own id (imageOne through imageFive), and are
     * looked up in ascending order. A layout with only four fails at imageFive.
     */
    public final ImageView imageFive;
    public final ImageView imageFour;
    public final ImageView imageOne;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    /**
     * The id is ViewIds.playButton, cast to ImageButton. A plain ImageView under that id fails the
     * cast rather than the null check.
     */
    public final ImageButton playButton;
    public final TextView labelEnd;
    public final TextView labelStart;
    public final TextView timerText;
    public final TextView titleText;
    /**
     * Filled from ViewIds.overlayView and kept as a plain View, so any view class there is
     * accepted.
     */
    public final View overlay;
    /**
     * Filled from ViewIds.footerView, the last lookup in bind. A missing footer is therefore
     * reported only after every other view has been found.
     */
    public final View footerView;
    public final Guideline guidelineTop;
    public final TextView labelMiddle;
    /**
     * The four spacers are android.widget.Space views under ViewIds.spacerOne through spacerFour.
     * They are required like the visible views, so deleting one from the layout breaks bind.
     */
    public final Space spacerFour;
    public final Space spacerOne;
    public final Space spacerTwo;
    public final Space spacerThree;

    /**
     * Stores references only and performs no checks. The parameters follow bind's lookup order
     * rather than field order, with the root cast appearing at position eighteen as layout, just
     * as bind passes it.
     */
    private ActionPlayBinding(
            ConstraintLayout rootView,
            TextView titleText, View overlay,
            Guideline guidelineStart, Guideline guidelineCenter,
            Guideline guidelineEnd, Guideline guidelineTop,
            Guideline guidelineBottom, ActionPlayView actionView,
            ImageButton playButton, CountDownView countDownView,
            TextView timerText, ImageView imageOne,
            ImageView imageTwo, ImageView imageThree,
            ImageView imageFour, ImageView imageFive,
            ConstraintLayout layout, TextView labelStart,
            TextView labelMiddle, TextView labelEnd,
            Space spacerOne, Space spacerTwo,
            Space spacerThree, Space spacerFour, View footer) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.overlay = overlay;
        this.guidelineStart = guidelineStart;
        this.guidelineCenter = guidelineCenter;
        this.guidelineEnd = guidelineEnd;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.actionPlayView = actionView;
        this.playButton = playButton;
        this.countDownView = countDownView;
        this.timerText = timerText;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.bottomLayout = layout;
        this.labelStart = labelStart;
        this.labelMiddle = labelMiddle;
        this.labelEnd = labelEnd;
        this.spacerOne = spacerOne;
        this.spacerTwo = spacerTwo;
        this.spacerThree = spacerThree;
        this.spacerFour = spacerFour;
        this.footerView = footer;
    }

    /**
     * rootView must be the inflated root of this layout and a ConstraintLayout. Because id is
     * updated before each lookup, a failed null check falls through to the throw with id naming
     * the first missing view. For example, if everything up to imageThree exists but imageFour
     * does not, the message ends with the imageFour resource name and no later id is searched.
     */
    public static ActionPlayBinding bind(View rootView) {
        int id = ViewIds.playTitleText;
        // The title comes from ViewIds.playTitleText, not the titleText id used by
        // ActionDetailBinding, so the two layouts can name their titles independently.
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.overlayView;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay != null) {
                id = ViewIds.startGuideline;
                Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guidelineStart != null) {
                    // The id is upperGuideline, stored as guidelineCenter. The next three lookups
                    // pair centerGuideline with guidelineEnd, lowerGuideline with guidelineTop,
                    // and endGuideline with guidelineBottom.
                    id = ViewIds.upperGuideline;
                    Guideline guidelineCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (guidelineCenter != null) {
                        id = ViewIds.centerGuideline;
                        Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guidelineEnd != null) {
                            id = ViewIds.lowerGuideline;
                            Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
                            if (guidelineTop != null) {
                                id = ViewIds.endGuideline;
                                Guideline guidelineBottom =
                                        (Guideline) ViewBindings.findChildViewById(rootView, id);
                                if (guidelineBottom != null) {
                                    id = ViewIds.actionPlayView;
                                    ActionPlayView actionView =
                                            (ActionPlayView) ViewBindings.findChildViewById(rootView, id);
                                    if (actionView != null) {
                                        id = ViewIds.playButton;
                                        ImageButton playButton =
                                                (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                        if (playButton != null) {
                                            id = ViewIds.countDownView;
                                            CountDownView countDownView =
                                                    (CountDownView) ViewBindings.findChildViewById(rootView, id);
                                            if (countDownView != null) {
                                                id = ViewIds.timerText;
                                                TextView timerText =
                                                        (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (timerText != null) {
                                                    id = ViewIds.imageOne;
                                                    ImageView imageOne =
                                                            (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (imageOne != null) {
                                                        id = ViewIds.imageTwo;
                                                        ImageView imageTwo =
                                                                (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (imageTwo != null) {
                                                            id = ViewIds.imageThree;
                                                            ImageView imageThree =
                                                                    (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (imageThree != null) {
                                                                id = ViewIds.imageFour;
                                                                ImageView imageFour =
                                                                        (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (imageFour != null) {
                                                                    id = ViewIds.imageFive;
                                                                    ImageView imageFive =
                                                                            (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (imageFive != null) {
                                                                        // The root cast happens after imageFive is found and
                                                                        // before the labels. A root that is not a
                                                                        // ConstraintLayout throws ClassCastException only
                                                                        // once all earlier lookups have succeeded.
                                                                        ConstraintLayout layout =
                                                                                (ConstraintLayout) rootView;

                                                                        // The three labels are searched start, middle and
                                                                        // end. The constructor assigns them to labelStart,
                                                                        // labelMiddle and labelEnd in that order.
                                                                        id = ViewIds.labelStart;
                                                                        TextView labelStart =
                                                                                (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (labelStart != null) {
                                                                            id = ViewIds.labelMiddle;
                                                                            TextView labelMiddle =
                                                                                    (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (labelMiddle != null) {
                                                                                id = ViewIds.labelEnd;
                                                                                TextView labelEnd =
                                                                                        (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (labelEnd != null) {
                                                                                    id = ViewIds.spacerOne;
                                                                                    Space spacerOne =
                                                                                            (Space) ViewBindings
                                                                                            .findChildViewById(rootView, id);
                                                                                    if (spacerOne != null) {
                                                                                        id = ViewIds.spacerTwo;
                                                                                        Space spacerTwo =
                                                                                                (Space) ViewBindings
                                                                                                .findChildViewById(rootView, id);
                                                                                        if (spacerTwo != null) {
                                                                                            id = ViewIds.spacerThree;
                                                                                            Space spacerThree =
                                                                                                    (Space) ViewBindings
                                                                                                    .findChildViewById(rootView, id);
                                                                                            if (spacerThree != null) {
                                                                                                id = ViewIds.spacerFour;
                                                                                                Space spacerFour =
                                                                                                        (Space) ViewBindings
                                                                                                        .findChildViewById(rootView, id);
                                                                                                if (spacerFour != null) {
                                                                                                    id = ViewIds.footerView;
                                                                                                    View footer =
                                                                                                            ViewBindings
                                                                                                            .findChildViewById(rootView, id);
                                                                                                    if (footer != null) {
                                                                                                        // layout is passed twice, first as the private root
                                                                                                        // returned by getRoot and again as the public
                                                                                                        // bottomLayout.
                                                                                                        return new ActionPlayBinding(
                                                                                                                layout,
                                                                                                                titleText,
                                                                                                                overlay,
                                                                                                                guidelineStart,
                                                                                                                guidelineCenter,
                                                                                                                guidelineEnd,
                                                                                                                guidelineTop,
                                                                                                                guidelineBottom,
                                                                                                                actionView,
                                                                                                                playButton,
                                                                                                                countDownView,
                                                                                                                timerText,
                                                                                                                imageOne,
                                                                                                                imageTwo,
                                                                                                                imageThree,
                                                                                                                imageFour,
                                                                                                                imageFive,
                                                                                                                layout,
                                                                                                                labelStart,
                                                                                                                labelMiddle,
                                                                                                                labelEnd,
                                                                                                                spacerOne,
                                                                                                                spacerTwo,
                                                                                                                spacerThree,
                                                                                                                spacerFour,
                                                                                                                footer);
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
        // Reached only when some null check failed, since the sole success path returns inside the
        // innermost block. getResourceName converts id into its package:type/entry name, or throws
        // Resources.NotFoundException if the id is unknown.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the root given to the constructor, which bind always sets to the cast rootView it
     * received.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

/*
 * Binds the player controls layout, whose root is a DJRoundConstraintLayout. bind performs
 * twenty-four required lookups in a fixed sequence, each nested inside the previous null check,
 * and passes the results to the private constructor. MusicPlayerBinding.bind also calls it on its
 * controls child view, so a missing widget here aborts that outer binding as well. i is
 * overwritten with each ID just before its search, which lets the final throw name the first
 * missing view. All fields are public final and set once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.CircleImageView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;

public final class PlayerControlsBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to the rounded constraint layout. getRoot returns it
     * with that exact type, so callers need no cast.
     */
    private final DJRoundConstraintLayout rootLayout;

    public final LinearLayout headerPanel;
    public final AppCompatImageView backIcon;
    public final ImageView coverImage;
    public final ImageView avatarImage;
    public final CircleImageView avatarCircle;
    public final AppCompatImageView playIcon;
    public final AppCompatImageView pauseIcon;
    public final AppCompatImageView nextIcon;
    public final AppCompatImageView prevIcon;
    public final AppCompatImageView shuffleIcon;
    /**
     * Layer is a ConstraintLayout helper that lets a group of referenced views be transformed
     * together. It is required here like any other child.
     */
    public final Layer controlLayer;
    public final ConstraintLayout progressLayout;
    public final ConstraintLayout bottomLayout;
    public final LinearLayout footerPanel;
    /**
     * Animation view from the com.airbnb.lottie library. It is required, so bind fails if the
     * layout omits it.
     */
    public final LottieAnimationView lottieView;
    /**
     * This binding only stores the SeekBar; it sets no listener or range.
     */
    public final SeekBar progressBar;
    public final SwitchCompat toggleSwitch;
    public final View dividerView;
    public final TextView titleText;
    public final TextView artistText;
    /**
     * Each looked-up view must be an instance of its field's type. Here that means
     * AppCompatTextView, while the title and artist fields accept any TextView.
     */
    public final AppCompatTextView timeStart;
    public final AppCompatTextView timeEnd;
    /**
     * overlayView and touchView are typed only as View, so any view class with these IDs satisfies
     * bind.
     */
    public final View overlayView;
    public final View touchView;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * every argument is non-null.
     */
    private PlayerControlsBinding(DJRoundConstraintLayout rootLayout, LinearLayout headerPanel, AppCompatImageView backIcon, ImageView coverImage, ImageView avatarImage, CircleImageView avatarCircle, AppCompatImageView playIcon, AppCompatImageView pauseIcon, AppCompatImageView nextIcon, AppCompatImageView prevIcon, AppCompatImageView shuffleIcon, Layer controlLayer, ConstraintLayout progressLayout, ConstraintLayout bottomLayout, LinearLayout footerPanel, LottieAnimationView lottieView, SeekBar progressBar, SwitchCompat toggleSwitch, View dividerView, TextView titleText, TextView artistText, AppCompatTextView timeStart, AppCompatTextView timeEnd, View overlayView, View touchView) {
        this.rootLayout = rootLayout;
        this.headerPanel = headerPanel;
        this.backIcon = backIcon;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.avatarCircle = avatarCircle;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.nextIcon = nextIcon;
        this.prevIcon = prevIcon;
        this.shuffleIcon = shuffleIcon;
        this.controlLayer = controlLayer;
        this.progressLayout = progressLayout;
        this.bottomLayout = bottomLayout;
        this.footerPanel = footerPanel;
        this.lottieView = lottieView;
        this.progressBar = progressBar;
        this.toggleSwitch = toggleSwitch;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.artistText = artistText;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.overlayView = overlayView;
        this.touchView = touchView;
    }

    /**
     * Precondition: rootView is a DJRoundConstraintLayout that holds all twenty-four IDs. The root
     * cast is the last step and runs only after every lookup succeeds.
     */
    public static PlayerControlsBinding bind(View rootView) {
        int i = ViewIds.player_header_panel;
        // Every ID is searched from rootView, not from the previously found view. The nesting in
        // this method reflects only the null checks, not the view hierarchy.
        LinearLayout headerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
        if (headerPanel != null) {
            i = ViewIds.player_back_icon;
            AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
            if (backIcon != null) {
                i = ViewIds.player_cover_image;
                // coverImage and avatarImage accept any ImageView, while the avatarCircle lookup
                // must return a CircleImageView.
                ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (coverImage != null) {
                    i = ViewIds.player_avatar_image;
                    ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (avatarImage != null) {
                        i = ViewIds.player_avatar_circle;
                        CircleImageView avatarCircle = (CircleImageView) ViewBindings.findChildViewById(rootView, i);
                        if (avatarCircle != null) {
                            i = ViewIds.player_play_icon;
                            // The five icon lookups run in the order play, pause, next, previous,
                            // shuffle. A missing pause icon is therefore reported even when the
                            // later icons are also missing.
                            AppCompatImageView playIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                            if (playIcon != null) {
                                i = ViewIds.player_pause_icon;
                                AppCompatImageView pauseIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                                if (pauseIcon != null) {
                                    i = ViewIds.player_next_icon;
                                    AppCompatImageView nextIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                                    if (nextIcon != null) {
                                        i = ViewIds.player_prev_icon;
                                        AppCompatImageView prevIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                                        if (prevIcon != null) {
                                            i = ViewIds.player_shuffle_icon;
                                            AppCompatImageView shuffleIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                                            if (shuffleIcon != null) {
                                                i = ViewIds.player_control_layer;
                                                // The cast to Layer runs before the null check, so a
                                                // different helper class under this ID throws
                                                // ClassCastException.
                                                Layer controlLayer = (Layer) ViewBindings.findChildViewById(rootView, i);
                                                if (controlLayer != null) {
                                                    i = ViewIds.player_progress_layout;
                                                    // progressLayout and bottomLayout are separate
                                                    // required ConstraintLayout children. This class
                                                    // stores them as found and does nothing else with
                                                    // them.
                                                    ConstraintLayout progressLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                    if (progressLayout != null) {
                                                        i = ViewIds.player_bottom_layout;
                                                        ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                        if (bottomLayout != null) {
                                                            i = ViewIds.player_footer_panel;
                                                            LinearLayout footerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                            if (footerPanel != null) {
                                                                i = ViewIds.player_lottie_view;
                                                                LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, i);
                                                                if (lottieView != null) {
                                                                    i = ViewIds.player_progress_bar;
                                                                    SeekBar progressBar = (SeekBar) ViewBindings.findChildViewById(rootView, i);
                                                                    if (progressBar != null) {
                                                                        i = ViewIds.player_toggle_switch;
                                                                        // The cast needs androidx SwitchCompat; the platform
                                                                        // Switch class is not a SwitchCompat and would throw
                                                                        // ClassCastException here.
                                                                        SwitchCompat toggleSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, i);
                                                                        if (toggleSwitch != null) {
                                                                            i = ViewIds.player_divider;
                                                                            // No cast applies, so only the divider's absence can
                                                                            // fail this step.
                                                                            View dividerView = ViewBindings.findChildViewById(rootView, i);
                                                                            if (dividerView != null) {
                                                                                i = ViewIds.player_title_text;
                                                                                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (titleText != null) {
                                                                                    i = ViewIds.player_artist_text;
                                                                                    TextView artistText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (artistText != null) {
                                                                                        i = ViewIds.player_time_start;
                                                                                        AppCompatTextView timeStart = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                                                                                        if (timeStart != null) {
                                                                                            i = ViewIds.player_time_end;
                                                                                            AppCompatTextView timeEnd = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
                                                                                            if (timeEnd != null) {
                                                                                                i = ViewIds.player_overlay_view;
                                                                                                View overlayView = ViewBindings.findChildViewById(rootView, i);
                                                                                                if (overlayView != null) {
                                                                                                    i = ViewIds.player_touch_view;
                                                                                                    // This is the last lookup. If it is the only missing
                                                                                                    // view, i equals ViewIds.player_touch_view when the
                                                                                                    // throw runs.
                                                                                                    View touchView = ViewBindings.findChildViewById(rootView, i);
                                                                                                    if (touchView != null) {
                                                                                                        // Arguments must follow the constructor's parameter
                                                                                                        // order. Several neighbours share a type (five
                                                                                                        // AppCompatImageView, two ConstraintLayout, two
                                                                                                        // AppCompatTextView), so a swapped pair would still
                                                                                                        // compile and assign the wrong view.
                                                                                                        return new PlayerControlsBinding((DJRoundConstraintLayout) rootView, headerPanel, backIcon, coverImage, avatarImage, avatarCircle, playIcon, pauseIcon, nextIcon, prevIcon, shuffleIcon, controlLayer, progressLayout, bottomLayout, footerPanel, lottieView, progressBar, toggleSwitch, dividerView, titleText, artistText, timeStart, timeEnd, overlayView, touchView);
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
        // This is the shared exit for all twenty-four failed checks, and the message is built from
        // i. For example, if the header, back icon and cover image are found but avatarImage is
        // absent, it names ViewIds.player_avatar_image. When called from MusicPlayerBinding.bind,
        // this exception propagates out of that method unchanged.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public DJRoundConstraintLayout getRoot() {
        // Overrides ViewBinding.getRoot with a narrower return type, so callers get the
        // DJRoundConstraintLayout directly.
        return rootLayout;
    }
}

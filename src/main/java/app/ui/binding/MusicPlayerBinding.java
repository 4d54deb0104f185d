/*
 * Binds the music player screen. bind runs thirteen required lookups in a fixed order and treats
 * the root view itself as the content layout. Two of the found children, the controls view and the
 * overlay view, are passed to nested bind methods, so this binding holds child binding objects for
 * them rather than raw views. i tracks the ID currently being searched, so the final throw can
 * name the first one missing. A failure inside a nested bind throws from that method instead.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.media.music.view.MusicDJRoundClipConstraintLayout;
import app.ids.ViewIds;

import splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView;

public final class MusicPlayerBinding implements ViewBinding {
    /**
     * Both rootLayout and contentLayout hold rootView itself, because the constructor receives the
     * same reference twice.
     */
    private final ConstraintLayout rootLayout;

    public final Barrier barrier;
    /**
     * This nested binding is built by PlayerControlsBinding.bind over the controls child view. Its
     * twenty-four widgets are reached as playerControls fields rather than being searched from
     * this root.
     */
    public final PlayerControlsBinding playerControls;
    public final View topDivider;
    /**
     * Guideline is a ConstraintLayout helper view. These three are required like any other child,
     * and bind fails if any is absent.
     */
    public final Guideline startGuide;
    public final Guideline midGuide;
    public final Guideline endGuide;
    public final ConstraintLayout contentLayout;
    public final View bottomDivider;
    public final ImmersiveView immersiveView;
    public final AppCompatImageView closeIcon;
    /**
     * This nested binding is created by RoundSettingsBinding.bind from the overlay child view.
     */
    public final RoundSettingsBinding overlayBinding;
    public final LinearLayout listPanel;
    public final MusicDJRoundClipConstraintLayout clipLayout;
    public final TextView emptyText;

    private MusicPlayerBinding(
            ConstraintLayout rootLayout,
            Barrier barrier,
            PlayerControlsBinding playerControls,
            View topDivider,
            Guideline startGuide,
            Guideline midGuide,
            Guideline endGuide,
            ConstraintLayout contentLayout,
            View bottomDivider,
            ImmersiveView immersiveView,
            AppCompatImageView closeIcon,
            RoundSettingsBinding overlayBinding,
            LinearLayout listPanel,
            MusicDJRoundClipConstraintLayout clipLayout,
            TextView emptyText
    ) {
        this.rootLayout = rootLayout;
        this.barrier = barrier;
        this.playerControls = playerControls;
        this.topDivider = topDivider;
        this.startGuide = startGuide;
        this.midGuide = midGuide;
        this.endGuide = endGuide;
        this.contentLayout = contentLayout;
        this.bottomDivider = bottomDivider;
        this.immersiveView = immersiveView;
        this.closeIcon = closeIcon;
        this.overlayBinding = overlayBinding;
        this.listPanel = listPanel;
        this.clipLayout = clipLayout;
        this.emptyText = emptyText;
    }

    public static MusicPlayerBinding bind(View rootView) {
        int i = ViewIds.music_player_barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, i);
        if (barrier != null) {
            i = ViewIds.music_player_controls;
            // Looked up as a plain View so it can be handed to PlayerControlsBinding.bind, which
            // searches its own children. If any of those is missing, that inner bind throws, and
            // this method's own message is never built.
            View playerControlsView = ViewBindings.findChildViewById(rootView, i);
            if (playerControlsView != null) {
                PlayerControlsBinding playerControls = PlayerControlsBinding.bind(playerControlsView);
                i = ViewIds.music_player_top_divider;
                View topDivider = ViewBindings.findChildViewById(rootView, i);
                if (topDivider != null) {
                    i = ViewIds.music_player_start_guide;
                    Guideline startGuide = (Guideline) ViewBindings.findChildViewById(rootView, i);
                    if (startGuide != null) {
                        i = ViewIds.music_player_mid_guide;
                        Guideline midGuide = (Guideline) ViewBindings.findChildViewById(rootView, i);
                        if (midGuide != null) {
                            i = ViewIds.music_player_end_guide;
                            Guideline endGuide = (Guideline) ViewBindings.findChildViewById(rootView, i);
                            if (endGuide != null) {
                                // There is no lookup here: the root itself becomes the content
                                // layout and i is left unchanged. A root of another class throws
                                // ClassCastException at this point, before the later children are
                                // searched.
                                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                                i = ViewIds.music_player_bottom_divider;
                                View bottomDivider = ViewBindings.findChildViewById(rootView, i);
                                if (bottomDivider != null) {
                                    i = ViewIds.music_player_immersive_view;
                                    ImmersiveView immersiveView = (ImmersiveView) ViewBindings.findChildViewById(rootView, i);
                                    if (immersiveView != null) {
                                        i = ViewIds.music_player_close_icon;
                                        AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
                                        if (closeIcon != null) {
                                            i = ViewIds.music_player_overlay;
                                            // Same pattern as the controls view. The raw child
                                            // must exist here, and its contents are then handled
                                            // by RoundSettingsBinding.bind.
                                            View roundSettingsView = ViewBindings.findChildViewById(rootView, i);
                                            if (roundSettingsView != null) {
                                                RoundSettingsBinding overlayBinding = RoundSettingsBinding.bind(roundSettingsView);
                                                i = ViewIds.music_player_list_panel;
                                                LinearLayout listPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                                                if (listPanel != null) {
                                                    i = ViewIds.music_player_clip_layout;
                                                    MusicDJRoundClipConstraintLayout clipLayout = (MusicDJRoundClipConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                    if (clipLayout != null) {
                                                        i = ViewIds.music_player_empty_text;
                                                        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (emptyText != null) {
                                                            // contentLayout is passed twice, so the private root
                                                            // and the public contentLayout field both get the
                                                            // root view.
                                                            return new MusicPlayerBinding(
                                                                    contentLayout,
                                                                    barrier,
                                                                    playerControls,
                                                                    topDivider,
                                                                    startGuide,
                                                                    midGuide,
                                                                    endGuide,
                                                                    contentLayout,
                                                                    bottomDivider,
                                                                    immersiveView,
                                                                    closeIcon,
                                                                    overlayBinding,
                                                                    listPanel,
                                                                    clipLayout,
                                                                    emptyText
                                                            );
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

        // Reached only when one of this method's own lookups returns null; failures inside the
        // nested bind calls never get here. For example, if everything through the overlay is
        // found but the list panel is missing, i still equals ViewIds.music_player_list_panel and
        // the message names that resource.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the view passed to bind, the same object as contentLayout.
        return rootLayout;
    }
}

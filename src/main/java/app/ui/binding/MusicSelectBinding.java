/*
 * Binds the music selection screen. bind finds four required children of a ConstraintLayout root
 * in order: a round text view, an app bar, a list empty view and a recycler list. It stores them
 * in public final fields. i follows the current lookup, so the single throw at the end names
 * whichever ID was absent first.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.media.music.view.MusicCommonAppBar;
import app.media.music.view.MusicSelectListEmptyView;
import app.ids.ViewIds;

import splits.splitstraining.dothesplits.splitsin30days.music.view.SplitsMusicSelectRecyclerView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class MusicSelectBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final DJRoundTextView roundTextView;
    public final MusicCommonAppBar appBar;
    public final MusicSelectListEmptyView emptyView;
    public final SplitsMusicSelectRecyclerView recyclerView;

    private MusicSelectBinding(ConstraintLayout rootLayout, DJRoundTextView roundTextView, MusicCommonAppBar appBar, MusicSelectListEmptyView emptyView, SplitsMusicSelectRecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.roundTextView = roundTextView;
        this.appBar = appBar;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    /**
     * Precondition: rootView is an inflated ConstraintLayout that holds all four IDs. The root
     * cast runs only after every lookup succeeds.
     */
    public static MusicSelectBinding bind(View rootView) {
        int i = ViewIds.music_select_round_text;
        DJRoundTextView roundTextView = (DJRoundTextView) ViewBindings.findChildViewById(rootView, i);
        if (roundTextView != null) {
            i = ViewIds.music_select_app_bar;
            MusicCommonAppBar appBar = (MusicCommonAppBar) ViewBindings.findChildViewById(rootView, i);
            if (appBar != null) {
                i = ViewIds.music_select_empty_view;
                MusicSelectListEmptyView emptyView = (MusicSelectListEmptyView) ViewBindings.findChildViewById(rootView, i);
                if (emptyView != null) {
                    i = ViewIds.music_select_list;
                    // The cast runs before the null check, so a view of another class under this
                    // ID throws ClassCastException rather than the missing-view exception.
                    SplitsMusicSelectRecyclerView recyclerView = (SplitsMusicSelectRecyclerView) ViewBindings.findChildViewById(rootView, i);
                    if (recyclerView != null) {
                        return new MusicSelectBinding((ConstraintLayout) rootView, roundTextView, appBar, emptyView, recyclerView);
                    }
                }
            }
        }
        // Example: if the round text view and app bar are found but the empty view is not, i is
        // ViewIds.music_select_empty_view here and the list is never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

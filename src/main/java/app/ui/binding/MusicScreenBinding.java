/*
 * Resolves the seven required views of the music screen from a view tree the caller has already
 * inflated, since bind is the only factory offered. Lookups run in a fixed order, and the first
 * absent id ends the search and becomes the exception message. The root is cast to
 * ConstraintLayout only after all lookups succeed, and getRoot returns it with that type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.music.view.MusicCommonAppBar;
import app.media.music.view.MusicListEmptyView;

import app.ids.ViewIds;

import splits.splitstraining.dothesplits.splitsin30days.music.view.SplitsMusicPlayView;
import splits.splitstraining.dothesplits.splitsin30days.music.view.SplitsMusicRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MusicScreenBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final MusicCommonAppBar appBar;

  public final MusicListEmptyView emptyView;

  public final LinearLayout controlsLayout;

  public final SplitsMusicPlayView playView;

  public final SplitsMusicRecyclerView recyclerView;

  /**
   * Typed as plain View, so a view of any class with this id passes the lookup without a cast
   * failure.
   */
  public final View divider;

  public final TextView titleText;

  /**
   * Private and called only from bind, with arguments in lookup order.
   */
  private MusicScreenBinding(final ConstraintLayout rootLayout, final MusicCommonAppBar appBar,
      final MusicListEmptyView emptyView, final LinearLayout controlsLayout,
      final SplitsMusicPlayView playView, final SplitsMusicRecyclerView recyclerView,
      final View divider, final TextView titleText) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.emptyView = emptyView;
    this.controlsLayout = controlsLayout;
    this.playView = playView;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MusicScreenBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // id tracks the lookup in progress; if emptyView were absent, appBar would be found, the
    // second lookup would break, and the message would name the resource for
    // ViewIds.musicEmptyView.
    missingId: {
      id = ViewIds.musicAppBar;
      final MusicCommonAppBar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.musicEmptyView;
      final MusicListEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.musicControlsLayout;
      final LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = ViewIds.musicPlayView;
      final SplitsMusicPlayView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      // MainScreenBinding also uses ViewIds.recyclerView, but there with type RecyclerView. Here
      // the view must be a SplitsMusicRecyclerView, or the implicit cast throws
      // ClassCastException.
      final SplitsMusicRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.musicDivider;
      final View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.musicTitleText;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups have returned views; a root of another type throws
      // ClassCastException.
      return new MusicScreenBinding((ConstraintLayout) rootView, appBar, emptyView, controlsLayout,
          playView, recyclerView, divider, titleText);
    }
    // Converts the failing id to its package:type/entry name so the message names it.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the detail layout: inflate builds the layout and passes its
 * root to bind, bind looks up each required child by id in a fixed order, and the private
 * constructor stores what it found in final fields. An instance exists only when every lookup
 * succeeds, because bind throws before reaching the constructor otherwise. The root view is kept
 * private and handed out through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the detail screen. All twelve children are required, and a single missing one makes
 * bind throw.
 */
public final class DetailScrollBinding implements ViewBinding {
  /**
   * Holds the view that bind received, cast to RelativeLayout; getRoot is the only way to reach
   * it.
   */
  private final RelativeLayout rootLayout;

  /**
   * Each public view field is final and non-null after construction, since bind passes on only the
   * views whose lookup returned a value.
   */
  public final FrameLayout frameLayout;

  public final ImageButton closeButton;

  public final ScrollView scrollView;

  public final TextView nameText;

  public final TextView dateText;

  public final TextView ratingText;

  public final TextView summaryText;

  public final TextView descriptionText;

  public final TextView genreText;

  public final TextView durationText;

  public final TextView lyricsText;

  public final TextView tvTooEasy;

  /**
   * Private so that bind is the only caller; the parameters follow bind's lookup order and are not
   * checked here.
   */
  private DetailScrollBinding(final RelativeLayout rootLayout, final FrameLayout frameLayout,
      final ImageButton closeButton, final ScrollView scrollView, final TextView nameText,
      final TextView dateText, final TextView ratingText, final TextView summaryText,
      final TextView descriptionText, final TextView genreText, final TextView durationText,
      final TextView lyricsText, final TextView tvTooEasy) {
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.closeButton = closeButton;
    this.scrollView = scrollView;
    this.nameText = nameText;
    this.dateText = dateText;
    this.ratingText = ratingText;
    this.summaryText = summaryText;
    this.descriptionText = descriptionText;
    this.genreText = genreText;
    this.durationText = durationText;
    this.lyricsText = lyricsText;
    this.tvTooEasy = tvTooEasy;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DetailScrollBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // The labeled block sends every failed lookup to the shared throw below. Because id is
    // reassigned just before each lookup, it still holds the failing id after a break: if nameText
    // and genreText were both absent, the first three lookups would pass, the fourth would break
    // with id set to ViewIds.nameText, and genreText would never be tried.
    missingId: {
      id = ViewIds.detailFrameLayout;
      // findChildViewById is generic, so its result is cast to FrameLayout on assignment; a view
      // with this id but another type throws ClassCastException instead of breaking out.
      final FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.closeButton;
      final ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      final ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.nameText;
      final TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.dateText;
      final TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.ratingText;
      final TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = ViewIds.summaryText;
      final TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ViewIds.descriptionText;
      final TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.genreText;
      final TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = ViewIds.durationText;
      final TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ViewIds.lyricsText;
      final TextView lyricsText = ViewBindings.findChildViewById(rootView, id);
      if (lyricsText == null) {
        break missingId;
      }

      id = ViewIds.tvTooEasy;
      final TextView tvTooEasy = ViewBindings.findChildViewById(rootView, id);
      if (tvTooEasy == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. This cast runs only after all twelve lookups succeed.
      return new DetailScrollBinding((RelativeLayout) rootView, frameLayout, closeButton,
          scrollView, nameText, dateText, ratingText, summaryText, descriptionText, genreText,
          durationText, lyricsText, tvTooEasy);
    }
    // Reached only through a break; getResourceName gives the full name in the form
    // package:type/entry.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DetailScrollBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScrollBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from parent, while
    // attaching is left to the explicit addView below.
    final View root = inflater.inflate(LayoutIds.detailScroll, parent, false);
    // The root is added before bind runs, so if bind throws, the view stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

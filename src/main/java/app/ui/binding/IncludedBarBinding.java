/*
 * Wraps an included row and finds its three children by the ids held in ViewIds, in the order
 * back, hint, add. The first missing child stops the search and is the one named in the exception;
 * the holder is built only when all three are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the search bar included in MainScreenBinding's layout: a back button, a hint and an
 * add button in a ConstraintLayout row. There is no inflate; MainScreenBinding binds it from the
 * included view.
 */
public final class IncludedBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final ImageView addButton;

  private IncludedBarBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView backButton, @NonNull final TextView hintView,
      @NonNull final ImageView addButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.hintView = hintView;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedBarBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // These ids must match the ids the included layout gives its views, or bind throws on the
      // first mismatch.
      id = ViewIds.barBackButton;
      final ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.barHintView;
      final TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = ViewIds.barAddButton;
      final ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // The root itself is not looked up by id; it must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new IncludedBarBinding((ConstraintLayout) rootView, backButton, hintView, addButton);
    }
    // getResourceName turns the id left by the failed lookup into package:type/name form for the
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

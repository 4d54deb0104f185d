/*
 * Wraps a ConstraintLayout root that contains one included layout. That layout's root is bound
 * through ActionDetailBinding.bind and exposed as includedHeader. bind returns the binding or
 * throws, naming the missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludedLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ActionDetailBinding includedHeader;

  private IncludedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ActionDetailBinding includedHeader) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.includedHeader = includedHeader;
  }

  @NonNull
  public static IncludedLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as contentLayout, so this cast runs first and throws a ClassCastException
      // for any other root type, before the id lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.includedHeader;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // The header's own views are resolved by ActionDetailBinding.bind; anything it throws
      // propagates from here.
      ActionDetailBinding binding_includedHeader = ActionDetailBinding.bind(includedHeader);

      return new IncludedLayoutBinding((ConstraintLayout) rootView, contentLayout,
          binding_includedHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

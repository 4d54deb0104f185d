/*
 * Binds a toolbar screen whose root ConstraintLayout also serves as its content container,
 * exposing a ContainerView and a Toolbar found by id. bind casts the root first, then looks up the
 * two children in order. It throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

import com.zj.lib.setting.view.ContainerView;

public final class ContainerToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ContainerView friendsContainer;

  @NonNull
  public final Toolbar toolbar;

  private ContainerToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull ContainerView friendsContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.friendsContainer = friendsContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Because the cast comes before any lookup, a root that is not a ConstraintLayout fails with
    // ClassCastException before either child is checked.
    missingId: {
      // The root view itself doubles as the content container.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = ViewIds.friends_container;
      ContainerView friendsContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendsContainer == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // contentContainer is passed twice, so getRoot and the contentContainer field return the
      // same view.
      return new ContainerToolbarBinding(contentContainer, contentContainer,
          friendsContainer, toolbar);
    }
    // Reached only through a break, so id is the friends_container or toolbar id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

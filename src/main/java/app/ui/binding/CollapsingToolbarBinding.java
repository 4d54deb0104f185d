/*
 * Wraps an already built collapsing-toolbar screen in an object whose final public fields point at
 * its app bar, image, toolbar and container views, so callers reach them without repeated
 * findViewById calls. Both inflate methods build the layout and hand the result to bind. bind
 * looks up each required child under the root and constructs the binding only when every lookup
 * succeeds. If any lookup comes back null, bind stops there and throws, naming that view's
 * resource id, rather than returning a partly filled object. The root itself must be a
 * RelativeLayout, because bind casts it without a lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;

import app.ids.ResourceIdsUpper;
import app.ids.ViewIds;

public final class CollapsingToolbarBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Returned by getRoot. It is the same view bind received, cast to RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Points at the same RelativeLayout object as rootView. bind casts the root instead of searching
   * for it, so this field can never be the one reported missing.
   */
  public final RelativeLayout contentRoot;

  public final CoordinatorLayout coordinator;

  public final ImageView image;

  public final FrameLayout frameOne;

  public final FrameLayout frameTwo;

  public final RoundKornerLinearLayout roundLayout;

  public final LinearLayout linearLayout;

  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check. The
   * parameter order differs from the field order, so when editing, match arguments to fields by
   * name, not by position.
   */
  private CollapsingToolbarBinding(RelativeLayout rootView, AppBarLayout appBar,
      ImageView image, CollapsingToolbarLayout collapsingToolbar,
      CoordinatorLayout coordinator, RoundKornerLinearLayout roundLayout,
      FrameLayout frameOne, RelativeLayout contentRoot,
      LinearLayout linearLayout, FrameLayout frameTwo,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.image = image;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.roundLayout = roundLayout;
    this.frameOne = frameOne;
    this.contentRoot = contentRoot;
    this.linearLayout = linearLayout;
    this.frameTwo = frameTwo;
    this.toolbar = toolbar;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower RelativeLayout return type.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CollapsingToolbarBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  public static CollapsingToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater can use parent to build layout params
    // while this method decides on attaching. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(ResourceIdsUpper.collapsing_toolbar_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CollapsingToolbarBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.collapsing_app_bar;
      AppBarLayout appBar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.collapsing_image;
      ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ViewIds.collapsing_coordinator;
      CoordinatorLayout coordinator = (CoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = ViewIds.collapsing_round_layout;
      RoundKornerLinearLayout roundLayout = (RoundKornerLinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (roundLayout == null) {
        break missingId;
      }

      id = ViewIds.collapsing_frame_one;
      FrameLayout frameOne = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      // Cast, not looked up, because findChildViewById searches only below the root. If the root
      // is not a RelativeLayout, bind fails here with ClassCastException instead of reaching the
      // missing-view message.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = ViewIds.collapsing_linear_layout;
      LinearLayout linearLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ViewIds.collapsing_frame_two;
      FrameLayout frameTwo = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = ViewIds.collapsing_toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CollapsingToolbarBinding((RelativeLayout) rootView, appBar, image,
          collapsingToolbar, coordinator, roundLayout, frameOne, contentRoot, linearLayout,
          frameTwo, toolbar);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // both the image and the toolbar are absent, the image check runs first, so the message names
    // the image id. getResourceName throws Resources.NotFoundException for an id that has no
    // resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

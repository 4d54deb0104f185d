/*
 * Holds typed references to the views of a screen whose root is a ConstraintLayout, so callers can
 * reach each view without looking it up again. bind is the only code that calls the private
 * constructor. It searches the given root for each required child id in a fixed order and throws a
 * NullPointerException naming the first absent id. All fields are final and set once, and getRoot
 * returns the root that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

import com.google.android.material.appbar.AppBarLayout;

import splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class AppBarScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline divider;

  @NonNull
  public final Guideline dividerEnd;

  /**
   * Typed only as View and found under end_view, so a caller that needs a subclass has to cast it.
   */
  @NonNull
  public final View image;

  @NonNull
  public final ImmersiveView imageStart;

  @NonNull
  public final AppCompatImageView shadow;

  /**
   * container is the same object as the private rootView, so getRoot() and container return one
   * view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final DJRoundTextView roundText;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private AppBarScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineCenter,
      @NonNull Guideline guidelineEnd, @NonNull Guideline divider, @NonNull Guideline dividerEnd,
      @NonNull View image, @NonNull ImmersiveView imageStart, @NonNull AppCompatImageView shadow,
      @NonNull ConstraintLayout container, @NonNull RecyclerView mainList,
      @NonNull DJRoundTextView roundText, @NonNull RecyclerView secondList,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.guidelineStart = guidelineStart;
    this.guidelineCenter = guidelineCenter;
    this.guidelineEnd = guidelineEnd;
    this.divider = divider;
    this.dividerEnd = dividerEnd;
    this.image = image;
    this.imageStart = imageStart;
    this.shadow = shadow;
    this.container = container;
    this.mainList = mainList;
    this.roundText = roundText;
    this.secondList = secondList;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Binds a view tree that is already inflated and does not inflate anything itself. Lookups run
   * in the order written, so when several views are absent the message names the earliest one: if
   * both app_bar and toolbar are missing, it reports app_bar.
   */
  @NonNull
  public static AppBarScreenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.app_bar;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // takes the type of the local variable, so a view of the wrong class fails here with
      // ClassCastException instead of reaching the null break.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = ViewIds.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = ViewIds.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = ViewIds.divider_guideline;
      Guideline divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.divider_end_guideline;
      Guideline dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = ViewIds.end_view;
      View image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.immersive_view;
      ImmersiveView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = ViewIds.start_icon;
      AppCompatImageView shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById never returns the root.
      // A root of another class fails here with ClassCastException, but only after the nine
      // earlier lookups have passed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.main_list;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
      if (mainList == null) {
        break missingId;
      }

      id = ViewIds.round_button;
      DJRoundTextView roundText = ViewBindings.findChildViewById(rootView, id);
      if (roundText == null) {
        break missingId;
      }

      id = ViewIds.second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = ViewIds.toolbar_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // container fills both the root slot and the container field. Arguments are matched by
      // position, so swapping any of the five Guidelines or the two RecyclerViews would still
      // compile but bind the wrong views.
      return new AppBarScreenBinding(container, appBar, guidelineStart, guidelineCenter,
          guidelineEnd, divider, dividerEnd, image, imageStart, shadow, container, mainList,
          roundText, secondList, title, toolbar);
    }
    // id still holds the value assigned just before the failed lookup, and getResourceName turns
    // that int into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

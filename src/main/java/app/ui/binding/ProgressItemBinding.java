/*
 * Binds a progress item layout whose root is a DJRoundConstraintLayout, giving typed access to a
 * LinearLayout, an arrow image, a RoundProgressBar and three text views. inflate builds the view
 * from LayoutIds.progress_item and delegates to bind. bind looks up the six children in order and
 * stops at the first null with a NullPointerException carrying its resource name. Otherwise it
 * casts the root and calls the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import splits.splitstraining.dothesplits.splitsin30days.views.RoundProgressBar;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;

public final class ProgressItemBinding implements ViewBinding {
  /**
   * Typed as DJRoundConstraintLayout, so getRoot returns that class and callers reach its methods
   * without a cast.
   */
  @NonNull
  private final DJRoundConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBasicRoot;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final RoundProgressBar progressBar;

  /**
   * Filled from the tv_progress_title id, not tv_title.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Filled from tv_desc, an id name that other bindings in this package also look up within their
   * own layouts.
   */
  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvResult;

  private ProgressItemBinding(@NonNull DJRoundConstraintLayout rootView,
      @NonNull LinearLayout llBasicRoot, @NonNull ImageView imgArrow,
      @NonNull RoundProgressBar progressBar, @NonNull TextView tvTitle, @NonNull TextView tvDesc,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.llBasicRoot = llBasicRoot;
    this.imgArrow = imgArrow;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public DJRoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = ViewIds.ll_basic_root;
      LinearLayout llBasicRoot = ViewBindings.findChildViewById(rootView, id);
      if (llBasicRoot == null) {
        break missingId;
      }

      id = ViewIds.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // The generic lookup casts to RoundProgressBar at assignment, so a view of a different class
      // under progress_bar throws ClassCastException here.
      id = ViewIds.progress_bar;
      RoundProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.tv_progress_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = ViewIds.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      return new ProgressItemBinding((DJRoundConstraintLayout) rootView, llBasicRoot, imgArrow,
          progressBar, tvTitle, tvDesc, tvResult);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

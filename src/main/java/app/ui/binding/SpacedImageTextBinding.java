/*
 * Binds an image-and-text layout under a ConstraintLayout root: an AppCompatImageView, a
 * LinearLayout, two Space views and an AppCompatTextView title. bind takes a view the caller
 * already inflated and finds the five children by id in order. It throws a NullPointerException
 * naming the first missing one; otherwise it casts the root and constructs the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

public final class SpacedImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * Space views draw nothing, so changing the height or visibility of topSpace or bottomSpace only
   * changes the gap they take up.
   */
  @NonNull
  public final Space topSpace;

  @NonNull
  public final Space bottomSpace;

  /**
   * Filled from the tv_name id, not tv_title.
   */
  @NonNull
  public final AppCompatTextView tvTitle;

  private SpacedImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull LinearLayout llRoot,
      @NonNull Space topSpace, @NonNull Space bottomSpace, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.llRoot = llRoot;
    this.topSpace = topSpace;
    this.bottomSpace = bottomSpace;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacedImageTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Each failed check breaks out of this block with id set to the absent view: a missing
    // bottom_space, for example, leaves id at ViewIds.bottom_space after the first three lookups
    // pass.
    missingId: {
      id = ViewIds.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = ViewIds.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = ViewIds.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = ViewIds.tv_name;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a root of another type throws ClassCastException
      // only after all five children were found.
      return new SpacedImageTextBinding((ConstraintLayout) rootView, imageView, llRoot, topSpace,
          bottomSpace, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to fourteen views of a ConstraintLayout tree, one of which is the root
 * itself, exposed as rootLayout. bind checks thirteen child ids in a fixed order and casts the
 * root between the eighth and ninth lookups. If an id is missing, it throws a NullPointerException
 * with that id's resource name. Otherwise it hands every view to the private constructor, which
 * stores each one in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView;

public final class ImmersiveLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final Layer container;

  @NonNull
  public final Guideline divider;

  @NonNull
  public final View imageEnd;

  @NonNull
  public final ImmersiveView imageStart;

  /**
   * list is an ImageView found under start_icon; it is not a list widget.
   */
  @NonNull
  public final ImageView list;

  @NonNull
  public final ImageView secondImage;

  /**
   * secondList is bound to main_list and bottomList to second_list, so the field names and the ids
   * do not line up here.
   */
  @NonNull
  public final RecyclerView secondList;

  /**
   * rootLayout is the same object as the private rootView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView bottomList;

  @NonNull
  public final LinearLayout subtitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * divider2 is a TextView found under title_label.
   */
  @NonNull
  public final TextView divider2;

  private ImmersiveLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomBar, @NonNull Layer container, @NonNull Guideline divider,
      @NonNull View imageEnd, @NonNull ImmersiveView imageStart, @NonNull ImageView list,
      @NonNull ImageView secondImage, @NonNull RecyclerView secondList,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView bottomList,
      @NonNull LinearLayout subtitle, @NonNull TextView titleText,
      @NonNull AppCompatTextView footerText, @NonNull TextView divider2) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.container = container;
    this.divider = divider;
    this.imageEnd = imageEnd;
    this.imageStart = imageStart;
    this.list = list;
    this.secondImage = secondImage;
    this.secondList = secondList;
    this.rootLayout = rootLayout;
    this.bottomList = bottomList;
    this.subtitle = subtitle;
    this.titleText = titleText;
    this.footerText = footerText;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersiveLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = ViewIds.top_layer;
      Layer container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.divider_guideline;
      Guideline divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.end_view;
      View imageEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = ViewIds.immersive_start;
      ImmersiveView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = ViewIds.start_icon;
      // Because the result type comes from the local variable, a start_icon view that is not an
      // ImageView fails with ClassCastException, not through the null break.
      ImageView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.end_icon;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.main_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById only searches below the root. This one
      // object is then used for both rootView and rootLayout.
      ConstraintLayout viewRoot = (ConstraintLayout) rootView;

      id = ViewIds.second_list;
      RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
      if (bottomList == null) {
        break missingId;
      }

      id = ViewIds.bottom_layout;
      LinearLayout subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.title_label;
      TextView divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      // viewRoot is passed twice, once as the root and once as rootLayout. Arguments are matched
      // by position, so the two ImageViews, the two RecyclerViews or the TextViews could be
      // swapped without a compile error.
      return new ImmersiveLayoutBinding(viewRoot, bottomBar, container, divider, imageEnd,
          imageStart, list, secondImage, secondList, viewRoot, bottomList, subtitle, titleText,
          footerText, divider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

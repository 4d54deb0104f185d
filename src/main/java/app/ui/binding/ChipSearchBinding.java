/*
 * Gives typed access to the views of the chip_search layout, either by inflating that layout or by
 * attaching to a tree that already exists. Both inflate overloads finish in bind. bind looks up
 * eleven required children in a fixed order and throws a NullPointerException naming the first
 * absent id. Once an instance is built, its final fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import com.google.android.material.chip.ChipGroup;

public final class ChipSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final AppCompatImageView trailingIcon;

  /**
   * container is a constraintlayout Layer helper found under search_layer, not a ViewGroup, so it
   * does not hold the views it refers to.
   */
  @NonNull
  public final Layer container;

  @NonNull
  public final LinearLayout cta;

  /**
   * footerText is a NestedScrollView found under scroll_content, not a text view.
   */
  @NonNull
  public final NestedScrollView footerText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View ph;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private ChipSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull AppCompatEditText input, @NonNull AppCompatImageView leadingIcon,
      @NonNull AppCompatImageView trailingIcon, @NonNull Layer container,
      @NonNull LinearLayout cta, @NonNull NestedScrollView footerText,
      @NonNull RecyclerView list, @NonNull View ph, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.input = input;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.container = container;
    this.cta = cta;
    this.footerText = footerText;
    this.list = list;
    this.ph = ph;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is not attached anywhere, so
   * the caller has to add it to a hierarchy.
   */
  @NonNull
  public static ChipSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root instead of the
    // parent. When a parent is given, it still supplies the layout params for that root.
    View root = inflater.inflate(LayoutIds.chip_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it. The
    // view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipSearchBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = ViewIds.search_input;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.leading_icon;
      AppCompatImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ViewIds.trailing_icon;
      AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = ViewIds.search_layer;
      Layer container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.cta_layout;
      LinearLayout cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = ViewIds.scroll_content;
      NestedScrollView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.result_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.placeholder;
      View ph = ViewBindings.findChildViewById(rootView, id);
      if (ph == null) {
        break missingId;
      }

      id = ViewIds.subtitle_label;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title_label;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the chip_search root to be a ConstraintLayout. Any other root fails here
      // with ClassCastException, after all eleven lookups have passed.
      return new ChipSearchBinding((ConstraintLayout) rootView, chipGroup, input, leadingIcon,
          trailingIcon, container, cta, footerText, list, ph, subtitle, title);
    }
    // Only the id of the first failed lookup reaches this point, because each later step is
    // skipped by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

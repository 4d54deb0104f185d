/*
 * Binds a settings card made of a header title and hint icon referenced by a Layer, a content
 * title and description, a SeekBar, three switches, a LinearLayout of content and a footer
 * description. inflate creates it from LayoutIds.round_settings. bind looks up the eleven children
 * in order and throws a NullPointerException naming the first missing id. Otherwise it casts the
 * root to DJRoundConstraintLayout and builds the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;

public final class RoundSettingsBinding implements ViewBinding {
  @NonNull
  private final DJRoundConstraintLayout rootView;

  /**
   * A ConstraintLayout Layer is a helper that applies transforms such as rotation, translation and
   * scale to the views it references together, without being their parent.
   */
  @NonNull
  public final Layer clTitle;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvContentDescription;

  @NonNull
  public final SeekBar seekbarMenuNotify;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvFooterDescription;

  @NonNull
  public final TextView tvHeaderTitle;

  /**
   * Declared as ImageView, so the view under tv_header_title_hint must be an ImageView or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvHeaderTitleHint;

  /**
   * The three tvItem fields are SwitchCompat views found under sw_item1 to sw_item3, so they
   * expose isChecked and setOnCheckedChangeListener.
   */
  @NonNull
  public final SwitchCompat tvItem1;

  @NonNull
  public final SwitchCompat tvItem2;

  @NonNull
  public final SwitchCompat tvItem3;

  private RoundSettingsBinding(@NonNull DJRoundConstraintLayout rootView, @NonNull Layer clTitle,
      @NonNull LinearLayout llContent, @NonNull TextView tvContentDescription,
      @NonNull SeekBar seekbarMenuNotify, @NonNull TextView tvContentTitle,
      @NonNull TextView tvFooterDescription, @NonNull TextView tvHeaderTitle,
      @NonNull ImageView tvHeaderTitleHint, @NonNull SwitchCompat tvItem1,
      @NonNull SwitchCompat tvItem2, @NonNull SwitchCompat tvItem3) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.llContent = llContent;
    this.tvContentDescription = tvContentDescription;
    this.seekbarMenuNotify = seekbarMenuNotify;
    this.tvContentTitle = tvContentTitle;
    this.tvFooterDescription = tvFooterDescription;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHeaderTitleHint = tvHeaderTitleHint;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
  }

  @Override
  @NonNull
  public DJRoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the card root itself is returned and bound. When
    // attachToParent is true the root is added through parent.addView, so parent must then be
    // non-null.
    View root = inflater.inflate(LayoutIds.round_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // The lookup order decides which id is reported: a layout lacking both cl_title and ll_content
    // gives a message naming cl_title.
    missingId: {
      id = ViewIds.cl_title;
      Layer clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_header_title_hint;
      ImageView tvHeaderTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitleHint == null) {
        break missingId;
      }

      id = ViewIds.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = ViewIds.seekbar_menu_notify;
      SeekBar seekbarMenuNotify = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMenuNotify == null) {
        break missingId;
      }

      id = ViewIds.sw_item1;
      SwitchCompat tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = ViewIds.sw_item2;
      SwitchCompat tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = ViewIds.sw_item3;
      SwitchCompat tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = ViewIds.tv_content_description;
      TextView tvContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvContentDescription == null) {
        break missingId;
      }

      id = ViewIds.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = ViewIds.tv_footer_description;
      TextView tvFooterDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterDescription == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order, so adding a view means
      // keeping the field, parameter and argument positions aligned.
      return new RoundSettingsBinding((DJRoundConstraintLayout) rootView, clTitle, llContent,
          tvContentDescription, seekbarMenuNotify, tvContentTitle, tvFooterDescription,
          tvHeaderTitle, tvHeaderTitleHint, tvItem1, tvItem2, tvItem3);
    }
    // When control arrives here, id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

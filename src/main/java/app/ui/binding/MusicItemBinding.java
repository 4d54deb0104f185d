/*
 * Binds a list item layout with ten required parts, three of them included sections, each wrapped
 * by its own binding class. bind looks the children up in a fixed order, calls the nested bind for
 * each section as soon as its root is found, and throws with the first absent id. inflate builds
 * the layout and passes its root to bind. A holder reaches the sections through pickerSection,
 * controlsSection and progressSection.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MusicItemBinding implements ViewBinding {
  private final DJRoundConstraintLayout rootLayout;

  public final DJRoundTextView badgeView;

  public final ImageView iconView;

  public final AppCompatTextView labelView;

  public final FrameLayout frameLayout;

  public final LinearLayout rowLayout;

  /**
   * A nested binding whose own views were resolved under the section root during bind.
   */
  public final NumberPickerBinding pickerSection;

  public final PickerLayoutBinding controlsSection;

  public final CalendarLayoutBinding progressSection;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Private and reached only from bind, with parameters in bind's lookup order.
   */
  private MusicItemBinding(final DJRoundConstraintLayout rootLayout, final DJRoundTextView badgeView,
      final ImageView iconView, final AppCompatTextView labelView, final FrameLayout frameLayout,
      final LinearLayout rowLayout, final NumberPickerBinding pickerSection,
      final PickerLayoutBinding controlsSection, final CalendarLayoutBinding progressSection,
      final TextView titleText, final TextView subtitleText) {
    this.rootLayout = rootLayout;
    this.badgeView = badgeView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.frameLayout = frameLayout;
    this.rowLayout = rowLayout;
    this.pickerSection = pickerSection;
    this.controlsSection = controlsSection;
    this.progressSection = progressSection;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public DJRoundConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MusicItemBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // If iconView were absent, badgeView would be found, the second lookup would break with id
    // equal to ViewIds.iconView, and the eight later lookups, including all three nested binds,
    // would never run.
    missingId: {
      id = ViewIds.badgeView;
      final DJRoundTextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = ViewIds.iconView;
      final ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.labelView;
      final AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = ViewIds.itemFrameLayout;
      final FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.rowLayout;
      final LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = ViewIds.pickerSection;
      final View pickerRoot = ViewBindings.findChildViewById(rootView, id);
      if (pickerRoot == null) {
        break missingId;
      }
      // NumberPickerBinding.bind does its own lookups under pickerRoot and throws its own
      // exception, so a missing inner view is reported by its inner id rather than
      // ViewIds.pickerSection; it also requires pickerRoot to be a ConstraintLayout.
      final NumberPickerBinding pickerSection = NumberPickerBinding.bind(pickerRoot);

      id = ViewIds.controlsSection;
      final View controlsRoot = ViewBindings.findChildViewById(rootView, id);
      if (controlsRoot == null) {
        break missingId;
      }
      // Any exception from PickerLayoutBinding.bind propagates unchanged and skips the outer
      // message.
      final PickerLayoutBinding controlsSection = PickerLayoutBinding.bind(controlsRoot);

      id = ViewIds.progressSection;
      final View progressRoot = ViewBindings.findChildViewById(rootView, id);
      if (progressRoot == null) {
        break missingId;
      }
      final CalendarLayoutBinding progressSection = CalendarLayoutBinding.bind(progressRoot);

      // Looked up after the three sections, so a failing section stops the method before these two
      // lookups run.
      id = ViewIds.itemTitleText;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.itemSubtitleText;
      final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a DJRoundConstraintLayout; this cast runs only after every lookup and
      // nested bind has succeeded.
      return new MusicItemBinding((DJRoundConstraintLayout) rootView, badgeView, iconView,
          labelView, frameLayout, rowLayout, pickerSection, controlsSection, progressSection,
          titleText, subtitleText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MusicItemBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only supplies layout parameters; attaching is left to the addView below.
    final View root = inflater.inflate(LayoutIds.musicItem, parent, false);
    // The root is added before bind, so a failed bind leaves it attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

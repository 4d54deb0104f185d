/*
 * Binds a layout of three NumberPickerViews, a LinearLayout and a round view. There is no inflate
 * method, so callers pass a tree that was already inflated. bind searches in the order left
 * picker, center picker, content layout, round view, right picker, and the first one absent is
 * named in a NullPointerException. A root that is not a ConstraintLayout throws ClassCastException
 * instead.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundView;

public final class PickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPickerView leftPicker;

  @NonNull
  public final NumberPickerView centerPicker;

  /**
   * Every field, this one included, is searched for from the root, so the pickers are found
   * wherever they sit beneath it, not only inside this LinearLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final DJRoundView roundView;

  @NonNull
  public final NumberPickerView rightPicker;

  private PickerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPickerView leftPicker, @NonNull NumberPickerView centerPicker,
      @NonNull LinearLayout contentLayout, @NonNull DJRoundView roundView,
      @NonNull NumberPickerView rightPicker) {
    this.rootView = rootView;
    this.leftPicker = leftPicker;
    this.centerPicker = centerPicker;
    this.contentLayout = contentLayout;
    this.roundView = roundView;
    this.rightPicker = rightPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerLayoutBinding bind(@NonNull View rootView) {
    // Example: if leftPicker exists but centerPicker does not, id holds centerPicker at the break
    // and the remaining three lookups are skipped.
    int id;
    missingId: {
      id = ViewIds.leftPicker;
      NumberPickerView leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      id = ViewIds.centerPicker;
      NumberPickerView centerPicker = ViewBindings.findChildViewById(rootView, id);
      if (centerPicker == null) {
        break missingId;
      }

      id = ViewIds.pickerContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.pickerRoundView;
      DJRoundView roundView = ViewBindings.findChildViewById(rootView, id);
      if (roundView == null) {
        break missingId;
      }

      id = ViewIds.rightPicker;
      NumberPickerView rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      return new PickerLayoutBinding((ConstraintLayout) rootView, leftPicker, centerPicker, contentLayout,
          roundView, rightPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

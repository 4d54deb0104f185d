/*
 * Binds a small section that holds a NumberPickerView and a DJRoundView under a ConstraintLayout
 * root. MusicItemBinding uses it as a nested binding and passes in the view it found for the
 * section. bind looks up both children in order and throws with the first one absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ViewIds;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NumberPickerBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final NumberPickerView picker;

  public final DJRoundView roundView;

  private NumberPickerBinding(final ConstraintLayout rootLayout, final NumberPickerView picker,
      final DJRoundView roundView) {
    this.rootLayout = rootLayout;
    this.picker = picker;
    this.roundView = roundView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NumberPickerBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // If only roundView were absent, picker would be found and the break would leave id at
    // ViewIds.roundView.
    missingId: {
      id = ViewIds.numberPicker;
      final NumberPickerView picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      id = ViewIds.roundView;
      final DJRoundView roundView = ViewBindings.findChildViewById(rootView, id);
      if (roundView == null) {
        break missingId;
      }

      // From MusicItemBinding, rootView is the view found under ViewIds.pickerSection, so that
      // view must be a ConstraintLayout.
      return new NumberPickerBinding((ConstraintLayout) rootView, picker, roundView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

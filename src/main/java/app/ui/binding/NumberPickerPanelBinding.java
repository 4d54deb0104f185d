/*
 * Wraps a ConstraintLayout panel that holds two NumberPickerView widgets, several labels, an icon
 * and a button, with one typed final field for each. bind looks up ten children in a fixed order,
 * takes the root itself by cast as panel, and throws a NullPointerException naming the first
 * missing id. PickerPanelBinding.bind calls this bind on its middle_panel view, so that view must
 * be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public final class NumberPickerPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * panel is the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView labelFour;

  /**
   * footerPanel is a separate ConstraintLayout nested under the root, distinct from panel.
   */
  @NonNull
  public final ConstraintLayout footerPanel;

  @NonNull
  public final TextView footerLabel;

  /**
   * Only the picker view references are held here; this class sets no picker values, ranges or
   * listeners.
   */
  @NonNull
  public final NumberPickerView leftPicker;

  @NonNull
  public final NumberPickerView rightPicker;

  private NumberPickerPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull ConstraintLayout panel, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull ImageButton button,
      @NonNull TextView labelFour, @NonNull ConstraintLayout footerPanel,
      @NonNull TextView footerLabel, @NonNull NumberPickerView leftPicker,
      @NonNull NumberPickerView rightPicker) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.panel = panel;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.button = button;
    this.labelFour = labelFour;
    this.footerPanel = footerPanel;
    this.footerLabel = footerLabel;
    this.leftPicker = leftPicker;
    this.rightPicker = rightPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerPanelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.picker_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The cast runs after only picker_icon has been checked, so a root of another class fails
      // with ClassCastException before any label lookup. findChildViewById cannot return the root,
      // which is why a cast is used.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = ViewIds.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.picker_button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.label_four;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ViewIds.footer_panel;
      ConstraintLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = ViewIds.footer_label;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = ViewIds.left_picker;
      NumberPickerView leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      id = ViewIds.right_picker;
      NumberPickerView rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      // rootView is cast a second time here and is the same object as panel.
      return new NumberPickerPanelBinding((ConstraintLayout) rootView, iconImage, panel, labelOne,
          labelTwo, labelThree, button, labelFour, footerPanel, footerLabel, leftPicker,
          rightPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with a LinearLayout root made of three nested sub-layouts and one
 * RoundKornerFrameLayout, handing each sub-layout to its own binding class. Each nested view is
 * found by id and null-checked, then passed to that class's bind. An exception thrown by a nested
 * bind passes through unchanged instead of being reported under this method's label.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

public final class PickerPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ScrollPanelBinding.bind casts its root to ScrollView, so the top_panel view must be a
   * ScrollView.
   */
  @NonNull
  public final ScrollPanelBinding topPanel;

  /**
   * NumberPickerPanelBinding.bind casts its root to ConstraintLayout, so the middle_panel view
   * must be one.
   */
  @NonNull
  public final NumberPickerPanelBinding middlePanel;

  @NonNull
  public final RoundKornerFrameLayout roundFrame;

  @NonNull
  public final ScrollContentBinding bottomPanel;

  private PickerPanelBinding(@NonNull LinearLayout rootView, @NonNull ScrollPanelBinding topPanel,
      @NonNull NumberPickerPanelBinding middlePanel,
      @NonNull RoundKornerFrameLayout roundFrame, @NonNull ScrollContentBinding bottomPanel) {
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.middlePanel = middlePanel;
    this.roundFrame = roundFrame;
    this.bottomPanel = bottomPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the LinearLayout root is returned rather than the parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.picker_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerPanelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.top_panel;
      View topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }
      // Runs only once top_panel exists. A missing view inside it is reported by
      // ScrollPanelBinding.bind with its own id, before middle_panel is even checked.
      ScrollPanelBinding binding_topPanel = ScrollPanelBinding.bind(topPanel);

      id = ViewIds.middle_panel;
      View middlePanel = ViewBindings.findChildViewById(rootView, id);
      if (middlePanel == null) {
        break missingId;
      }
      NumberPickerPanelBinding binding_middlePanel = NumberPickerPanelBinding.bind(middlePanel);

      id = ViewIds.round_frame;
      RoundKornerFrameLayout roundFrame = ViewBindings.findChildViewById(rootView, id);
      if (roundFrame == null) {
        break missingId;
      }

      id = ViewIds.bottom_panel;
      View listImage = ViewBindings.findChildViewById(rootView, id);
      if (listImage == null) {
        break missingId;
      }
      ScrollContentBinding binding_listImage = ScrollContentBinding.bind(listImage);

      // The root is cast only after all four sub-views are found, so a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new PickerPanelBinding((LinearLayout) rootView, binding_topPanel, binding_middlePanel,
          roundFrame, binding_listImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

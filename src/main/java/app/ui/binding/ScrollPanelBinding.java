/*
 * Binds a panel with a ScrollView root that contains three nested label-pair sub-layouts plus a
 * title, subtitle, icon, close button and action text. bind runs LabelPairBinding.bind on each
 * sub-layout as soon as its view is found, then looks up the plain children. It throws a
 * NullPointerException with the first missing id. PickerPanelBinding uses this class for its
 * top_panel view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

public final class ScrollPanelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * There are three separate LabelPairBinding instances, one per sub-layout, bound in the order
   * first, second, third.
   */
  @NonNull
  public final LabelPairBinding firstPanel;

  @NonNull
  public final LabelPairBinding secondPanel;

  @NonNull
  public final LabelPairBinding thirdPanel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * scrollView is the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView actionText;

  private ScrollPanelBinding(@NonNull ScrollView rootView, @NonNull LabelPairBinding firstPanel,
      @NonNull LabelPairBinding secondPanel, @NonNull LabelPairBinding thirdPanel,
      @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull ScrollView scrollView,
      @NonNull TextView subtitleText, @NonNull ImageButton closeButton,
      @NonNull TextView actionText) {
    this.rootView = rootView;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.scrollView = scrollView;
    this.subtitleText = subtitleText;
    this.closeButton = closeButton;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPanelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.first_panel;
      View firstPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from LabelPairBinding.bind for
      // first_panel surfaces even when later ids are also missing.
      LabelPairBinding binding_firstPanel = LabelPairBinding.bind(firstPanel);

      id = ViewIds.second_panel;
      View secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }
      LabelPairBinding binding_secondPanel = LabelPairBinding.bind(secondPanel);

      id = ViewIds.third_panel;
      View thirdPanel = ViewBindings.findChildViewById(rootView, id);
      if (thirdPanel == null) {
        break missingId;
      }
      LabelPairBinding binding_thirdPanel = LabelPairBinding.bind(thirdPanel);

      id = ViewIds.panel_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.panel_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // A ScrollView holds a single direct child, so every view found above lies under that child.
      // findChildViewById never returns the root, which is why it is taken by cast.
      ScrollView scrollView = (ScrollView) rootView;

      id = ViewIds.panel_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // scrollView fills both the root slot and the scrollView field.
      return new ScrollPanelBinding(scrollView, binding_firstPanel, binding_secondPanel,
          binding_thirdPanel, titleText, iconImage, scrollView, subtitleText, closeButton,
          actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

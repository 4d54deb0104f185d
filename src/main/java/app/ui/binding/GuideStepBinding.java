/*
 * Binds a guide-step layout: it collects the group, guideline, list, image, seek bar and three
 * text views from an already inflated ConstraintLayout root. bind checks each child in turn and
 * builds the object only when all are present. Otherwise it throws, naming the first id it could
 * not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.GuideStepSeekBar;

public final class GuideStepBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Group and Guideline are ConstraintLayout helpers, but bind looks them up by id and requires
   * them like any visible view.
   */
  public final Group group;

  public final Guideline guideline;

  public final ImageView image;

  public final RecyclerView recyclerView;

  public final GuideStepSeekBar seekBar;

  public final TextView subtitleText;

  public final TextView titleText;

  public final TextView valueText;

  /**
   * Private, so only bind constructs it. Parameter order (recyclerView before image) differs from
   * field order, so match arguments by name when changing it.
   */
  private GuideStepBinding(ConstraintLayout rootView, Group group,
      Guideline guideline, RecyclerView recyclerView, ImageView image,
      GuideStepSeekBar seekBar, TextView titleText,
      TextView subtitleText, TextView valueText) {
    this.rootView = rootView;
    this.group = group;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.image = image;
    this.seekBar = seekBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  public static GuideStepBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The group is checked first. If it and any later view are both missing, the error names the
      // group's id.
      id = ViewIds.guide_step_group;
      Group group = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ViewIds.guide_step_guideline;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.guide_step_recycler_view;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.guide_step_image;
      ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.guide_step_seek_bar;
      GuideStepSeekBar seekBar = (GuideStepSeekBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewIds.guide_step_title_text;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.guide_step_subtitle_text;
      TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.guide_step_value_text;
      TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root is cast without a lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new GuideStepBinding((ConstraintLayout) rootView, group, guideline, recyclerView,
          image, seekBar, titleText, subtitleText, valueText);
    }
    // Builds the error from id, which still holds the last lookup attempted, the one that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Holds typed references to the views of a layout whose root is a NestedScrollView, built from a
 * view tree that was already inflated elsewhere. bind looks up eight child views by id in a fixed
 * order. It stops at the first one that is absent and throws, naming that id's resource. Only when
 * all eight are found does it cast the root and build the holder. Callers then read the public
 * final fields directly and use getRoot for the whole tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.bodystats.chart.BodyStatusChartLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundLinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BodyStatusBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and reached through getRoot so callers can attach or
   * return the whole tree.
   */
  @NonNull
  private final NestedScrollView root;

  /**
   * Each public field is a child found by id under the root; bind never stores a null one, so
   * callers can use them without null checks.
   */
  @NonNull
  public final BodyStatusChartLayout chartLayout;

  @NonNull
  public final DJRoundLinearLayout summaryCard;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final DJRoundConstraintLayout detailCard;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  /**
   * Private, so bind is the only way to create an instance, and bind calls this only after every
   * lookup returned a view.
   */
  private BodyStatusBinding(@NonNull NestedScrollView root,
      @NonNull BodyStatusChartLayout chartLayout, @NonNull DJRoundLinearLayout summaryCard,
      @NonNull RecyclerView recyclerView, @NonNull ImageView iconImage,
      @NonNull DJRoundConstraintLayout detailCard, @NonNull TextView titleText,
      @NonNull TextView valueText, @NonNull TextView unitText) {
    this.root = root;
    this.chartLayout = chartLayout;
    this.summaryCard = summaryCard;
    this.recyclerView = recyclerView;
    this.iconImage = iconImage;
    this.detailCard = detailCard;
    this.titleText = titleText;
    this.valueText = valueText;
    this.unitText = unitText;
  }

  /**
   * findChildViewById searches through the root's children and their descendants but never matches
   * the root itself. Lookups run in field order: with chart_layout found and summary_card absent,
   * the block is left with id equal to summary_card, and the message names that entry.
   */
  @NonNull
  public static BodyStatusBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      id = ViewIds.chart_layout;
      BodyStatusChartLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = ViewIds.summary_card;
      DJRoundLinearLayout summaryCard = ViewBindings.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = ViewIds.summary_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.body_status_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.detail_card;
      DJRoundConstraintLayout detailCard = ViewBindings.findChildViewById(rootView, id);
      if (detailCard == null) {
        break missingId;
      }

      id = ViewIds.body_status_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.body_status_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.body_status_unit;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a root of the wrong type shows
      // up as a ClassCastException only when all ids are present.
      return new BodyStatusBinding((NestedScrollView) rootView, chartLayout, summaryCard,
          recyclerView, iconImage, detailCard, titleText, valueText, unitText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // says which layout id was missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public NestedScrollView getRoot() {
    return root;
  }
}

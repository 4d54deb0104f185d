/*
 * Binds the views of the round_card layout, whose root is a DJRoundLinearLayout. inflate creates
 * the tree from LayoutIds.round_card and passes it to bind, which can also wrap a tree inflated
 * elsewhere. bind resolves nine child views by id in a fixed order and throws on the first absent
 * one, using that id's resource name in the message. When all are present, it casts the root and
 * builds the holder. Callers read the public final fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import resourceids.LayoutIds;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundLinearLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Layout round_card.xml. */
public final class RoundCardBinding implements ViewBinding {
  /**
   * The root passed to bind; roundedContainer has the same type but is a separate child found by
   * id, not this view.
   */
  @NonNull
  private final DJRoundLinearLayout root;

  /**
   * Each public field below is a view found by id under the root; bind never stores null in one.
   */
  @NonNull
  public final DJRoundTextView roundedText;

  @NonNull
  public final DJRoundLinearLayout roundedContainer;

  @NonNull
  public final DJRoundConstraintLayout roundedLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  /**
   * Private, so bind is the only way to create an instance, and only after every lookup has
   * returned a view.
   */
  private RoundCardBinding(@NonNull DJRoundLinearLayout root, @NonNull DJRoundTextView roundedText,
      @NonNull DJRoundLinearLayout roundedContainer,
      @NonNull DJRoundConstraintLayout roundedLayout, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull TextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull TextView valueText,
      @NonNull TextView unitText) {
    this.root = root;
    this.roundedText = roundedText;
    this.roundedContainer = roundedContainer;
    this.roundedLayout = roundedLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.unitText = unitText;
  }

  @NonNull
  public DJRoundLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RoundCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since addView is called on it without a
   * check.
   */
  @NonNull
  public static RoundCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the card's own root, not the parent; parent, when
    // given, still supplies layout params, and adding to it is done below.
    final View view = inflater.inflate(LayoutIds.round_card, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }

    return bind(view);
  }

  /**
   * Lookups follow field order. For example, with rounded_text, rounded_container and
   * rounded_layout found but card_icon_one absent, the block is left with id equal to
   * card_icon_one. Later ids such as card_title are then never checked.
   */
  @NonNull
  public static RoundCardBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      id = ViewIds.rounded_text;
      DJRoundTextView roundedText = ViewBindings.findChildViewById(rootView, id);
      if (roundedText == null) {
        break missingId;
      }

      id = ViewIds.rounded_container;
      DJRoundLinearLayout roundedContainer = ViewBindings.findChildViewById(rootView, id);
      if (roundedContainer == null) {
        break missingId;
      }

      id = ViewIds.rounded_layout;
      DJRoundConstraintLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundedLayout == null) {
        break missingId;
      }

      id = ViewIds.card_icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIds.card_icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ViewIds.card_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.card_subtitle;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The value and unit views use the shared value_text and unit_text ids rather than
      // card-specific ones, so these ids must stay on the intended views inside this layout.
      id = ViewIds.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.unit_text;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // The root cast comes after all nine lookups, so a root that is not a DJRoundLinearLayout
      // fails here only once every child is present.
      return new RoundCardBinding((DJRoundLinearLayout) rootView, roundedText, roundedContainer,
          roundedLayout, iconOne, iconTwo, titleText, subtitleText, valueText, unitText);
    }
    // getResourceName maps the numeric id to its package:type/entry name, so the message
    // identifies the missing view rather than a bare number.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a card layout built on a ConstraintLayout root. It exposes five guidelines, two Layer
 * helpers, an image, four titles and two rounded card containers as final fields. bind checks the
 * helpers first, then the image, the titles and the cards, and constructs the binding only after
 * every check passes. A failed lookup ends the block and throws, naming that view's id.
 * innerLayout is the root itself, not a separate child.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;

public final class RoundCardBinding2 implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as innerLayout.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView image;

  /**
   * Holds the root view cast to ConstraintLayout, so it is never looked up and can never be
   * reported missing.
   */
  public final ConstraintLayout innerLayout;

  public final Guideline guidelineFive;

  public final Guideline guidelineFour;

  public final Guideline guidelineOne;

  /**
   * The two rounded containers are checked last, so a missing card is reported only when every
   * guideline, layer, image and title is present.
   */
  public final DJRoundConstraintLayout cardOne;

  public final DJRoundConstraintLayout cardTwo;

  public final Guideline guidelineThree;

  public final Guideline guidelineTwo;

  /**
   * Layer helpers are found and null-checked before the image and titles. A missing layer is
   * therefore reported ahead of any missing title.
   */
  public final Layer layerOne;

  public final Layer layerTwo;

  public final AppCompatTextView titleFour;

  public final AppCompatTextView titleOne;

  public final AppCompatTextView titleThree;

  public final AppCompatTextView titleTwo;

  /**
   * Private, so instances exist only after bind's checks. The parameters come in a different order
   * than the lookups in bind, so keep each argument matched by name when adding views.
   */
  private RoundCardBinding2(ConstraintLayout rootView, AppCompatImageView image,
      ConstraintLayout innerLayout, Guideline guidelineFive,
      Guideline guidelineFour, Guideline guidelineOne,
      DJRoundConstraintLayout cardOne, DJRoundConstraintLayout cardTwo,
      Guideline guidelineThree, Guideline guidelineTwo, Layer layerOne,
      Layer layerTwo, AppCompatTextView titleFour,
      AppCompatTextView titleOne, AppCompatTextView titleThree,
      AppCompatTextView titleTwo) {
    this.rootView = rootView;
    this.image = image;
    this.innerLayout = innerLayout;
    this.guidelineFive = guidelineFive;
    this.guidelineFour = guidelineFour;
    this.guidelineOne = guidelineOne;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.guidelineThree = guidelineThree;
    this.guidelineTwo = guidelineTwo;
    this.layerOne = layerOne;
    this.layerTwo = layerTwo;
    this.titleFour = titleFour;
    this.titleOne = titleOne;
    this.titleThree = titleThree;
    this.titleTwo = titleTwo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RoundCardBinding2 bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Guidelines are checked from one to five in order. With guidelineTwo and guidelineFive both
      // missing, the message names guidelineTwo's id.
      id = ViewIds.round_card_guideline_one;
      Guideline guidelineOne = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineOne == null) {
        break missingId;
      }

      id = ViewIds.round_card_guideline_two;
      Guideline guidelineTwo = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineTwo == null) {
        break missingId;
      }

      id = ViewIds.round_card_guideline_three;
      Guideline guidelineThree = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineThree == null) {
        break missingId;
      }

      id = ViewIds.round_card_guideline_four;
      Guideline guidelineFour = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineFour == null) {
        break missingId;
      }

      id = ViewIds.round_card_guideline_five;
      Guideline guidelineFive = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineFive == null) {
        break missingId;
      }

      id = ViewIds.round_card_layer_one;
      Layer layerOne = (Layer) ViewBindings.findChildViewById(rootView, id);
      if (layerOne == null) {
        break missingId;
      }

      id = ViewIds.round_card_layer_two;
      Layer layerTwo = (Layer) ViewBindings.findChildViewById(rootView, id);
      if (layerTwo == null) {
        break missingId;
      }

      id = ViewIds.round_card_image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Cast without a lookup, because findChildViewById searches only below the root. A root that
      // is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout innerLayout = (ConstraintLayout) rootView;

      id = ViewIds.round_card_title_one;
      AppCompatTextView titleOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      id = ViewIds.round_card_title_two;
      AppCompatTextView titleTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTwo == null) {
        break missingId;
      }

      id = ViewIds.round_card_title_three;
      AppCompatTextView titleThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleThree == null) {
        break missingId;
      }

      id = ViewIds.round_card_title_four;
      AppCompatTextView titleFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleFour == null) {
        break missingId;
      }

      id = ViewIds.round_card_one;
      // A view at this id of another class fails the cast with ClassCastException rather than
      // taking the missing-view path.
      DJRoundConstraintLayout cardOne = (DJRoundConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = ViewIds.round_card_two;
      DJRoundConstraintLayout cardTwo = (DJRoundConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      // Every argument here has passed its null check. rootView and innerLayout are the same
      // object, passed twice.
      return new RoundCardBinding2((ConstraintLayout) rootView, image, innerLayout, guidelineFive,
          guidelineFour, guidelineOne, cardOne, cardTwo, guidelineThree, guidelineTwo, layerOne,
          layerTwo, titleFour, titleOne, titleThree, titleTwo);
    }
    // id still holds the lookup that failed. The message appends its package:type/name resource
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

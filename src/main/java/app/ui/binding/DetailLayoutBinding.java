/*
 * Binds a detail screen made of a title, seven images, three rounded cards, a scroll view, four
 * spaces and five text views. There is no inflate method, so the caller passes an already inflated
 * tree to bind. bind runs twenty-one lookups beneath that root in a fixed order. The first one
 * that finds nothing ends the search and is reported by resource name, so a binding exists only
 * when every field was found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class DetailLayoutBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DJRoundTextView titleView;

  /**
   * imageOne to imageSeven each have their own id, and all seven must be present for bind to
   * succeed.
   */
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final ImageView imageSix;

  @NonNull
  public final ImageView imageSeven;

  /**
   * The three cards are found beneath the root like every other field, rather than being the root.
   */
  @NonNull
  public final DJRoundConstraintLayout cardOne;

  @NonNull
  public final DJRoundConstraintLayout cardTwo;

  @NonNull
  public final DJRoundConstraintLayout cardThree;

  /**
   * The scroll view sits beneath the root and is not the root itself, so getRoot returns the
   * ConstraintLayout, not this.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The four Space views are required as well; taking one out of the layout makes bind throw even
   * though a Space draws nothing.
   */
  @NonNull
  public final Space spaceOne;

  @NonNull
  public final Space spaceTwo;

  @NonNull
  public final Space spaceThree;

  @NonNull
  public final Space spaceFour;

  /**
   * The five text views are looked up last, in order from textOne to textFive.
   */
  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final AppCompatTextView textTwo;

  @NonNull
  public final AppCompatTextView textThree;

  @NonNull
  public final AppCompatTextView textFour;

  @NonNull
  public final AppCompatTextView textFive;

  /**
   * Private, so bind is the only way in, and bind passes only views it actually found.
   */
  private DetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull DJRoundTextView titleView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull ImageView imageThree, @NonNull ImageView imageFour,
      @NonNull ImageView imageFive, @NonNull ImageView imageSix, @NonNull ImageView imageSeven,
      @NonNull DJRoundConstraintLayout cardOne, @NonNull DJRoundConstraintLayout cardTwo,
      @NonNull DJRoundConstraintLayout cardThree, @NonNull NestedScrollView scrollView,
      @NonNull Space spaceOne, @NonNull Space spaceTwo, @NonNull Space spaceThree,
      @NonNull Space spaceFour, @NonNull AppCompatTextView textOne,
      @NonNull AppCompatTextView textTwo, @NonNull AppCompatTextView textThree,
      @NonNull AppCompatTextView textFour, @NonNull AppCompatTextView textFive) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.scrollView = scrollView;
    this.spaceOne = spaceOne;
    this.spaceTwo = spaceTwo;
    this.spaceThree = spaceThree;
    this.spaceFour = spaceFour;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutBinding bind(@NonNull View rootView) {
    // Every lookup assigns id before it searches, so after a break id names exactly the first view
    // that was not found.
    int id;
    missingId: {
      // This order decides which view is reported: if both detailImageTwo and detailTextOne are
      // absent, only detailImageTwo appears in the message, because the search stops there.
      id = ViewIds.detailTitle;
      DJRoundTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.detailImageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.detailImageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.detailImageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.detailImageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = ViewIds.detailImageFive;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = ViewIds.detailImageSix;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = ViewIds.detailImageSeven;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = ViewIds.detailCardOne;
      DJRoundConstraintLayout cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = ViewIds.detailCardTwo;
      DJRoundConstraintLayout cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = ViewIds.detailCardThree;
      DJRoundConstraintLayout cardThree = ViewBindings.findChildViewById(rootView, id);
      if (cardThree == null) {
        break missingId;
      }

      id = ViewIds.detailScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.detailSpaceOne;
      Space spaceOne = ViewBindings.findChildViewById(rootView, id);
      if (spaceOne == null) {
        break missingId;
      }

      id = ViewIds.detailSpaceTwo;
      Space spaceTwo = ViewBindings.findChildViewById(rootView, id);
      if (spaceTwo == null) {
        break missingId;
      }

      id = ViewIds.detailSpaceThree;
      Space spaceThree = ViewBindings.findChildViewById(rootView, id);
      if (spaceThree == null) {
        break missingId;
      }

      id = ViewIds.detailSpaceFour;
      Space spaceFour = ViewBindings.findChildViewById(rootView, id);
      if (spaceFour == null) {
        break missingId;
      }

      id = ViewIds.detailTextOne;
      AppCompatTextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.detailTextTwo;
      AppCompatTextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ViewIds.detailTextThree;
      AppCompatTextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.detailTextFour;
      AppCompatTextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = ViewIds.detailTextFive;
      AppCompatTextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // All twenty-one lookups succeeded; the root is cast rather than searched for, so a root
      // that is not a ConstraintLayout throws ClassCastException here.
      return new DetailLayoutBinding((ConstraintLayout) rootView, titleView, imageOne, imageTwo,
          imageThree, imageFour, imageFive, imageSix, imageSeven, cardOne, cardTwo, cardThree,
          scrollView, spaceOne, spaceTwo, spaceThree, spaceFour, textOne, textTwo, textThree,
          textFour, textFive);
    }
    // Reached only through a break; getResourceName turns the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

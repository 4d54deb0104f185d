/*
 * Binds the exercise screen's view tree. bind looks up forty-three child views by id in a fixed
 * order and wraps one included sub-layout in its own SpacedImageTextBinding. It then passes
 * everything to a private constructor that stores each one in a public final field, so callers
 * read fields instead of repeating view lookups. Lookup stops at the first absent id, and bind
 * turns it into an exception carrying that id's resource name, so every looked-up child in a
 * returned binding is non-null. The root must be a ConstraintLayout, and getRoot hands it back
 * unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.process.view.ProgressLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.DashProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExerciseScreenBinding implements ViewBinding {
  /**
   * Holds the same object as contentLayout; it is private and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final FloatingActionButton fabAction;

  @NonNull
  public final ActionPlayView actionPlayView;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView bannerImage;

  /**
   * Not a child view: bind fills this with the root itself, so it and getRoot refer to one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Barrier contentBarrier;

  /**
   * Holds a nested binding, not a view. It is built by passing the included layout's root view to
   * SpacedImageTextBinding.bind, and its own fields reach the views inside that layout.
   */
  @NonNull
  public final SpacedImageTextBinding includedBar;

  /**
   * Typed by the imported ProgressLayout. A second class with the same simple name is held further
   * down, which is why that one is written fully qualified.
   */
  @NonNull
  public final ProgressLayout progressLayout;

  @NonNull
  public final ImageView stepImage;

  @NonNull
  public final AppCompatImageView tipIcon;

  @NonNull
  public final ImageView hintImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView countText;

  /**
   * Guidelines, like the Barrier and the Spaces, are views in the hierarchy with ids. They are
   * looked up and required exactly like the visible widgets, so removing one from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final DashProgressBar dashProgress;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView progressText;

  /**
   * Fully qualified because its simple name clashes with the imported ProgressLayout used for
   * progressLayout.
   */
  @NonNull
  public final splits.splitstraining.dothesplits.splitsin30days.views.ProgressLayout splitProgressLayout;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceStart;

  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final FrameLayout overlayLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  /**
   * Private, so only bind creates instances. It stores its arguments without checking them and
   * relies on bind having already rejected any missing view.
   */
  private ExerciseScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull FrameLayout container,
      @NonNull ImageView logoImage, @NonNull ImageView avatarImage,
      @NonNull FloatingActionButton fabAction, @NonNull ActionPlayView actionPlayView,
      @NonNull ImageButton nextButton, @NonNull ImageView previewImage,
      @NonNull ImageView thumbnailImage, @NonNull ImageButton menuButton,
      @NonNull ImageView badgeImage, @NonNull ImageView iconImage, @NonNull ImageView statusImage,
      @NonNull ImageView arrowImage, @NonNull ImageView bannerImage,
      @NonNull ConstraintLayout contentLayout, @NonNull Barrier contentBarrier,
      @NonNull SpacedImageTextBinding includedBar, @NonNull ProgressLayout progressLayout,
      @NonNull ImageView stepImage, @NonNull AppCompatImageView tipIcon,
      @NonNull ImageView hintImage, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull ProgressBar loadingBar, @NonNull LinearLayout infoLayout,
      @NonNull TextView durationText, @NonNull TextView countText,
      @NonNull Guideline topGuideline, @NonNull Guideline middleGuideline,
      @NonNull Guideline bottomGuideline, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull DashProgressBar dashProgress,
      @NonNull TextView dayText, @NonNull TextView progressText,
      @NonNull splits.splitstraining.dothesplits.splitsin30days.views.ProgressLayout splitProgressLayout,
      @NonNull Space spaceTop,
      @NonNull Space spaceBottom, @NonNull Space spaceStart, @NonNull Space spaceEnd,
      @NonNull FrameLayout overlayLayout, @NonNull View divider, @NonNull View separator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.logoImage = logoImage;
    this.avatarImage = avatarImage;
    this.fabAction = fabAction;
    this.actionPlayView = actionPlayView;
    this.nextButton = nextButton;
    this.previewImage = previewImage;
    this.thumbnailImage = thumbnailImage;
    this.menuButton = menuButton;
    this.badgeImage = badgeImage;
    this.iconImage = iconImage;
    this.statusImage = statusImage;
    this.arrowImage = arrowImage;
    this.bannerImage = bannerImage;
    this.contentLayout = contentLayout;
    this.contentBarrier = contentBarrier;
    this.includedBar = includedBar;
    this.progressLayout = progressLayout;
    this.stepImage = stepImage;
    this.tipIcon = tipIcon;
    this.hintImage = hintImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.loadingBar = loadingBar;
    this.infoLayout = infoLayout;
    this.durationText = durationText;
    this.countText = countText;
    this.topGuideline = topGuideline;
    this.middleGuideline = middleGuideline;
    this.bottomGuideline = bottomGuideline;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.dashProgress = dashProgress;
    this.dayText = dayText;
    this.progressText = progressText;
    this.splitProgressLayout = splitProgressLayout;
    this.spaceTop = spaceTop;
    this.spaceBottom = spaceBottom;
    this.spaceStart = spaceStart;
    this.spaceEnd = spaceEnd;
    this.overlayLayout = overlayLayout;
    this.divider = divider;
    this.separator = separator;
  }

  /**
   * Finds each required child of rootView by id, in the order the fields are declared. It returns
   * a populated binding, or throws as soon as one child is absent; lookups after the first missing
   * one are never attempted.
   */
  @NonNull
  public static ExerciseScreenBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, when the labeled block is left early, it still holds
    // the id that failed.
    int id;
    // Any break leaves this labeled block and falls through to the exception below; the only
    // normal exit is the return at its end.
    missingId: {
      // findChildViewById yields null when no child of rootView carries this id; each null check
      // that follows jumps straight to the exception.
      id = ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ViewIds.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.fabAction;
      FloatingActionButton fabAction = ViewBindings.findChildViewById(rootView, id);
      if (fabAction == null) {
        break missingId;
      }

      id = ViewIds.actionPlayView;
      ActionPlayView actionPlayView = ViewBindings.findChildViewById(rootView, id);
      if (actionPlayView == null) {
        break missingId;
      }

      id = ViewIds.nextButton;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = ViewIds.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = ViewIds.thumbnailImage;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = ViewIds.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = ViewIds.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = ViewIds.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ViewIds.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // No lookup happens here: the root itself becomes contentLayout, and id keeps the previous
      // lookup's value until the next assignment. The cast throws a ClassCastException for a root
      // of any other layout type, before any later id can be reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.contentBarrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      // The included layout's root is fetched as a plain View because only its presence is checked
      // here; the views inside it are resolved by the nested binding.
      id = ViewIds.includedBar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view; any
      // exception it raises propagates out of this method unchanged.
      SpacedImageTextBinding binding_includedBar = SpacedImageTextBinding.bind(includedBar);

      id = ViewIds.progressLayout;
      ProgressLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ViewIds.stepImage;
      ImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      id = ViewIds.tipIcon;
      AppCompatImageView tipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipIcon == null) {
        break missingId;
      }

      id = ViewIds.hintImage;
      ImageView hintImage = ViewBindings.findChildViewById(rootView, id);
      if (hintImage == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ViewIds.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = ViewIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ViewIds.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = ViewIds.middleGuideline;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = ViewIds.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = ViewIds.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ViewIds.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ViewIds.dashProgress;
      DashProgressBar dashProgress = ViewBindings.findChildViewById(rootView, id);
      if (dashProgress == null) {
        break missingId;
      }

      id = ViewIds.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = ViewIds.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // Uses the fully qualified type for the same name clash as its field.
      id = ViewIds.splitProgressLayout;
      splits.splitstraining.dothesplits.splitsin30days.views.ProgressLayout splitProgressLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (splitProgressLayout == null) {
        break missingId;
      }

      id = ViewIds.spaceTop;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = ViewIds.spaceBottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = ViewIds.spaceStart;
      Space spaceStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceStart == null) {
        break missingId;
      }

      id = ViewIds.spaceEnd;
      Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = ViewIds.overlayLayout;
      FrameLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      // divider and separator are typed as plain View, so a child of any widget class under these
      // ids satisfies the lookup.
      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The arguments must stay in the constructor's parameter order. Many share a type, such as
      // the ImageViews, Guidelines and Spaces, so a swap would still compile but bind the wrong
      // view to a field.
      return new ExerciseScreenBinding((ConstraintLayout) rootView, backButton, container,
          logoImage, avatarImage, fabAction, actionPlayView, nextButton, previewImage,
          thumbnailImage, menuButton, badgeImage, iconImage, statusImage, arrowImage, bannerImage,
          contentLayout, contentBarrier, binding_includedBar, progressLayout, stepImage, tipIcon,
          hintImage, titleText, subtitleText, loadingBar, infoLayout, durationText, countText,
          topGuideline, middleGuideline, bottomGuideline, startGuideline, endGuideline,
          dashProgress, dayText, progressText, splitProgressLayout, spaceTop, spaceBottom,
          spaceStart, spaceEnd, overlayLayout, divider, separator);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message, and throws Resources.NotFoundException if the id is not a known resource. Example:
    // if only dashProgress is missing, every lookup after it is skipped and the message names
    // dashProgress's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with a required
    // view absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

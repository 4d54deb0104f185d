/*
 * Gives typed access to the views of the home layout, whose root is a ConstraintLayout. inflate
 * builds the tree from LayoutIds.home and passes it to bind; bind can also wrap a tree inflated
 * elsewhere. bind resolves twenty child views by id in a fixed order and throws on the first
 * absent one, naming its resource. Otherwise it builds one immutable holder whose public fields
 * callers read. The root also fills contentLayout, so both references point at the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import resourceids.LayoutIds;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView;
import splits.splitstraining.dothesplits.splitsin30days.views.WeekCalendarView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Layout home.xml. */
public final class HomeBinding implements ViewBinding {
  /**
   * The inflated or given root view, returned by getRoot; it is the same object stored in
   * contentLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Every public field is set once by bind to a view that was found, so none is null on a built
   * instance.
   */
  @NonNull
  public final WeekCalendarView weekCalendar;

  @NonNull
  public final LottieAnimationView primaryAnimation;

  @NonNull
  public final LottieAnimationView secondaryAnimation;

  @NonNull
  public final ImmersiveView immersiveView;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final Layer contentLayer;

  @NonNull
  public final FrameLayout container;

  /**
   * Not looked up by id: bind assigns the root view itself here, so contentLayout and getRoot()
   * are the same object for every instance.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * All six Space children are required lookups; if any is removed from the layout, bind throws
   * just as it would for a visible view.
   */
  @NonNull
  public final Space firstSpacer;

  @NonNull
  public final Space secondSpacer;

  @NonNull
  public final Space thirdSpacer;

  @NonNull
  public final Space fourthSpacer;

  @NonNull
  public final Space fifthSpacer;

  @NonNull
  public final Space sixthSpacer;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView dayText;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * Private, so bind is the only creator and passes only views its lookups returned.
   */
  private HomeBinding(@NonNull ConstraintLayout root, @NonNull WeekCalendarView weekCalendar,
      @NonNull LottieAnimationView primaryAnimation,
      @NonNull LottieAnimationView secondaryAnimation, @NonNull ImmersiveView immersiveView,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatImageView imageThree, @NonNull Layer contentLayer,
      @NonNull FrameLayout container, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatTextView titleText, @NonNull Space firstSpacer, @NonNull Space secondSpacer,
      @NonNull Space thirdSpacer, @NonNull Space fourthSpacer, @NonNull Space fifthSpacer,
      @NonNull Space sixthSpacer, @NonNull AppCompatTextView statusText,
      @NonNull AppCompatTextView dateText, @NonNull AppCompatTextView dayText,
      @NonNull AppCompatTextView valueText) {
    this.root = root;
    this.weekCalendar = weekCalendar;
    this.primaryAnimation = primaryAnimation;
    this.secondaryAnimation = secondaryAnimation;
    this.immersiveView = immersiveView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.contentLayer = contentLayer;
    this.container = container;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.firstSpacer = firstSpacer;
    this.secondSpacer = secondSpacer;
    this.thirdSpacer = thirdSpacer;
    this.fourthSpacer = fourthSpacer;
    this.fifthSpacer = fifthSpacer;
    this.sixthSpacer = sixthSpacer;
    this.statusText = statusText;
    this.dateText = dateText;
    this.dayText = dayText;
    this.valueText = valueText;
  }

  /**
   * Returns the view passed to bind, the top of the whole tree held by this binding.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached;
   * it is the same as the three-argument form with null and false.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, since inflating with true would
    // return the parent, while parent can still supply layout params. Attaching is done by hand
    // below, so bind always receives the layout's own root.
    final View view = inflater.inflate(LayoutIds.home, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }

    return bind(view);
  }

  /**
   * Lookups stop at the first null. For example, if week_calendar through container are all found
   * but home_title is absent, id holds home_title when the block is left, and the exception names
   * that entry.
   */
  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      id = ViewIds.week_calendar;
      WeekCalendarView weekCalendar = ViewBindings.findChildViewById(rootView, id);
      if (weekCalendar == null) {
        break missingId;
      }

      id = ViewIds.primary_animation;
      LottieAnimationView primaryAnimation = ViewBindings.findChildViewById(rootView, id);
      if (primaryAnimation == null) {
        break missingId;
      }

      id = ViewIds.secondary_animation;
      LottieAnimationView secondaryAnimation = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAnimation == null) {
        break missingId;
      }

      id = ViewIds.immersive_view;
      ImmersiveView immersiveView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveView == null) {
        break missingId;
      }

      id = ViewIds.home_image_one;
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.home_image_two;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.home_image_three;
      AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.content_layer;
      Layer contentLayer = ViewBindings.findChildViewById(rootView, id);
      if (contentLayer == null) {
        break missingId;
      }

      id = ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // This cast runs partway through the sequence. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here once the nine earlier lookups have succeeded,
      // even if home_title or later ids are also missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.home_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.first_spacer;
      Space firstSpacer = ViewBindings.findChildViewById(rootView, id);
      if (firstSpacer == null) {
        break missingId;
      }

      id = ViewIds.second_spacer;
      Space secondSpacer = ViewBindings.findChildViewById(rootView, id);
      if (secondSpacer == null) {
        break missingId;
      }

      id = ViewIds.third_spacer;
      Space thirdSpacer = ViewBindings.findChildViewById(rootView, id);
      if (thirdSpacer == null) {
        break missingId;
      }

      id = ViewIds.fourth_spacer;
      Space fourthSpacer = ViewBindings.findChildViewById(rootView, id);
      if (fourthSpacer == null) {
        break missingId;
      }

      id = ViewIds.fifth_spacer;
      Space fifthSpacer = ViewBindings.findChildViewById(rootView, id);
      if (fifthSpacer == null) {
        break missingId;
      }

      id = ViewIds.sixth_spacer;
      Space sixthSpacer = ViewBindings.findChildViewById(rootView, id);
      if (sixthSpacer == null) {
        break missingId;
      }

      id = ViewIds.status_text;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.date_text;
      AppCompatTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = ViewIds.day_text;
      AppCompatTextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = ViewIds.home_value_text;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views; the root is cast again for the
      // private root field.
      return new HomeBinding((ConstraintLayout) rootView, weekCalendar, primaryAnimation,
          secondaryAnimation, immersiveView, imageOne, imageTwo, imageThree, contentLayer,
          container, contentLayout, titleText, firstSpacer, secondSpacer, thirdSpacer, fourthSpacer,
          fifthSpacer, sixthSpacer, statusText, dateText, dayText, valueText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so
    // the error shows which required view is missing.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

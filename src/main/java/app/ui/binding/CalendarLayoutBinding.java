/*
 * Wraps a calendar layout whose views are already inflated elsewhere, since there is no inflate
 * method. bind finds the picker and then the round view beneath the given root, and wraps them
 * with the root cast to ConstraintLayout. The constructor is private and only bind calls it, so
 * every field of a binding is set and non-null.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.CustomCalendarPickerView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundView;

public final class CalendarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomCalendarPickerView calendarPicker;

  @NonNull
  public final DJRoundView roundView;

  private CalendarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCalendarPickerView calendarPicker, @NonNull DJRoundView roundView) {
    this.rootView = rootView;
    this.calendarPicker = calendarPicker;
    this.roundView = roundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarLayoutBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so once the labelled block is left by a break it still
    // holds the id that was not found.
    int id;
    missingId: {
      id = ViewIds.calendarPicker;
      CustomCalendarPickerView calendarPicker = ViewBindings.findChildViewById(rootView, id);
      if (calendarPicker == null) {
        break missingId;
      }

      id = ViewIds.calendarRoundView;
      DJRoundView roundView = ViewBindings.findChildViewById(rootView, id);
      if (roundView == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root of any other type throws ClassCastException
      // here instead of the missing-view error.
      return new CalendarLayoutBinding((ConstraintLayout) rootView, calendarPicker, roundView);
    }
    // Reached only through a break; getResourceName turns the failed int id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

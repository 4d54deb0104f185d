/*
 * Gives typed access to an already inflated form layout: its title, input field, subtitle and
 * action views. The private constructor means bind is the only way to get an instance. bind looks
 * up each child by id and either returns a binding with all four filled in or throws, naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTextFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView actionText;

  private EditTextFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull EditText inputField, @NonNull TextView subtitleText, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.inputField = inputField;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextFormBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id of the view that was
    // missing.
    int id;
    missingId: {
      id = ViewIds.formTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.formInputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.formSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.formActionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a missing child is reported even
      // when the root has the wrong type; otherwise a root that is not a ConstraintLayout fails
      // here with a ClassCastException.
      return new EditTextFormBinding((ConstraintLayout) rootView, titleText, inputField,
          subtitleText, actionText);
    }
    // Example: the title is found but the input field is absent, so id still equals
    // ViewIds.formInputField and that resource's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a card layout whose root is a ConstraintLayout, holding typed references to its icon,
 * title, description and a text view found under the tv_desc id. The static bind method is the
 * only way to build an instance. It looks up each child by id and stops at the first one that is
 * absent, reporting it by resource name. If all are found, it passes every reference to the
 * private constructor, so no field of a built instance is null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  /**
   * Holds the same object as rootView, because bind passes the root layout for both constructor
   * arguments.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatTextView tvDescription;

  /**
   * Filled from the view with id tv_desc, not from an id matching this field's name.
   */
  @NonNull
  public final TextView tvRed;

  private CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvTitle,
      @NonNull AppCompatTextView tvDescription, @NonNull TextView tvRed) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
    this.tvRed = tvRed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // The labeled block gives every failed lookup one shared exit, so reaching the code after it
    // means id still holds the id of the view that was not found.
    missingId: {
      id = ViewIds.img_card_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // The root view itself doubles as the root layout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = ViewIds.tv_card_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_card_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = ViewIds.tv_desc;
      TextView tvRed = ViewBindings.findChildViewById(rootView, id);
      if (tvRed == null) {
        break missingId;
      }

      // This is the only success path; a root that is not a ConstraintLayout has already failed at
      // the cast above with ClassCastException, not with this method's NullPointerException.
      return new CardItemBinding(rootLayout, imgIcon, rootLayout, tvTitle,
          tvDescription, tvRed);
    }
    // getResourceName turns the numeric id into a full package:type/entry name, so a missing title
    // gives a message ending in ":id/tv_card_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

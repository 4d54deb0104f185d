/*
 * Binds a list-item layout: it takes an already inflated ConstraintLayout root and exposes its
 * guideline, nested RecyclerView and two text views as final fields. bind returns a binding only
 * when all four are found, and otherwise throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class ListItemBinding2 implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final Guideline guideline;

  public final RecyclerView recyclerView;

  public final TextView textOne;

  public final TextView textTwo;

  private ListItemBinding2(ConstraintLayout rootView, Guideline guideline,
      RecyclerView recyclerView, TextView textOne, TextView textTwo) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemBinding2 bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run guideline, list, then both texts. For example, with textOne and textTwo both
      // absent, the message names only textOne's id.
      id = ViewIds.list_item_guideline;
      Guideline guideline = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.list_item_recycler_view;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.list_item_text_one;
      TextView textOne = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.list_item_text_two;
      TextView textTwo = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      return new ListItemBinding2((ConstraintLayout) rootView, guideline, recyclerView, textOne,
          textTwo);
    }
    // Reached only by a break. getResourceName throws Resources.NotFoundException if id has no
    // resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

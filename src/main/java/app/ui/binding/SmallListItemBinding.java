/*
 * Binds a small list-item layout: it takes an already inflated ConstraintLayout root and exposes
 * its guideline, nested RecyclerView and one text view as final fields. bind builds the binding
 * only when all three children are found, and otherwise throws with the first missing id's
 * resource name.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class SmallListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Guideline guideline;

  public final RecyclerView recyclerView;

  public final TextView text;

  private SmallListItemBinding(ConstraintLayout rootView, Guideline guideline,
      RecyclerView recyclerView, TextView text) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.text = text;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks run guideline, list, then text. If the list and the text are both absent, only the
   * list's id is reported.
   */
  public static SmallListItemBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.small_list_item_guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.small_list_item_recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.small_list_item_text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new SmallListItemBinding((ConstraintLayout) rootView, guideline, recyclerView, text);
    }
    // id is left on the lookup that returned null. getResourceName throws
    // Resources.NotFoundException if that id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

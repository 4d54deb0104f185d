/*
 * Wraps a ConstraintLayout root holding a RecyclerView, a guideline, two spaces and a title
 * TextView, each found by id once in bind and exposed as a public final field. bind checks the
 * five views in declaration order. It either returns a binding with all of them or throws a
 * NullPointerException naming the first id with no matching child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListLayoutBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Space spaceStart;

  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final TextView titleText;

  private ListLayoutBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Guideline guideline,
      @NonNull Space spaceStart, @NonNull Space spaceEnd, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.guideline = guideline;
    this.spaceStart = spaceStart;
    this.spaceEnd = spaceEnd;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutBinding2 bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label skips the return and leaves id set to the lookup that failed.
    missingId: {
      id = ViewIds.listRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The guideline and the two spaces draw nothing but are still required; a layout that drops
      // one of them makes bind throw.
      id = ViewIds.listGuideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.listSpaceStart;
      Space spaceStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceStart == null) {
        break missingId;
      }

      id = ViewIds.listSpaceEnd;
      Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = ViewIds.listTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast happens only after all five lookups succeed, so a missing child is reported
      // even when the root has the wrong type.
      return new ListLayoutBinding2((ConstraintLayout) rootView, recyclerView, guideline,
          spaceStart, spaceEnd, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the main screen layout: inflate builds the tree, bind resolves six required views in a
 * fixed order and throws with the first absent id, and the constructor stores them. The first view
 * found is passed to IncludedBarBinding.bind, so the search bar is exposed as a nested binding
 * rather than as a plain view. It is bound before any other lookup runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  /**
   * Built from the view found under ViewIds.searchBar, not looked up field by field here.
   */
  public final IncludedBarBinding searchBar;

  public final AppBarLayout appBar;

  public final Toolbar toolbar;

  public final RecyclerView recyclerView;

  public final FloatingActionButton fab;

  public final CoordinatorLayout coordinator;

  private MainScreenBinding(final ConstraintLayout rootLayout, final IncludedBarBinding searchBar,
      final AppBarLayout appBar, final Toolbar toolbar, final RecyclerView recyclerView,
      final FloatingActionButton fab, final CoordinatorLayout coordinator) {
    this.rootLayout = rootLayout;
    this.searchBar = searchBar;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.fab = fab;
    this.coordinator = coordinator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // id always holds the lookup in progress; if toolbar were absent, searchBar and appBar would
    // already be found and the message would name the resource for ViewIds.toolbar.
    missingId: {
      id = ViewIds.searchBar;
      final View searchBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (searchBarRoot == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, so any exception it throws leaves this
      // method at once and the later ids are never looked up.
      final IncludedBarBinding searchBar = IncludedBarBinding.bind(searchBarRoot);

      id = ViewIds.appBarLayout;
      // The implicit cast to AppBarLayout throws ClassCastException if the view with this id has
      // another type.
      final AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      final Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.fab;
      final FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ViewIds.coordinator;
      final CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all six lookups pass; a root of another type
      // throws ClassCastException rather than the missing-view exception.
      return new MainScreenBinding((ConstraintLayout) rootView, searchBar, appBar, toolbar,
          recyclerView, fab, coordinator);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only supplies layout parameters here; the addView below does the attaching when
    // asked.
    final View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a failed bind leaves the root inside parent.
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Binds a ConstraintLayout root holding a RecyclerView and a toolbar, checking the list before the
 * toolbar, so a layout lacking both reports the list's id.
 */
package app.ui.binding;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ToolbarListBinding implements ViewBinding {

	private final ConstraintLayout rootView;

	public final RecyclerView recyclerView;

	public final Toolbar toolbar;

	private ToolbarListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
			@NonNull Toolbar toolbar) {
		this.rootView = rootView;
		this.recyclerView = recyclerView;
		this.toolbar = toolbar;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ToolbarListBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first view that is missing.
		int id;
		missingId: {
			id = ViewIds.listRecyclerView;
			RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = ViewIds.toolbar;
			// The Toolbar type is the AppCompat one imported here, so a framework
			// android.widget.Toolbar under this id fails the cast.
			Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) {
				break missingId;
			}

			// The root cast runs last; a root that is not a ConstraintLayout fails with
			// ClassCastException only once both children have been found.
			return new ToolbarListBinding((ConstraintLayout) rootView, recyclerView, toolbar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

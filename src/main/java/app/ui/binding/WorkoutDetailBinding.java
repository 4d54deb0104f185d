/*
 * Binds a workout detail layout with a ConstraintLayout root to final fields for eleven views
 * found by id, plus container, which is the root itself. bind finds each id beneath the root in a
 * fixed order and throws on the first one missing, naming it by resource name. The private
 * constructor only stores the results.
 */
package app.ui.binding;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundLinearLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class WorkoutDetailBinding implements ViewBinding {

	/**
	 * Same object as container; getRoot returns it.
	 */
	private final ConstraintLayout rootView;

	/**
	 * Filled from rootView itself rather than by id, so it duplicates getRoot.
	 */
	public final ConstraintLayout container;

	@NonNull
	public final View divider;

	@NonNull
	public final ConstraintLayout headerLayout;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final AppCompatImageView headerImage;

	@NonNull
	public final DJRoundTextView durationText;

	@NonNull
	public final AppCompatTextView dayText;

	@NonNull
	public final AppCompatTextView countText;

	@NonNull
	public final AppCompatTextView labelText;

	@NonNull
	public final DJRoundTextView hintText;

	@NonNull
	public final AppCompatTextView statusText;

	@NonNull
	public final DJRoundLinearLayout contentLayout;

	/**
	 * Positional parameters, several of one type (four AppCompatTextView, two DJRoundTextView,
	 * three ConstraintLayout including the root), so a swap at the call in bind still compiles but
	 * binds the wrong views.
	 */
	private WorkoutDetailBinding(
		@NonNull ConstraintLayout rootView,
		@NonNull AppCompatImageView headerImage,
		@NonNull ConstraintLayout headerLayout,
		@NonNull DJRoundLinearLayout contentLayout,
		@NonNull ConstraintLayout container,
		@NonNull View divider,
		@NonNull RecyclerView recyclerView,
		@NonNull DJRoundTextView durationText,
		@NonNull AppCompatTextView dayText,
		@NonNull AppCompatTextView countText,
		@NonNull AppCompatTextView labelText,
		@NonNull DJRoundTextView hintText,
		@NonNull AppCompatTextView statusText) {
		this.rootView = rootView;
		this.headerImage = headerImage;
		this.headerLayout = headerLayout;
		this.contentLayout = contentLayout;
		this.container = container;
		this.divider = divider;
		this.recyclerView = recyclerView;
		this.durationText = durationText;
		this.dayText = dayText;
		this.countText = countText;
		this.labelText = labelText;
		this.hintText = hintText;
		this.statusText = statusText;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static WorkoutDetailBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first view that is missing.
		int id;
		missingId: {
			id = ViewIds.headerImage;
			AppCompatImageView headerImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
			if (headerImage == null) {
				break missingId;
			}

			id = ViewIds.headerLayout;
			ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
			if (headerLayout == null) {
				break missingId;
			}

			// Looked up by detailContentLayout, so this contentLayout is unrelated to the one
			// HomeScreenBinding finds by homeContentLayout.
			id = ViewIds.detailContentLayout;
			DJRoundLinearLayout contentLayout = (DJRoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			// This cast sits after three lookups, so a root of the wrong type is detected only
			// once headerImage, headerLayout and the content layout have been found; if one of
			// those is missing, that is reported first.
			ConstraintLayout container = (ConstraintLayout) rootView;

			id = ViewIds.divider;
			// Uses the same divider id as ExercisesListBinding; the lookup is confined to views
			// beneath this root, so only a divider inside this layout can match.
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			id = ViewIds.detailRecyclerView;
			RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = ViewIds.durationText;
			DJRoundTextView durationText = (DJRoundTextView) ViewBindings.findChildViewById(rootView, id);
			if (durationText == null) {
				break missingId;
			}

			id = ViewIds.dayText;
			AppCompatTextView dayText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
			if (dayText == null) {
				break missingId;
			}

			id = ViewIds.countText;
			AppCompatTextView countText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
			if (countText == null) {
				break missingId;
			}

			id = ViewIds.labelText;
			AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
			if (labelText == null) {
				break missingId;
			}

			id = ViewIds.hintText;
			DJRoundTextView hintText = (DJRoundTextView) ViewBindings.findChildViewById(rootView, id);
			if (hintText == null) {
				break missingId;
			}

			id = ViewIds.statusText;
			AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
			if (statusText == null) {
				break missingId;
			}

			// rootView is cast a second time here; it is the same object already held as
			// container.
			return new WorkoutDetailBinding((ConstraintLayout) rootView, headerImage, headerLayout, contentLayout,
					container, divider, recyclerView, durationText, dayText, countText, labelText, hintText,
					statusText);
		}
		// id still holds the value whose lookup returned null, e.g. statusText's id when every
		// view but that one was found.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}

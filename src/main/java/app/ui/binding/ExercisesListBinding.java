/*
 * Holds direct references to the required views of a list screen layout whose root must be a
 * FrameLayout. bind is the only way to build an instance. It looks up each id below the root in a
 * fixed order and stops at the first one not found, turning that id into its resource name for the
 * exception message. The private constructor just stores what bind found, so every field is final
 * and set once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class ExercisesListBinding implements androidx.viewbinding.ViewBinding {

	/**
	 * Returned by getRoot; it is the same view passed to bind, cast to FrameLayout.
	 */
	private final FrameLayout rootView;

	public final TextView titleText;

	@NonNull
	public final ActionPlayView actionPlayView;

	@NonNull
	public final ConstraintLayout infoLayout;

	@NonNull
	public final TextView levelText;

	@NonNull
	public final ImageView thumbnailImage;

	@NonNull
	public final TextView descriptionText;

	@NonNull
	public final ImageView arrowImage;

	@NonNull
	public final View divider;

	@NonNull
	public final DJRoundTextView badgeText;

	@NonNull
	public final TextView footerText;

	@NonNull
	public final Space spaceStart;

	@NonNull
	public final Space spaceEnd;

	@NonNull
	public final Space spaceTop;

	@NonNull
	public final Space spaceBottom;

	@NonNull
	public final DJRoundConstraintLayout cardLayout;

	@NonNull
	public final SearchView searchView;

	@NonNull
	public final RecyclerView exercisesList;

	/**
	 * Parameters are positional and several share a type (four TextView, two ImageView, four
	 * Space), so an argument swapped at the call in bind still compiles but wires the wrong view
	 * to a field.
	 */
	private ExercisesListBinding(
		@NonNull FrameLayout rootView,
		@NonNull RecyclerView exercisesList,
		@NonNull DJRoundConstraintLayout cardLayout,
		@NonNull TextView titleText,
		@NonNull ActionPlayView actionPlayView,
		@NonNull ConstraintLayout infoLayout,
		@NonNull TextView levelText,
		@NonNull ImageView thumbnailImage,
		@NonNull TextView descriptionText,
		@NonNull SearchView searchView,
		@NonNull ImageView arrowImage,
		@NonNull View divider,
		@NonNull DJRoundTextView badgeText,
		@NonNull TextView footerText,
		@NonNull Space spaceStart,
		@NonNull Space spaceEnd,
		@NonNull Space spaceTop,
		@NonNull Space spaceBottom) {
		this.rootView = rootView;
		this.exercisesList = exercisesList;
		this.cardLayout = cardLayout;
		this.titleText = titleText;
		this.actionPlayView = actionPlayView;
		this.infoLayout = infoLayout;
		this.levelText = levelText;
		this.thumbnailImage = thumbnailImage;
		this.descriptionText = descriptionText;
		this.searchView = searchView;
		this.arrowImage = arrowImage;
		this.divider = divider;
		this.badgeText = badgeText;
		this.footerText = footerText;
		this.spaceStart = spaceStart;
		this.spaceEnd = spaceEnd;
		this.spaceTop = spaceTop;
		this.spaceBottom = spaceBottom;
	}

	/**
	 * Narrows the ViewBinding return type to FrameLayout, so callers get the root without a cast.
	 */
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ExercisesListBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first view that is missing.
		int id;
		// Every path through the block either breaks or returns, so the code after it runs only
		// when a lookup came back null.
		missingId: {
			// Lookup order decides which id is reported when several are absent: if both
			// exercisesList and searchView are missing, the message names exercisesList's
			// resource, since its check runs first.
			id = app.ids.ViewIds.exercisesList;
			// findChildViewById searches beneath rootView and returns null when nothing matches.
			// If a view with this id exists but has another type, the cast throws
			// ClassCastException instead of the missing-id error.
			RecyclerView exercisesList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (exercisesList == null) {
				break missingId;
			}

			id = app.ids.ViewIds.exerciseCardLayout;
			DJRoundConstraintLayout cardLayout = (DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (cardLayout == null) {
				break missingId;
			}

			id = app.ids.ViewIds.exerciseTitleText;
			TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = app.ids.ViewIds.actionPlayView;
			ActionPlayView actionPlayView = (ActionPlayView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (actionPlayView == null) {
				break missingId;
			}

			id = app.ids.ViewIds.infoLayout;
			ConstraintLayout infoLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (infoLayout == null) {
				break missingId;
			}

			id = app.ids.ViewIds.levelText;
			TextView levelText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (levelText == null) {
				break missingId;
			}

			id = app.ids.ViewIds.thumbnailImage;
			ImageView thumbnailImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (thumbnailImage == null) {
				break missingId;
			}

			id = app.ids.ViewIds.descriptionText;
			TextView descriptionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (descriptionText == null) {
				break missingId;
			}

			id = app.ids.ViewIds.searchView;
			// SearchView here is the AppCompat class, so a framework android.widget.SearchView
			// under this id fails the cast.
			SearchView searchView = (SearchView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (searchView == null) {
				break missingId;
			}

			id = app.ids.ViewIds.arrowImage;
			ImageView arrowImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (arrowImage == null) {
				break missingId;
			}

			// app.ids.ViewIds.divider is also used by WorkoutDetailBinding. An id need not be
			// unique across different layouts.
			id = app.ids.ViewIds.divider;
			// No cast here because the field is declared as plain View, so any view class with
			// this id is accepted.
			View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			id = app.ids.ViewIds.badgeText;
			DJRoundTextView badgeText = (DJRoundTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (badgeText == null) {
				break missingId;
			}

			id = app.ids.ViewIds.footerText;
			TextView footerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (footerText == null) {
				break missingId;
			}

			id = app.ids.ViewIds.spaceStart;
			Space spaceStart = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (spaceStart == null) {
				break missingId;
			}

			id = app.ids.ViewIds.spaceEnd;
			Space spaceEnd = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (spaceEnd == null) {
				break missingId;
			}

			id = app.ids.ViewIds.spaceTop;
			Space spaceTop = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (spaceTop == null) {
				break missingId;
			}

			id = app.ids.ViewIds.spaceBottom;
			Space spaceBottom = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (spaceBottom == null) {
				break missingId;
			}

			// The root is cast only after all lookups succeed, so a root that is not a FrameLayout
			// fails with ClassCastException here rather than earlier.
			return new ExercisesListBinding((FrameLayout) rootView, exercisesList, cardLayout, titleText,
					actionPlayView, infoLayout, levelText, thumbnailImage, descriptionText, searchView, arrowImage,
					divider, badgeText, footerText, spaceStart, spaceEnd, spaceTop, spaceBottom);
		}
		// getResourceName turns the numeric id into its package:type/entry form for the message;
		// it throws Resources.NotFoundException instead if the id is unknown to these resources.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

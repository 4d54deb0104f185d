/*
 * Binds a home screen layout whose root is a RelativeLayout to final fields for 33 views found by
 * id, plus contentView, which is the root itself. Both inflate overloads build the layout from a
 * resource and hand the inflated view, not the parent, to bind. bind finds each required id below
 * that root in a fixed order and throws on the first one absent. The private constructor only
 * stores what bind found, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import splits.splitstraining.dothesplits.splitsin30days.views.SelectTouchCoordinatorLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundImageView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundLinearLayout;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;

public final class HomeScreenBinding implements androidx.viewbinding.ViewBinding {

	/**
	 * The root as given to bind; contentView refers to this same object.
	 */
	private final RelativeLayout rootView;

	@NonNull
	public final FrameLayout overlayFrame;

	@NonNull
	public final AppCompatImageView backgroundImage;

	/**
	 * Not looked up by id: bind fills it with rootView itself, so it and getRoot return the same
	 * RelativeLayout.
	 */
	@NonNull
	public final RelativeLayout contentView;

	@NonNull
	public final DJRoundImageView avatarImage;

	@NonNull
	public final DJRoundConstraintLayout bannerLayout;

	@NonNull
	public final LinearLayout bottomBar;

	@NonNull
	public final ConstraintLayout contentLayout;

	@NonNull
	public final AppCompatTextView hintLabel;

	@NonNull
	public final LinearLayout footerBar;

	@NonNull
	public final CollapsingToolbarLayout collapsingToolbar;

	@NonNull
	public final View titleDivider;

	@NonNull
	public final DJRoundConstraintLayout cardLayout;

	@NonNull
	public final ImageView menuIcon;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final View dividerBottom;

	/**
	 * Stored as the ViewStub itself. Once the stub is inflated it is replaced in its parent, and
	 * this field keeps pointing at the stub, which is then out of the hierarchy.
	 */
	@NonNull
	public final ViewStub viewStub;

	@NonNull
	public final View dividerTop;

	@NonNull
	public final AppCompatTextView actionLabel;

	@NonNull
	public final View emptyView;

	@NonNull
	public final ImageView searchIcon;

	@NonNull
	public final ImageView logoImage;

	@NonNull
	public final AppBarLayout appBar;

	@NonNull
	public final ImageView badgeImage;

	@NonNull
	public final ImageView closeIcon;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final RecyclerView mainRecycler;

	@NonNull
	public final SelectTouchCoordinatorLayout coordinator;

	@NonNull
	public final View spacerView;

	@NonNull
	public final ConstraintLayout statusLayout;

	@NonNull
	public final DJRoundLinearLayout sidePanel;

	@NonNull
	public final DJRoundTextView actionButton;

	@NonNull
	public final FrameLayout fragmentContainer;

	@NonNull
	public final View tabDivider;

	@NonNull
	public final ConstraintLayout tabLayout;

	/**
	 * Arguments are positional and many share a type, such as five ImageView and six plain View
	 * parameters, so swapping two at the call in bind compiles yet binds the wrong views. The
	 * parameter order here differs from both the field order and the lookup order.
	 */
	private HomeScreenBinding(
		@NonNull RelativeLayout rootView,
		@NonNull FrameLayout overlayFrame,
		@NonNull AppCompatImageView backgroundImage,
		@NonNull RelativeLayout contentView,
		@NonNull DJRoundImageView avatarImage,
		@NonNull DJRoundConstraintLayout bannerLayout,
		@NonNull LinearLayout bottomBar,
		@NonNull ConstraintLayout contentLayout,
		@NonNull AppCompatTextView hintLabel,
		@NonNull LinearLayout footerBar,
		@NonNull CollapsingToolbarLayout collapsingToolbar,
		@NonNull View titleDivider,
		@NonNull DJRoundConstraintLayout cardLayout,
		@NonNull ImageView menuIcon,
		@NonNull TextView subtitleText,
		@NonNull View dividerBottom,
		@NonNull ViewStub viewStub,
		@NonNull View dividerTop,
		@NonNull AppCompatTextView actionLabel,
		@NonNull View emptyView,
		@NonNull ImageView searchIcon,
		@NonNull ImageView logoImage,
		@NonNull AppBarLayout appBar,
		@NonNull ImageView badgeImage,
		@NonNull ImageView closeIcon,
		@NonNull TextView titleText,
		@NonNull RecyclerView mainRecycler,
		@NonNull SelectTouchCoordinatorLayout coordinator,
		@NonNull View spacerView,
		@NonNull ConstraintLayout statusLayout,
		@NonNull DJRoundLinearLayout sidePanel,
		@NonNull DJRoundTextView actionButton,
		@NonNull FrameLayout fragmentContainer,
		@NonNull View tabDivider,
		@NonNull ConstraintLayout tabLayout) {
		this.rootView = rootView;
		this.contentView = contentView;
		this.sidePanel = sidePanel;
		this.bottomBar = bottomBar;
		this.appBar = appBar;
		this.logoImage = logoImage;
		this.dividerTop = dividerTop;
		this.coordinator = coordinator;
		this.collapsingToolbar = collapsingToolbar;
		this.backgroundImage = backgroundImage;
		this.avatarImage = avatarImage;
		this.cardLayout = cardLayout;
		this.menuIcon = menuIcon;
		this.closeIcon = closeIcon;
		this.dividerBottom = dividerBottom;
		this.searchIcon = searchIcon;
		this.contentLayout = contentLayout;
		this.bannerLayout = bannerLayout;
		this.fragmentContainer = fragmentContainer;
		this.mainRecycler = mainRecycler;
		this.spacerView = spacerView;
		this.footerBar = footerBar;
		this.tabLayout = tabLayout;
		this.tabDivider = tabDivider;
		this.badgeImage = badgeImage;
		this.emptyView = emptyView;
		this.statusLayout = statusLayout;
		this.titleText = titleText;
		this.titleDivider = titleDivider;
		this.subtitleText = subtitleText;
		this.actionLabel = actionLabel;
		this.actionButton = actionButton;
		this.hintLabel = hintLabel;
		this.overlayFrame = overlayFrame;
		this.viewStub = viewStub;
	}

	/**
	 * Overrides getRoot with the narrower RelativeLayout type, returning the same root stored by
	 * bind.
	 */
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates without a parent, so the layout's root has no parent from which to take its
		// layout parameters.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {

		// attachToRoot is always false here. parent, if given, only supplies layout parameters.
		// Attaching through inflate would make it return parent instead, whereas the next lines
		// add the view themselves and keep the inflated view for bind.
		View rootView = inflater.inflate(app.ids.AppResources.ResourceIdsUpper.homeScreen, parent, false);
		if (attachToParent) {
			// Needs a non-null parent whenever attachToParent is true. The view is added before
			// bind runs, so a missing id still throws after the view has joined parent.
			parent.addView(rootView);
		}
		// bind receives the inflated root, so getRoot returns it whether or not it was attached.
		return bind(rootView);
	}

	@NonNull
	public static HomeScreenBinding bind(@NonNull View rootView) {
		// This cast runs before any lookup, so a root that is not a RelativeLayout fails with
		// ClassCastException even if every id is present, and before any missing id can be
		// reported.
		RelativeLayout contentView = (RelativeLayout) rootView;

		// Breaks out with the id of the first view that is missing.
		int id;
		missingId: {
			// Lookups run in this fixed order and the first null one decides the reported id. For
			// example, with both sidePanel and viewStub absent, only sidePanel's name appears in
			// the message.
			id = app.ids.ViewIds.sidePanel;
			// findChildViewById searches the views beneath rootView and returns null on no match.
			// A match of the wrong class fails this cast with ClassCastException rather than
			// producing the missing-id message.
			DJRoundLinearLayout sidePanel = (DJRoundLinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (sidePanel == null) {
				break missingId;
			}

			id = app.ids.ViewIds.bottomBar;
			LinearLayout bottomBar = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (bottomBar == null) {
				break missingId;
			}

			id = app.ids.ViewIds.appBar;
			AppBarLayout appBar = (AppBarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (appBar == null) {
				break missingId;
			}

			id = app.ids.ViewIds.logoImage;
			ImageView logoImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (logoImage == null) {
				break missingId;
			}

			id = app.ids.ViewIds.dividerTop;
			// Plain View fields take no cast, so any view class under this id is accepted; the
			// same goes for the other View-typed lookups such as dividerBottom and emptyView.
			View dividerTop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (dividerTop == null) {
				break missingId;
			}

			id = app.ids.ViewIds.coordinator;
			SelectTouchCoordinatorLayout coordinator = (SelectTouchCoordinatorLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (coordinator == null) {
				break missingId;
			}

			id = app.ids.ViewIds.collapsingToolbar;
			CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (collapsingToolbar == null) {
				break missingId;
			}

			id = app.ids.ViewIds.backgroundImage;
			// AppCompatImageView is required, not just ImageView; a plain ImageView under this id
			// fails the cast.
			AppCompatImageView backgroundImage = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (backgroundImage == null) {
				break missingId;
			}

			id = app.ids.ViewIds.avatarImage;
			DJRoundImageView avatarImage = (DJRoundImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (avatarImage == null) {
				break missingId;
			}

			// The id is homeCardLayout, not the exerciseCardLayout used by ExercisesListBinding,
			// though both bind to a field named cardLayout.
			id = app.ids.ViewIds.homeCardLayout;
			DJRoundConstraintLayout cardLayout = (DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (cardLayout == null) {
				break missingId;
			}

			id = app.ids.ViewIds.menuIcon;
			ImageView menuIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (menuIcon == null) {
				break missingId;
			}

			id = app.ids.ViewIds.closeIcon;
			ImageView closeIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (closeIcon == null) {
				break missingId;
			}

			id = app.ids.ViewIds.dividerBottom;
			View dividerBottom = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (dividerBottom == null) {
				break missingId;
			}

			id = app.ids.ViewIds.searchIcon;
			ImageView searchIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (searchIcon == null) {
				break missingId;
			}

			id = app.ids.ViewIds.homeContentLayout;
			ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			// bannerLayout shares its type, DJRoundConstraintLayout, with cardLayout, so these two
			// are among the arguments that a swap in the constructor call would not catch.
			id = app.ids.ViewIds.bannerLayout;
			DJRoundConstraintLayout bannerLayout = (DJRoundConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (bannerLayout == null) {
				break missingId;
			}

			id = app.ids.ViewIds.fragmentContainer;
			FrameLayout fragmentContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (fragmentContainer == null) {
				break missingId;
			}

			id = app.ids.ViewIds.mainRecycler;
			RecyclerView mainRecycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (mainRecycler == null) {
				break missingId;
			}

			id = app.ids.ViewIds.spacerView;
			View spacerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (spacerView == null) {
				break missingId;
			}

			id = app.ids.ViewIds.footerBar;
			LinearLayout footerBar = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (footerBar == null) {
				break missingId;
			}

			id = app.ids.ViewIds.tabLayout;
			ConstraintLayout tabLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) {
				break missingId;
			}

			id = app.ids.ViewIds.tabDivider;
			View tabDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (tabDivider == null) {
				break missingId;
			}

			id = app.ids.ViewIds.badgeImage;
			ImageView badgeImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (badgeImage == null) {
				break missingId;
			}

			id = app.ids.ViewIds.emptyView;
			View emptyView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (emptyView == null) {
				break missingId;
			}

			id = app.ids.ViewIds.statusLayout;
			ConstraintLayout statusLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (statusLayout == null) {
				break missingId;
			}

			id = app.ids.ViewIds.homeTitleText;
			TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = app.ids.ViewIds.titleDivider;
			View titleDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (titleDivider == null) {
				break missingId;
			}

			id = app.ids.ViewIds.subtitleText;
			TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = app.ids.ViewIds.actionLabel;
			// AppCompatTextView, not TextView, is required for actionLabel and hintLabel, while
			// titleText and subtitleText accept any TextView.
			AppCompatTextView actionLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (actionLabel == null) {
				break missingId;
			}

			id = app.ids.ViewIds.actionButton;
			// The class of actionButton is fixed by this cast, so changing the view's class in the
			// layout means changing the field type too.
			DJRoundTextView actionButton = (DJRoundTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			id = app.ids.ViewIds.hintLabel;
			AppCompatTextView hintLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (hintLabel == null) {
				break missingId;
			}

			id = app.ids.ViewIds.overlayFrame;
			FrameLayout overlayFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (overlayFrame == null) {
				break missingId;
			}

			id = app.ids.ViewIds.viewStub;
			// viewStub is the last lookup, so every other required view is known to be present
			// whenever a missing stub is reported.
			ViewStub viewStub = (ViewStub) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
			if (viewStub == null) {
				break missingId;
			}

			// Casts rootView again rather than reusing contentView; both refer to the same object,
			// whose type was checked at the start of bind.
			return new HomeScreenBinding((RelativeLayout) rootView, overlayFrame, backgroundImage, contentView,
					avatarImage, bannerLayout, bottomBar, contentLayout, hintLabel, footerBar, collapsingToolbar,
					titleDivider, cardLayout, menuIcon, subtitleText, dividerBottom, viewStub, dividerTop,
					actionLabel, emptyView, searchIcon, logoImage, appBar, badgeImage, closeIcon, titleText,
					mainRecycler, coordinator, spacerView, statusLayout, sidePanel, actionButton, fragmentContainer,
					tabDivider, tabLayout);
		}
		// Reached only by a break, with id holding the first id that came back null.
		// getResourceName gives its package:type/entry name and throws Resources.NotFoundException
		// if the id is not a known resource.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

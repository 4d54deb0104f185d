/*
 * Holds typed references to a ConstraintLayout root with a TabLayout, a Toolbar, a ViewPager2 and
 * one plain View. bind finds the four children by id in a fixed order and throws a
 * NullPointerException naming the first absent one. Nothing here connects the TabLayout to the
 * ViewPager2.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ViewIds;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cornerRadius is a plain View found under tab_divider.
   */
  @NonNull
  public final View cornerRadius;

  @NonNull
  public final TabLayout featuresText;

  /**
   * trialButton is the Toolbar found under ViewIds.toolbar, the same id that AppBarScreenBinding
   * uses for its toolbar field.
   */
  @NonNull
  public final Toolbar trialButton;

  @NonNull
  public final ViewPager2 studioAvatarImage;

  private TabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull View cornerRadius,
      @NonNull TabLayout featuresText, @NonNull Toolbar trialButton,
      @NonNull ViewPager2 studioAvatarImage) {
    this.rootView = rootView;
    this.cornerRadius = cornerRadius;
    this.featuresText = featuresText;
    this.trialButton = trialButton;
    this.studioAvatarImage = studioAvatarImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.tab_divider;
      View cornerRadius = ViewBindings.findChildViewById(rootView, id);
      if (cornerRadius == null) {
        break missingId;
      }

      id = ViewIds.tab_layout;
      TabLayout featuresText = ViewBindings.findChildViewById(rootView, id);
      if (featuresText == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar trialButton = ViewBindings.findChildViewById(rootView, id);
      if (trialButton == null) {
        break missingId;
      }

      id = ViewIds.view_pager;
      // A view under view_pager must be a ViewPager2, or this assignment fails with
      // ClassCastException instead of reaching the null break.
      ViewPager2 studioAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (studioAvatarImage == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout fails here only after all
      // four lookups have passed.
      return new TabPagerBinding((ConstraintLayout) rootView, cornerRadius, featuresText,
          trialButton, studioAvatarImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

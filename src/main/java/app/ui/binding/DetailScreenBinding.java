/*
 * Turns the inflated root of a detail screen into an object with one final field per required
 * child: text views, images, section and footer rows, a list, a scroll view, tabs, a pager and a
 * nested binding for an included layout. Only bind creates instances, and the caller must have
 * inflated the layout beforehand. bind resolves the children one at a time in a fixed order and
 * passes them to the private constructor only after all are found. The first null lookup ends the
 * search with an exception that names that id. The root view must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.utils.actiondesc.ActionDescSectionsView;
import splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView;
import splits.splitstraining.dothesplits.splitsin30days.views.NoScrollViewPager;

public final class DetailScreenBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Returned by getRoot. It is the view passed to bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ActionDescSectionsView actionDescSections;

  public final AppCompatTextView titleText;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final AppCompatTextView labelOne;

  public final AppCompatTextView labelTwo;

  /**
   * Declared as plain View, so whatever widget class the layout puts at this id is accepted
   * without a cast.
   */
  public final View divider;

  public final LinearLayout sectionOne;

  public final LinearLayout sectionTwo;

  /**
   * A nested binding built from the included layout's root. Views inside that include are reached
   * through this object, not through fields of this class.
   */
  public final ImageTextBinding includedSection;

  public final ImmersiveView immersiveView;

  public final TextView badgeText;

  /**
   * Like divider, typed as plain View, so any widget class at this id passes.
   */
  public final View separator;

  public final ImageView arrowLeft;

  public final ImageView arrowRight;

  public final LinearLayout footerOne;

  public final LinearLayout footerTwo;

  public final LinearLayout footerThree;

  public final LinearLayout footerFour;

  public final ConstraintLayout contentLayout;

  public final RecyclerView itemList;

  public final NestedScrollView scrollView;

  public final AppCompatTextView tabTitleOne;

  public final AppCompatTextView tabTitleTwo;

  public final AppCompatTextView tabTitleThree;

  public final TabLayout tabLayout;

  public final TextView hintText;

  public final TextView captionText;

  public final TextView subtitleText;

  public final TextView statusText;

  public final TextView valueText;

  public final TextView counterText;

  public final NoScrollViewPager viewPager;

  public final TextView footerText;

  /**
   * Private, so every instance comes from bind with all arguments already checked non-null. Each
   * argument is stored as given; the views are referenced, not copied.
   */
  private DetailScreenBinding(ConstraintLayout rootView,
      ActionDescSectionsView actionDescSections, AppCompatTextView titleText,
      ImageView imageOne, ImageView imageTwo, AppCompatTextView labelOne,
      AppCompatTextView labelTwo, View divider,
      LinearLayout sectionOne, LinearLayout sectionTwo,
      ImageTextBinding includedSection, ImmersiveView immersiveView,
      TextView badgeText, View separator, ImageView arrowLeft,
      ImageView arrowRight, LinearLayout footerOne,
      LinearLayout footerTwo, LinearLayout footerThree,
      LinearLayout footerFour, ConstraintLayout contentLayout,
      RecyclerView itemList, NestedScrollView scrollView,
      AppCompatTextView tabTitleOne, AppCompatTextView tabTitleTwo,
      AppCompatTextView tabTitleThree, TabLayout tabLayout,
      TextView hintText, TextView captionText, TextView subtitleText,
      TextView statusText, TextView valueText, TextView counterText,
      NoScrollViewPager viewPager, TextView footerText) {
    this.rootView = rootView;
    this.actionDescSections = actionDescSections;
    this.titleText = titleText;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.divider = divider;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.includedSection = includedSection;
    this.immersiveView = immersiveView;
    this.badgeText = badgeText;
    this.separator = separator;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
    this.footerFour = footerFour;
    this.contentLayout = contentLayout;
    this.itemList = itemList;
    this.scrollView = scrollView;
    this.tabTitleOne = tabTitleOne;
    this.tabTitleTwo = tabTitleTwo;
    this.tabTitleThree = tabTitleThree;
    this.tabLayout = tabLayout;
    this.hintText = hintText;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.valueText = valueText;
    this.counterText = counterText;
    this.viewPager = viewPager;
    this.footerText = footerText;
  }

  /**
   * Expects an already inflated view; nothing in this class inflates layouts.
   */
  public static DetailScreenBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these checks decides which id gets reported. If both titleText and footerText
      // are absent, only the title's id appears in the message, because its check runs first.
      id = ViewIds.detail_action_desc_sections;
      ActionDescSectionsView actionDescSections = (ActionDescSectionsView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionDescSections == null) {
        break missingId;
      }

      id = ViewIds.detail_title_text;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.detail_image_one;
      ImageView imageOne = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.detail_image_two;
      ImageView imageTwo = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.detail_label_one;
      AppCompatTextView labelOne = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.detail_label_two;
      AppCompatTextView labelTwo = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.detail_divider;
      // No cast is needed because the field is a plain View, so this lookup can fail only by
      // returning null.
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.detail_section_one;
      LinearLayout sectionOne = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = ViewIds.detail_section_two;
      LinearLayout sectionTwo = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = ViewIds.detail_included_section;
      // The include's root is found and null-checked like any other child before it is passed on.
      // A missing include is therefore reported by this method, and ImageTextBinding.bind never
      // receives null.
      View includedSection = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (includedSection == null) {
        break missingId;
      }
      // The constructor and the includedSection field receive this wrapper, not the raw View.
      ImageTextBinding binding_includedSection = ImageTextBinding.bind(includedSection);

      id = ViewIds.detail_immersive_view;
      ImmersiveView immersiveView = (ImmersiveView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (immersiveView == null) {
        break missingId;
      }

      id = ViewIds.detail_badge_text;
      TextView badgeText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = ViewIds.detail_separator;
      // Like divider, a plain View with no cast.
      View separator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = ViewIds.detail_arrow_left;
      ImageView arrowLeft = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = ViewIds.detail_arrow_right;
      ImageView arrowRight = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = ViewIds.detail_footer_one;
      LinearLayout footerOne = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerOne == null) {
        break missingId;
      }

      id = ViewIds.detail_footer_two;
      LinearLayout footerTwo = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerTwo == null) {
        break missingId;
      }

      id = ViewIds.detail_footer_three;
      LinearLayout footerThree = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerThree == null) {
        break missingId;
      }

      id = ViewIds.detail_footer_four;
      LinearLayout footerFour = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerFour == null) {
        break missingId;
      }

      id = ViewIds.detail_content_layout;
      // Unlike the root, this ConstraintLayout is found by id. findChildViewById calls
      // findViewById on each direct child, which searches that child's whole subtree, so it may be
      // nested at any depth.
      ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.detail_item_list;
      RecyclerView itemList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ViewIds.detail_scroll_view;
      NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.detail_tab_title_one;
      AppCompatTextView tabTitleOne = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabTitleOne == null) {
        break missingId;
      }

      id = ViewIds.detail_tab_title_two;
      AppCompatTextView tabTitleTwo = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabTitleTwo == null) {
        break missingId;
      }

      id = ViewIds.detail_tab_title_three;
      AppCompatTextView tabTitleThree = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabTitleThree == null) {
        break missingId;
      }

      id = ViewIds.detail_tab_layout;
      TabLayout tabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.detail_hint_text;
      TextView hintText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.detail_caption_text;
      TextView captionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.detail_subtitle_text;
      TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.detail_status_text;
      TextView statusText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.detail_value_text;
      TextView valueText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.detail_counter_text;
      TextView counterText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = ViewIds.detail_view_pager;
      // A view at this id that is not a NoScrollViewPager makes the cast throw ClassCastException
      // instead of taking the missing-view path. The same holds for every cast lookup in this
      // block.
      NoScrollViewPager viewPager = (NoScrollViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ViewIds.detail_footer_text;
      TextView footerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so no argument is null. If the layout's
      // root is not a ConstraintLayout, the root cast throws ClassCastException.
      return new DetailScreenBinding((ConstraintLayout) rootView, actionDescSections, titleText,
          imageOne, imageTwo, labelOne, labelTwo, divider, sectionOne, sectionTwo,
          binding_includedSection, immersiveView, badgeText, separator, arrowLeft, arrowRight,
          footerOne, footerTwo, footerThree, footerFour, contentLayout, itemList, scrollView,
          tabTitleOne, tabTitleTwo, tabTitleThree, tabLayout, hintText, captionText, subtitleText,
          statusText, valueText, counterText, viewPager, footerText);
    }
    // id still holds the lookup that broke out of the block. getResourceName turns it into a
    // package:type/name string, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, which Java allows for an
   * override.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

/*
 * Binds the views of a layout whose root is a FrameLayout, built from a tree that was already
 * inflated elsewhere. bind looks up eleven child views by id in a fixed order and throws on the
 * first one that is missing. The root itself fills contentFrame, so contentFrame and getRoot
 * return the same object. The resulting holder exposes every view through public final fields that
 * are never null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollContentBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot, and also stored as contentFrame.
   */
  @NonNull
  private final FrameLayout root;

  /**
   * Every public field except contentFrame is a child found by id; contentFrame is the root
   * itself.
   */
  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView subheaderText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView bodyText;

  /**
   * scrollView is a child found by id, not the root, so its content is whatever the layout nests
   * inside it, not this binding's root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final TextView trailerText;

  /**
   * Private, so only bind creates instances, after all lookups have succeeded.
   */
  private ScrollContentBinding(@NonNull FrameLayout root, @NonNull TextView headerText,
      @NonNull TextView subheaderText, @NonNull TextView captionText, @NonNull ImageView leftIcon,
      @NonNull ImageView centerIcon, @NonNull ImageView rightIcon, @NonNull TextView bodyText,
      @NonNull ScrollView scrollView, @NonNull FrameLayout contentFrame,
      @NonNull TextView footerText, @NonNull ImageView footerIcon, @NonNull TextView trailerText) {
    this.root = root;
    this.headerText = headerText;
    this.subheaderText = subheaderText;
    this.captionText = captionText;
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.bodyText = bodyText;
    this.scrollView = scrollView;
    this.contentFrame = contentFrame;
    this.footerText = footerText;
    this.footerIcon = footerIcon;
    this.trailerText = trailerText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * findChildViewById searches through the root's children and their descendants but never matches
   * the root. With header_text through center_icon found and right_icon absent, id holds
   * right_icon when the block is left, and the exception names it.
   */
  @NonNull
  public static ScrollContentBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      id = ViewIds.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ViewIds.subheader_text;
      TextView subheaderText = ViewBindings.findChildViewById(rootView, id);
      if (subheaderText == null) {
        break missingId;
      }

      id = ViewIds.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.center_icon;
      ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = ViewIds.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ViewIds.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Assigned without a lookup. This cast runs after the eight earlier lookups, so a root that
      // is not a FrameLayout throws ClassCastException here, before footer_text, footer_icon and
      // trailer_text are checked.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = ViewIds.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.footer_icon;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = ViewIds.trailer_text;
      TextView trailerText = ViewBindings.findChildViewById(rootView, id);
      if (trailerText == null) {
        break missingId;
      }

      // The root is cast a second time for the private root field; the cast cannot fail, because
      // the same cast already succeeded above.
      return new ScrollContentBinding((FrameLayout) rootView, headerText, subheaderText, captionText,
          leftIcon, centerIcon, rightIcon, bodyText, scrollView, contentFrame, footerText,
          footerIcon, trailerText);
    }
    // getResourceName gives the package:type/entry name of the first id that was not found, and
    // the exception carries it so the failing layout can be located.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ids.LayoutIds;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * Binds guide_iap_item. The root is a DJRoundConstraintLayout and is kept in rootView.
 */
public final class GuideIapItemBinding implements ViewBinding {
   private final DJRoundConstraintLayout rootView;

   public final AppCompatImageView itemImage;

   public final TextView itemText;

   public final AppCompatTextView textView;

   private GuideIapItemBinding(DJRoundConstraintLayout rootView, AppCompatImageView itemImage, TextView itemText, AppCompatTextView textView) {
      this.rootView = rootView;
      this.itemImage = itemImage;
      this.itemText = itemText;
      this.textView = textView;
   }

   /**
    * Looks up item_image, item_text, then text_view, and the first missing one throws with its
    * resource name. The root is cast last, after all three are found.
    */
   public static GuideIapItemBinding bind(View view) {
      int id = ViewIds.item_image;
      AppCompatImageView itemImage = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
      if(itemImage != null) {
         id = ViewIds.item_text;
         TextView itemText = (TextView)ViewBindings.findChildViewById(view, id);
         if(itemText != null) {
            id = ViewIds.text_view;
            // This must be an AppCompatTextView. A plain TextView under text_view passes the null
            // check but fails this cast.
            AppCompatTextView textView = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
            if(textView != null) {
               return new GuideIapItemBinding(((DJRoundConstraintLayout)view), itemImage, itemText, textView);
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static GuideIapItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(LayoutIds.guide_iap_item, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }
      return GuideIapItemBinding.bind(view);
   }
}

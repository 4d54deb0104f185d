/*
 * Wraps the text_pair_item tree: a plain view and two TextViews under a ConstraintLayout root.
 * inflate builds the tree unattached and passes it to bind. bind checks the three ids in order and
 * throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import resourceids.LayoutIds;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextPairItemBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final View pairView;

   public final TextView firstText;

   public final TextView secondText;

   private TextPairItemBinding(ConstraintLayout rootView, View pairView, TextView firstText, TextView secondText) {
      this.rootView = rootView;
      this.pairView = pairView;
      this.firstText = firstText;
      this.secondText = secondText;
   }

   public static TextPairItemBinding bind(View view) {
      int id = ViewIds.pair_view;
      // pairView is not cast, so any view type under this id is accepted.
      View pairView = ViewBindings.findChildViewById(view, id);
      if(pairView != null) {
         id = ViewIds.first_text;
         TextView firstText = (TextView)ViewBindings.findChildViewById(view, id);
         if(firstText != null) {
            id = ViewIds.second_text;
            TextView secondText = (TextView)ViewBindings.findChildViewById(view, id);
            if(secondText != null) {
               return new TextPairItemBinding(((ConstraintLayout)view), pairView, firstText, secondText);
            }
         }
      }
      // If second_text is absent, id equals ViewIds.second_text, and the message ends with that
      // id's resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static TextPairItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false because true would make inflate return parent instead of the root.
      // parent must be non-null when attachToParent is true.
      View view = inflater.inflate(LayoutIds.text_pair_item, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }
      return TextPairItemBinding.bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}

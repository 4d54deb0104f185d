/*
 * Binds the single_text tree: one required TextView under a ConstraintLayout root. inflate creates
 * the tree without attaching it and passes it to bind.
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

public final class SingleTextBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final TextView textView;

   private SingleTextBinding(ConstraintLayout rootView, TextView textView) {
      this.rootView = rootView;
      this.textView = textView;
   }

   public static SingleTextBinding bind(View view) {
      int id = ViewIds.text_view;
      TextView textView = (TextView)ViewBindings.findChildViewById(view, id);
      // With only one lookup, the check throws directly; there are no nested ifs to fall through.
      if(textView == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
      // The root is cast after the lookup, so a root of another type fails with
      // ClassCastException.
      return new SingleTextBinding(((ConstraintLayout)view), textView);
   }

   public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so that inflate returns the new root for bind. parent must be
      // non-null when attachToParent is true.
      View view = inflater.inflate(LayoutIds.single_text, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }
      return SingleTextBinding.bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}

/*
 * Wraps the action_play_item view tree in one object that holds its root and five required
 * descendants, each found by id. inflate builds the tree without attaching it and passes it to
 * bind. bind either returns a complete binding or throws, naming the first id it could not find.
 * The root ConstraintLayout is exposed twice, through getRoot() and through the layout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.actionplayview.ActionPlayView;
import androidx.constraintlayout.widget.ConstraintLayout;

import resourceids.LayoutIds;
import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionPlayItemBinding implements ViewBinding {
   /**
    * Holds the view passed to bind, cast to ConstraintLayout; layout refers to the same object.
    */
   private final ConstraintLayout rootView;

   public final DJRoundTextView actionRoundText;

   public final ActionPlayView actionPlayView;

   public final View actionView;

   public final AppCompatImageView actionImage;

   public final ConstraintLayout layout;

   public final AppCompatTextView actionText;

   private ActionPlayItemBinding(ConstraintLayout rootView, DJRoundTextView actionRoundText, ActionPlayView actionPlayView, View actionView, AppCompatImageView actionImage, ConstraintLayout layout, AppCompatTextView actionText) {
      this.rootView = rootView;
      this.actionRoundText = actionRoundText;
      this.actionPlayView = actionPlayView;
      this.actionView = actionView;
      this.actionImage = actionImage;
      this.layout = layout;
      this.actionText = actionText;
   }

   public static ActionPlayItemBinding bind(View view) {
      // id is reassigned before each lookup, so when the nested checks fall through it still holds
      // the id that failed.
      int id = ViewIds.action_round_text;
      DJRoundTextView actionRoundText = (DJRoundTextView)ViewBindings.findChildViewById(view, id);
      if(actionRoundText != null) {
         id = ViewIds.action_play_view;
         ActionPlayView actionPlayView = (ActionPlayView)ViewBindings.findChildViewById(view, id);
         if(actionPlayView != null) {
            id = ViewIds.action_view;
            View actionView = ViewBindings.findChildViewById(view, id);
            if(actionView != null) {
               id = ViewIds.action_image;
               AppCompatImageView actionImage = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
               if(actionImage != null) {
                  // The root is cast only after four children are found, so a root of another type
                  // fails here with ClassCastException instead of the missing-view error.
                  ConstraintLayout layout = (ConstraintLayout)view;
                  id = ViewIds.action_text;
                  AppCompatTextView actionText = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                  if(actionText != null) {
                     return new ActionPlayItemBinding(layout, actionRoundText, actionPlayView, actionView, actionImage, layout, actionText);
                  }
               }
            }
         }
      }
      // Reached from any failed check. If action_image is absent, id still equals
      // ViewIds.action_image and the message ends with its resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static ActionPlayItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false because attaching would make inflate return parent instead of the
      // new root. When attachToParent is true, parent must be non-null.
      View view = inflater.inflate(LayoutIds.action_play_item, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }
      return ActionPlayItemBinding.bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}

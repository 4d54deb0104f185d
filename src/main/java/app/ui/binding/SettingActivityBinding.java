/*
 * Binds an inflated tree whose ConstraintLayout root holds a ContainerView and a Toolbar, both
 * found by id. bind throws, naming the first missing one. The root is stored as both rootView and
 * layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zj.lib.setting.view.ContainerView;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingActivityBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final ConstraintLayout layout;

   public final ContainerView containerView;

   public final Toolbar toolbar;

   private SettingActivityBinding(ConstraintLayout rootView, ConstraintLayout layout, ContainerView containerView, Toolbar toolbar) {
      this.rootView = rootView;
      this.layout = layout;
      this.containerView = containerView;
      this.toolbar = toolbar;
   }

   public static SettingActivityBinding bind(View view) {
      // Casting before any lookup means a root of another type fails with ClassCastException
      // before any id is checked.
      ConstraintLayout layout = (ConstraintLayout)view;
      int id = ViewIds.container_view;
      ContainerView containerView = (ContainerView)ViewBindings.findChildViewById(view, id);
      if(containerView != null) {
         id = ViewIds.toolbar;
         Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(view, id);
         if(toolbar != null) {
            return new SettingActivityBinding(layout, layout, containerView, toolbar);
         }
      }
      // If container_view is missing, toolbar is never looked up and the message names
      // container_view.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}

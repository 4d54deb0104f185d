/*
 * Binds the group_setting tree under a RelativeLayout root: a LinearLayout, a GroupView, and an
 * app bar whose subtree gets its own AppBarToolbarBinding. inflate builds the tree unattached and
 * passes it to bind. bind throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zj.lib.setting.view.GroupView;
import resourceids.LayoutIds;
import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupSettingBinding2 implements ViewBinding {
   private final RelativeLayout rootView;

   public final LinearLayout linearLayout;

   public final AppBarToolbarBinding appBar;

   public final GroupView groupView;

   private GroupSettingBinding2(RelativeLayout rootView, LinearLayout linearLayout, AppBarToolbarBinding appBar, GroupView groupView) {
      this.rootView = rootView;
      this.linearLayout = linearLayout;
      this.appBar = appBar;
      this.groupView = groupView;
   }

   public static GroupSettingBinding2 bind(View view) {
      int id = ViewIds.linear_layout;
      LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id);
      if(linearLayout != null) {
         id = ViewIds.app_bar;
         // The app bar is fetched as a plain View and passed to AppBarToolbarBinding.bind, so
         // appBar holds a nested binding for that subtree rather than the view itself.
         View appBarView = ViewBindings.findChildViewById(view, id);
         if(appBarView != null) {
            // This nested bind runs before group_view is looked up, so an exception from it
            // surfaces before group_view is checked.
            AppBarToolbarBinding appBar = AppBarToolbarBinding.bind(appBarView);
            id = ViewIds.group_view;
            GroupView groupView = (GroupView)ViewBindings.findChildViewById(view, id);
            if(groupView != null) {
               return new GroupSettingBinding2(((RelativeLayout)view), linearLayout, appBar, groupView);
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static GroupSettingBinding2 inflate(LayoutInflater inflater) {
      // With a null parent, no layout params are generated for the root.
      return GroupSettingBinding2.inflate(inflater, null, false);
   }

   public static GroupSettingBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so that inflate returns the new root for bind. parent must be
      // non-null when attachToParent is true.
      View view = inflater.inflate(LayoutIds.group_setting, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }
      return GroupSettingBinding2.bind(view);
   }

   public RelativeLayout getRoot() {
      return this.rootView;
   }
}

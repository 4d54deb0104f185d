/*
 * Wraps an already inflated view tree. bind looks up five required descendants by id, casts the
 * root to ConstraintLayout and stores everything in final fields. If a lookup fails, it throws
 * with the resource name of the first missing id. The class offers only bind, so inflating is left
 * to the caller. The root appears twice, as getRoot() and as layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuideBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final View guideView;

   public final ImageView guideImage;

   public final ConstraintLayout layout;

   public final ContentLoadingProgressBar progressBar;

   public final TextView guideText;

   public final ViewPager2 viewPager;

   private GuideBinding(ConstraintLayout rootView, View guideView, ImageView guideImage, ConstraintLayout layout, ContentLoadingProgressBar progressBar, TextView guideText, ViewPager2 viewPager) {
      this.rootView = rootView;
      this.guideView = guideView;
      this.guideImage = guideImage;
      this.layout = layout;
      this.progressBar = progressBar;
      this.guideText = guideText;
      this.viewPager = viewPager;
   }

   public static GuideBinding bind(View view) {
      // id always holds the id of the latest lookup, so the fall-through throw can name the view
      // that was not found.
      int id = ViewIds.guide_view;
      View guideView = ViewBindings.findChildViewById(view, id);
      if(guideView != null) {
         id = ViewIds.guide_image;
         ImageView guideImage = (ImageView)ViewBindings.findChildViewById(view, id);
         if(guideImage != null) {
            // The cast runs only after guide_view and guide_image are found; a root of another
            // type then fails with ClassCastException.
            ConstraintLayout layout = (ConstraintLayout)view;
            id = ViewIds.progress_bar;
            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar)ViewBindings.findChildViewById(view, id);
            if(progressBar != null) {
               id = ViewIds.guide_text;
               TextView guideText = (TextView)ViewBindings.findChildViewById(view, id);
               if(guideText != null) {
                  id = ViewIds.view_pager;
                  ViewPager2 viewPager = (ViewPager2)ViewBindings.findChildViewById(view, id);
                  if(viewPager != null) {
                     // layout is passed twice, as the root and as the layout field, so both refer
                     // to one object.
                     return new GuideBinding(layout, guideView, guideImage, layout, progressBar, guideText, viewPager);
                  }
               }
            }
         }
      }
      // If progress_bar is absent, the checks for guide_text and view_pager never run, id is
      // ViewIds.progress_bar, and the message ends with that id's resource name.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}

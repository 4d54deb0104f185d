package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.ViewIds;
import splits.splitstraining.dothesplits.splitsin30days.fragments.guide.ViewPager2Indicator;
import splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * Binds a screen of 38 required children under a DJRoundConstraintLayout root. rootView and layout
 * are the same object, so either reference reaches the root.
 */
public final class ActivityGuideIapBinding implements ViewBinding {
   private final DJRoundConstraintLayout rootView;

   /**
    * Barriers and guidelines are ConstraintLayout helpers that draw nothing, yet they are looked
    * up like any other child. Removing one from the layout makes bind throw.
    */
   public final Barrier barrier1;

   public final Barrier barrier2;

   public final ViewPager2 iapPager;

   public final ImageView contentImage;

   public final AppCompatTextView contentText1;

   public final RecyclerView contentList;

   public final AppCompatTextView contentText2;

   public final AppCompatTextView contentText3;

   public final AppCompatTextView contentText4;

   /**
    * Declared as TextView while its neighbours are AppCompatTextView. Because AppCompatTextView
    * extends TextView, this field accepts either class from the layout.
    */
   public final TextView contentText5;

   public final AppCompatTextView contentText6;

   public final AppCompatTextView contentText7;

   public final Guideline guideline1;

   public final Guideline guideline2;

   public final ConstraintLayout contentLayout;

   public final ImmersiveView immersiveView;

   public final AppCompatImageView iapImage;

   public final ImageView image1;

   public final ImageView image2;

   public final ImageView image3;

   public final ImageView image4;

   public final ImageView image5;

   public final ImageView image6;

   public final ImageView image7;

   public final ImageView image8;

   public final ImageView image9;

   public final ImageView image10;

   public final ImageView image11;

   public final ImageView image12;

   /**
    * Same object as rootView, since both are set from the view passed to bind.
    */
   public final DJRoundConstraintLayout layout;

   public final DJRoundConstraintLayout cardLayout1;

   public final TextView cardText1;

   public final TextView cardText2;

   public final NestedScrollView scrollView;

   public final ViewPager2Indicator pagerIndicator;

   public final DJRoundConstraintLayout cardLayout2;

   public final TextView cardText3;

   public final TextView cardText4;

   public final TextView cardText5;

   /**
    * Takes forty arguments, many of the same type (twelve ImageViews, six TextViews). Swapping two
    * in a call still compiles and binds the wrong views to the fields.
    */
   private ActivityGuideIapBinding(DJRoundConstraintLayout rootView, Barrier barrier1, Barrier barrier2, ViewPager2 iapPager, ImageView contentImage, AppCompatTextView contentText1, RecyclerView contentList, AppCompatTextView contentText2, AppCompatTextView contentText3, AppCompatTextView contentText4, TextView contentText5, AppCompatTextView contentText6, AppCompatTextView contentText7, Guideline guideline1, Guideline guideline2, ConstraintLayout contentLayout, ImmersiveView immersiveView, AppCompatImageView iapImage, ImageView image1, ImageView image2, ImageView image3, ImageView image4, ImageView image5, ImageView image6, ImageView image7, ImageView image8, ImageView image9, ImageView image10, ImageView image11, ImageView image12, DJRoundConstraintLayout layout, DJRoundConstraintLayout cardLayout1, TextView cardText1, TextView cardText2, NestedScrollView scrollView, ViewPager2Indicator pagerIndicator, DJRoundConstraintLayout cardLayout2, TextView cardText3, TextView cardText4, TextView cardText5) {
      // Only stores references and modifies no view.
      this.rootView = rootView;
      this.barrier1 = barrier1;
      this.barrier2 = barrier2;
      this.iapPager = iapPager;
      this.contentImage = contentImage;
      this.contentText1 = contentText1;
      this.contentList = contentList;
      this.contentText2 = contentText2;
      this.contentText3 = contentText3;
      this.contentText4 = contentText4;
      this.contentText5 = contentText5;
      this.contentText6 = contentText6;
      this.contentText7 = contentText7;
      this.guideline1 = guideline1;
      this.guideline2 = guideline2;
      this.contentLayout = contentLayout;
      this.immersiveView = immersiveView;
      this.iapImage = iapImage;
      this.image1 = image1;
      this.image2 = image2;
      this.image3 = image3;
      this.image4 = image4;
      this.image5 = image5;
      this.image6 = image6;
      this.image7 = image7;
      this.image8 = image8;
      this.image9 = image9;
      this.image10 = image10;
      this.image11 = image11;
      this.image12 = image12;
      this.layout = layout;
      this.cardLayout1 = cardLayout1;
      this.cardText1 = cardText1;
      this.cardText2 = cardText2;
      this.scrollView = scrollView;
      this.pagerIndicator = pagerIndicator;
      this.cardLayout2 = cardLayout2;
      this.cardText3 = cardText3;
      this.cardText4 = cardText4;
      this.cardText5 = cardText5;
   }

   /**
    * Looks up each child in a fixed order, reassigning id before every lookup. The first lookup
    * that returns null stops the chain, and the throw below names that id. If image3 is missing,
    * for example, barrier1 through image2 have already been found and the message names image3's
    * resource.
    */
   public static ActivityGuideIapBinding bind(View view) {
      int id = ViewIds.barrier1;
      // Each result is cast to its declared type. A view of the wrong class under a valid id
      // throws ClassCastException instead of the missing-view message.
      Barrier barrier1 = (Barrier)ViewBindings.findChildViewById(view, id);
      if(barrier1 != null) {
         id = ViewIds.barrier2;
         Barrier barrier2 = (Barrier)ViewBindings.findChildViewById(view, id);
         if(barrier2 != null) {
            id = ViewIds.iap_pager;
            ViewPager2 iapPager = (ViewPager2)ViewBindings.findChildViewById(view, id);
            if(iapPager != null) {
               id = ViewIds.content_image;
               ImageView contentImage = (ImageView)ViewBindings.findChildViewById(view, id);
               if(contentImage != null) {
                  id = ViewIds.content_text1;
                  AppCompatTextView contentText1 = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                  if(contentText1 != null) {
                     id = ViewIds.content_list;
                     RecyclerView contentList = (RecyclerView)ViewBindings.findChildViewById(view, id);
                     if(contentList != null) {
                        id = ViewIds.content_text2;
                        AppCompatTextView contentText2 = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                        if(contentText2 != null) {
                           id = ViewIds.content_text3;
                           AppCompatTextView contentText3 = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                           if(contentText3 != null) {
                              id = ViewIds.content_text4;
                              AppCompatTextView contentText4 = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                              if(contentText4 != null) {
                                 id = ViewIds.content_text5;
                                 TextView contentText5 = (TextView)ViewBindings.findChildViewById(view, id);
                                 if(contentText5 != null) {
                                    id = ViewIds.content_text6;
                                    AppCompatTextView contentText6 = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                                    if(contentText6 != null) {
                                       id = ViewIds.content_text7;
                                       AppCompatTextView contentText7 = (AppCompatTextView)ViewBindings.findChildViewById(view, id);
                                       if(contentText7 != null) {
                                          id = ViewIds.guideline1;
                                          Guideline guideline1 = (Guideline)ViewBindings.findChildViewById(view, id);
                                          if(guideline1 != null) {
                                             id = ViewIds.guideline2;
                                             Guideline guideline2 = (Guideline)ViewBindings.findChildViewById(view, id);
                                             if(guideline2 != null) {
                                                id = ViewIds.content_layout;
                                                // A plain ConstraintLayout, while the two card
                                                // layouts below must be DJRoundConstraintLayout to
                                                // pass their casts.
                                                ConstraintLayout contentLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                                if(contentLayout != null) {
                                                   id = ViewIds.immersive_view;
                                                   ImmersiveView immersiveView = (ImmersiveView)ViewBindings.findChildViewById(view, id);
                                                   if(immersiveView != null) {
                                                      id = ViewIds.iap_image;
                                                      AppCompatImageView iapImage = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                                                      if(iapImage != null) {
                                                         id = ViewIds.image1;
                                                         ImageView image1 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                         // image1 to image12 are each required, so a layout
                                                         // with fewer of these image views cannot be bound.
                                                         if(image1 != null) {
                                                            id = ViewIds.image2;
                                                            ImageView image2 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                            if(image2 != null) {
                                                               id = ViewIds.image3;
                                                               ImageView image3 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                               if(image3 != null) {
                                                                  id = ViewIds.image4;
                                                                  ImageView image4 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                  if(image4 != null) {
                                                                     id = ViewIds.image5;
                                                                     ImageView image5 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                     if(image5 != null) {
                                                                        id = ViewIds.image6;
                                                                        ImageView image6 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                        if(image6 != null) {
                                                                           id = ViewIds.image7;
                                                                           ImageView image7 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                           if(image7 != null) {
                                                                              id = ViewIds.image8;
                                                                              ImageView image8 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                              if(image8 != null) {
                                                                                 id = ViewIds.image9;
                                                                                 ImageView image9 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                 if(image9 != null) {
                                                                                    id = ViewIds.image10;
                                                                                    ImageView image10 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                    if(image10 != null) {
                                                                                       id = ViewIds.image11;
                                                                                       ImageView image11 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                       if(image11 != null) {
                                                                                          id = ViewIds.image12;
                                                                                          ImageView image12 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                          if(image12 != null) {
                                                                                             // The root is cast only here, after the first 29
                                                                                             // lookups succeed. A missing child among those is
                                                                                             // therefore reported before a wrong root type.
                                                                                             DJRoundConstraintLayout layout = (DJRoundConstraintLayout)view;
                                                                                             // The remaining nine lookups follow the cast: two
                                                                                             // card layouts, five card texts, the scroll view and
                                                                                             // the pager indicator.
                                                                                             id = ViewIds.card_layout1;
                                                                                             DJRoundConstraintLayout cardLayout1 = (DJRoundConstraintLayout)ViewBindings.findChildViewById(view, id);
                                                                                             if(cardLayout1 != null) {
                                                                                                id = ViewIds.card_text1;
                                                                                                TextView cardText1 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                if(cardText1 != null) {
                                                                                                   id = ViewIds.card_text2;
                                                                                                   TextView cardText2 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                   if(cardText2 != null) {
                                                                                                      id = ViewIds.scroll_view;
                                                                                                      NestedScrollView scrollView = (NestedScrollView)ViewBindings.findChildViewById(view, id);
                                                                                                      if(scrollView != null) {
                                                                                                         id = ViewIds.pager_indicator;
                                                                                                         ViewPager2Indicator pagerIndicator = (ViewPager2Indicator)ViewBindings.findChildViewById(view, id);
                                                                                                         if(pagerIndicator != null) {
                                                                                                            id = ViewIds.card_layout2;
                                                                                                            DJRoundConstraintLayout cardLayout2 = (DJRoundConstraintLayout)ViewBindings.findChildViewById(view, id);
                                                                                                            if(cardLayout2 != null) {
                                                                                                               id = ViewIds.card_text3;
                                                                                                               TextView cardText3 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                               if(cardText3 != null) {
                                                                                                                  id = ViewIds.card_text4;
                                                                                                                  TextView cardText4 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                  if(cardText4 != null) {
                                                                                                                     id = ViewIds.card_text5;
                                                                                                                     TextView cardText5 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                     if(cardText5 != null) {
                                                                                                                        // The argument order mirrors the constructor. layout
                                                                                                                        // appears first as rootView and again after image12
                                                                                                                        // as the layout field.
                                                                                                                        return new ActivityGuideIapBinding(layout, barrier1, barrier2, iapPager, contentImage, contentText1, contentList, contentText2, contentText3, contentText4, contentText5, contentText6, contentText7, guideline1, guideline2, contentLayout, immersiveView, iapImage, image1, image2, image3, image4, image5, image6, image7, image8, image9, image10, image11, image12, layout, cardLayout1, cardText1, cardText2, scrollView, pagerIndicator, cardLayout2, cardText3, cardText4, cardText5);
                                                                                                                     }
                                                                                                                  }
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached only when a lookup returns null. getResourceName turns the int id into its
      // package:type/name form for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }
}

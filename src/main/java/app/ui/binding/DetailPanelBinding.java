/*
 * Holds typed references to every named child of the detail panel layout: a LinearLayout
 * container, a RoundKornerLinearLayout, three image views plus an icon, left and right
 * ConstraintLayouts, a constraint Group, a Space and a set of text views. inflate builds the
 * layout from LayoutIds.detail_panel and hands the result to bind. bind finds each child by id in
 * a fixed sequence, and the first missing one ends the search with a NullPointerException naming
 * its resource. Only when all 23 lookups succeed is the root cast and the private constructor
 * called, so an instance never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout;

public final class DetailPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Typed as RoundKornerLinearLayout, so the view found under round_layout must be that class for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final RoundKornerLinearLayout roundLayout;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvStrength;

  @NonNull
  public final TextView tvEquipment;

  @NonNull
  public final TextView tvMotivation;

  @NonNull
  public final TextView tvStatus1;

  @NonNull
  public final TextView tvStatus2;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  /**
   * A ConstraintLayout Group is a helper that applies visibility to the views it references
   * without being their parent, so changing this one view shows or hides that whole set at once.
   */
  @NonNull
  public final Group weightLayout;

  @NonNull
  public final TextView tvStatus3;

  @NonNull
  public final TextView tvSmallTime;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  /**
   * A Space draws nothing and only takes up layout room, so changing its size or visibility
   * changes the gap it leaves.
   */
  @NonNull
  public final Space space0;

  /**
   * Only bind calls this, after checking every argument for null. The parameter order differs from
   * the lookup order in bind, so a new view has to go in the same position in the field list,
   * here, and in the constructor call at the end of bind.
   */
  private DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull RoundKornerLinearLayout roundLayout, @NonNull ImageView imgIcon,
      @NonNull TextView tvTitle, @NonNull TextView tvText, @NonNull TextView tvTime,
      @NonNull TextView tvWeight, @NonNull TextView tvStrength, @NonNull TextView tvEquipment,
      @NonNull TextView tvMotivation, @NonNull TextView tvStatus1, @NonNull TextView tvStatus2,
      @NonNull TextView tvTitle2, @NonNull TextView tvTitle3, @NonNull Group weightLayout,
      @NonNull TextView tvStatus3, @NonNull TextView tvSmallTime,
      @NonNull ConstraintLayout leftLayout, @NonNull ConstraintLayout rightLayout,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull Space space0) {
    this.rootView = rootView;
    this.container = container;
    this.roundLayout = roundLayout;
    this.imgIcon = imgIcon;
    this.tvTitle = tvTitle;
    this.tvText = tvText;
    this.tvTime = tvTime;
    this.tvWeight = tvWeight;
    this.tvStrength = tvStrength;
    this.tvEquipment = tvEquipment;
    this.tvMotivation = tvMotivation;
    this.tvStatus1 = tvStatus1;
    this.tvStatus2 = tvStatus2;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.weightLayout = weightLayout;
    this.tvStatus3 = tvStatus3;
    this.tvSmallTime = tvSmallTime;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.space0 = space0;
  }

  /**
   * Returns the view that bind received, cast to ConstraintLayout; every child field is a
   * descendant found under it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent forced to false, so the inflater returns the panel's own root
   * rather than the parent, and bind receives that root. Passing parent still lets the inflater
   * build layout params for it, and the manual addView below gives the attachment. parent must be
   * non-null whenever attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.detail_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // The lookup order only decides which id is reported when several are missing: with both
    // tv_title and container absent, the message names tv_title.
    missingId: {
      id = ViewIds.tv_title;
      // findChildViewById is generic, so its result is cast to the declared local type at
      // assignment; a view of another class under this id throws ClassCastException rather than
      // taking the missing-view path.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.weight_layout;
      Group weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = ViewIds.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = ViewIds.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = ViewIds.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = ViewIds.image_view1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = ViewIds.image_view2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ViewIds.image_view3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = ViewIds.round_layout;
      RoundKornerLinearLayout roundLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundLayout == null) {
        break missingId;
      }

      id = ViewIds.space0;
      Space space0 = ViewBindings.findChildViewById(rootView, id);
      if (space0 == null) {
        break missingId;
      }

      id = ViewIds.tv_strength;
      TextView tvStrength = ViewBindings.findChildViewById(rootView, id);
      if (tvStrength == null) {
        break missingId;
      }

      id = ViewIds.tv_small_time;
      TextView tvSmallTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallTime == null) {
        break missingId;
      }

      id = ViewIds.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = ViewIds.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = ViewIds.tv_equipment;
      TextView tvEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvEquipment == null) {
        break missingId;
      }

      id = ViewIds.tv_motivation;
      TextView tvMotivation = ViewBindings.findChildViewById(rootView, id);
      if (tvMotivation == null) {
        break missingId;
      }

      id = ViewIds.tv_status1;
      TextView tvStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus1 == null) {
        break missingId;
      }

      id = ViewIds.tv_status2;
      TextView tvStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus2 == null) {
        break missingId;
      }

      id = ViewIds.left_layout;
      ConstraintLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ViewIds.right_layout;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_status3;
      TextView tvStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus3 == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException only when every child was found.
      return new DetailPanelBinding((ConstraintLayout) rootView, container, roundLayout, imgIcon,
          tvTitle, tvText, tvTime, tvWeight, tvStrength, tvEquipment, tvMotivation, tvStatus1,
          tvStatus2, tvTitle2, tvTitle3, weightLayout, tvStatus3, tvSmallTime,
          leftLayout, rightLayout, imageView1, imageView2, imageView3, space0);
    }
    // id still holds the id of the lookup that returned null, and getResourceName maps it to a
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

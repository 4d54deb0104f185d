/*
 * Binds an item layout under a DJRoundConstraintLayout root that combines four images, a sound
 * switch, four text views, a plain View and a weekly RoundProgressBar. inflate builds it from
 * LayoutIds.round_progress_item and hands it to bind. bind resolves the eleven children by id in a
 * fixed order and stops at the first missing one with a NullPointerException naming its resource.
 * Only then does it cast the root and fill every final field through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resourceids.LayoutIds;
import app.ids.ViewIds;

import splits.splitstraining.dothesplits.splitsin30days.views.RoundProgressBar;
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout;

public final class RoundProgressItemBinding implements ViewBinding {
  @NonNull
  private final DJRoundConstraintLayout rootView;

  @NonNull
  public final ImageView imgLogout;

  @NonNull
  public final ImageView imgSoundSettings;

  @NonNull
  public final ImageView imgSound;

  /**
   * Filled from the img_arrow id, the same id ProgressItemBinding uses for its arrow image.
   */
  @NonNull
  public final ImageView imgVibSettings;

  /**
   * A SwitchCompat, so the sound switch's checked state and change listener are reached through
   * this field.
   */
  @NonNull
  public final SwitchCompat swSound;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvSoundSettings;

  /**
   * Filled from the tv_desc id rather than an id matching the field name.
   */
  @NonNull
  public final TextView tvSound;

  @NonNull
  public final AppCompatTextView tvDescription;

  /**
   * Typed only as View, so any widget class under the view id is accepted and this lookup cannot
   * cause a ClassCastException.
   */
  @NonNull
  public final View view;

  @NonNull
  public final RoundProgressBar weeklyProgressBar;

  private RoundProgressItemBinding(@NonNull DJRoundConstraintLayout rootView,
      @NonNull ImageView imgLogout, @NonNull ImageView imgSoundSettings,
      @NonNull ImageView imgSound, @NonNull ImageView imgVibSettings,
      @NonNull SwitchCompat swSound, @NonNull TextView tvLogout,
      @NonNull TextView tvSoundSettings, @NonNull TextView tvSound,
      @NonNull AppCompatTextView tvDescription, @NonNull View view,
      @NonNull RoundProgressBar weeklyProgressBar) {
    this.rootView = rootView;
    this.imgLogout = imgLogout;
    this.imgSoundSettings = imgSoundSettings;
    this.imgSound = imgSound;
    this.imgVibSettings = imgVibSettings;
    this.swSound = swSound;
    this.tvLogout = tvLogout;
    this.tvSoundSettings = tvSoundSettings;
    this.tvSound = tvSound;
    this.tvDescription = tvDescription;
    this.view = view;
    this.weeklyProgressBar = weeklyProgressBar;
  }

  @Override
  @NonNull
  public DJRoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.round_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundProgressItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Ids are tried in this order: if img_logout and sw_sound were both absent, the message names
    // img_logout, because the first break wins.
    missingId: {
      id = ViewIds.img_logout;
      ImageView imgLogout = ViewBindings.findChildViewById(rootView, id);
      if (imgLogout == null) {
        break missingId;
      }

      id = ViewIds.img_sound_settings;
      ImageView imgSoundSettings = ViewBindings.findChildViewById(rootView, id);
      if (imgSoundSettings == null) {
        break missingId;
      }

      id = ViewIds.img_sound;
      ImageView imgSound = ViewBindings.findChildViewById(rootView, id);
      if (imgSound == null) {
        break missingId;
      }

      id = ViewIds.img_arrow;
      ImageView imgVibSettings = ViewBindings.findChildViewById(rootView, id);
      if (imgVibSettings == null) {
        break missingId;
      }

      id = ViewIds.sw_sound;
      SwitchCompat swSound = ViewBindings.findChildViewById(rootView, id);
      if (swSound == null) {
        break missingId;
      }

      id = ViewIds.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = ViewIds.tv_sound_settings;
      TextView tvSoundSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundSettings == null) {
        break missingId;
      }

      id = ViewIds.tv_desc;
      TextView tvSound = ViewBindings.findChildViewById(rootView, id);
      if (tvSound == null) {
        break missingId;
      }

      id = ViewIds.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = ViewIds.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = ViewIds.weekly_progress_bar;
      RoundProgressBar weeklyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (weeklyProgressBar == null) {
        break missingId;
      }

      // The DJRoundConstraintLayout cast happens only here, so a root of another class fails with
      // ClassCastException after all eleven lookups succeed.
      return new RoundProgressItemBinding((DJRoundConstraintLayout) rootView, imgLogout,
          imgSoundSettings, imgSound, imgVibSettings, swSound, tvLogout, tvSoundSettings, tvSound,
          tvDescription, view, weeklyProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of a layout whose root is a LinearLayout, built from a tree that was already
 * inflated elsewhere. bind resolves nine child views by id in a fixed order. These are a back
 * icon, a save button, a text input, a progress bar, a RecyclerView, a TabLayout and three text
 * views. It throws on the first one that is absent. Only when all are found does it cast the root
 * and build the holder, whose public fields are never null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabListBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; none of the public fields below refer to it.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * Each public field is set once from a successful lookup and never changes afterwards.
   */
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView emptyText;

  /**
   * Private, so bind is the only way to create an instance, and only with non-null views.
   */
  private TabListBinding(@NonNull LinearLayout root, @NonNull ImageView backIcon,
      @NonNull Button saveButton, @NonNull EditText nameInput, @NonNull ProgressBar loadingBar,
      @NonNull RecyclerView recyclerView, @NonNull TabLayout tabLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView emptyText) {
    this.root = root;
    this.backIcon = backIcon;
    this.saveButton = saveButton;
    this.nameInput = nameInput;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in field order and stop at the first null. For example, if back_icon and
   * save_button are found but name_input is absent, id holds name_input, and the exception names
   * that entry. Later views such as loading_bar are then not checked.
   */
  @NonNull
  public static TabListBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that was not found.
    int id;
    missingId: {
      id = ViewIds.back_icon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ViewIds.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.name_input;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = ViewIds.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.tab_list_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.tab_list_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.tab_list_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // emptyText is filled from the value_text id, not an id of its own, so in this layout that
      // id must sit on the view meant to show the empty state.
      id = ViewIds.value_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found, so a root of the wrong type fails
      // here with ClassCastException.
      return new TabListBinding((LinearLayout) rootView, backIcon, saveButton, nameInput,
          loadingBar, recyclerView, tabLayout, titleText, subtitleText, emptyText);
    }
    // getResourceName gives the missing id's package:type/entry name, so the exception says which
    // required view is absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

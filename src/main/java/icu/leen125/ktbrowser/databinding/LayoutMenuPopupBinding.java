/*
 * Ties the layout_menu_popup layout, a LinearLayout holding six LinearLayout entries, to typed
 * final fields, so each entry can be reached directly. inflate creates the tree, with or without
 * attaching it, and always ends in bind. bind searches for the entries by id in a fixed order. It
 * returns a binding only when all six exist, and otherwise throws a NullPointerException that
 * names the first absent entry.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class LayoutMenuPopupBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; its type matches the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout menuAddBookmark;

  @NonNull
  public final LinearLayout menuBookmarks;

  @NonNull
  public final LinearLayout menuHistory;

  @NonNull
  public final LinearLayout menuSettings;

  @NonNull
  public final LinearLayout menuShare;

  @NonNull
  public final LinearLayout menuSslInfo;

  /**
   * Only bind calls this, after finding all six entries.
   */
  private LayoutMenuPopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menuAddBookmark, @NonNull LinearLayout menuBookmarks,
      @NonNull LinearLayout menuHistory, @NonNull LinearLayout menuSettings,
      @NonNull LinearLayout menuShare, @NonNull LinearLayout menuSslInfo) {
    this.rootView = rootView;
    this.menuAddBookmark = menuAddBookmark;
    this.menuBookmarks = menuBookmarks;
    this.menuHistory = menuHistory;
    this.menuSettings = menuSettings;
    this.menuShare = menuShare;
    this.menuSslInfo = menuSslInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the menu root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching while parent still provides layout parameters; the
    // explicit addView handles attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_menu_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuPopupBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means that after a break it names the entry that was missing.
    missingId: {
      id = R.id.menuAddBookmark;
      LinearLayout menuAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (menuAddBookmark == null) {
        break missingId;
      }

      id = R.id.menuBookmarks;
      LinearLayout menuBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (menuBookmarks == null) {
        break missingId;
      }

      id = R.id.menuHistory;
      LinearLayout menuHistory = ViewBindings.findChildViewById(rootView, id);
      if (menuHistory == null) {
        break missingId;
      }

      id = R.id.menuSettings;
      LinearLayout menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menuShare;
      LinearLayout menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.menuSslInfo;
      LinearLayout menuSslInfo = ViewBindings.findChildViewById(rootView, id);
      // Example: if the first five entries exist but menuSslInfo does not, this is the break
      // taken, and the message names that last id.
      if (menuSslInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the popup root is not a LinearLayout.
      return new LayoutMenuPopupBinding((LinearLayout) rootView, menuAddBookmark, menuBookmarks,
          menuHistory, menuSettings, menuShare, menuSslInfo);
    }
    // Reached only via a break; the resource name identifies which entry was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

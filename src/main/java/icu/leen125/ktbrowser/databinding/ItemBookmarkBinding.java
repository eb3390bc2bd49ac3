/*
 * Ties the item_bookmark layout, a LinearLayout row with a delete button, an image and two text
 * views, to typed final fields. A caller either inflates a new row, optionally attaching it to a
 * parent, or passes an existing view to bind. Both paths end in bind, which finds the four
 * children by id or throws.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class ItemBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageView favicon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView url;

  /**
   * Only bind calls this, so every field holds a view that was actually found.
   */
  private ItemBookmarkBinding(@NonNull LinearLayout rootView, @NonNull ImageButton deleteButton,
      @NonNull ImageView favicon, @NonNull TextView title, @NonNull TextView url) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.favicon = favicon;
    this.title = title;
    this.url = url;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view while parent still supplies layout
    // parameters; attaching happens explicitly below and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it names the child that was missing.
    missingId: {
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.favicon;
      ImageView favicon = ViewBindings.findChildViewById(rootView, id);
      if (favicon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = ViewBindings.findChildViewById(rootView, id);
      // Example: a row layout without R.id.url passes the first three checks and then breaks here,
      // with id still set to R.id.url.
      if (url == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a LinearLayout.
      return new ItemBookmarkBinding((LinearLayout) rootView, deleteButton, favicon, title, url);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the item_history layout, a LinearLayout row with a delete button, an image and three text
 * views, to typed final fields. inflate creates the row and passes it to bind. bind looks up the
 * five children by id in a fixed order. The first missing child aborts with a NullPointerException
 * that names its resource; otherwise the constructor stores all five.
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

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageView favicon;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView url;

  /**
   * Reached only from bind after all five lookups succeeded.
   */
  private ItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageButton deleteButton,
      @NonNull ImageView favicon, @NonNull TextView time, @NonNull TextView title,
      @NonNull TextView url) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.favicon = favicon;
    this.time = time;
    this.title = title;
    this.url = url;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters at this point; the explicit addView attaches the
    // row when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current lookup, which is what the error path reports after a
    // break.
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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      // Example: if deleteButton and favicon are found but time is absent, the break leaves id as
      // R.id.time, and title and url are skipped.
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemHistoryBinding((LinearLayout) rootView, deleteButton, favicon, time, title,
          url);
    }
    // Reached only by a break; converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

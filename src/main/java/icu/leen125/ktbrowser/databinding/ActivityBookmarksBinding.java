/*
 * Binds the bookmarks screen, whose root is a ConstraintLayout, to four typed child references: a
 * back button, a RecyclerView, an empty-state container and a header. Both inflate methods build
 * the tree from R.layout.activity_bookmarks and hand it to bind. bind checks each child by ID in
 * order and throws on the first one that is absent, so a returned instance always has every field
 * set.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class ActivityBookmarksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView bookmarksRecyclerView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final LinearLayout header;

  /**
   * This is reached only from bind, after all four lookups have returned views.
   */
  private ActivityBookmarksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull RecyclerView bookmarksRecyclerView,
      @NonNull LinearLayout emptyState, @NonNull LinearLayout header) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bookmarksRecyclerView = bookmarksRecyclerView;
    this.emptyState = emptyState;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred, so parent only supplies layout params for the root, and bind runs on
    // the tree the same way whether or not it is attached.
    View root = inflater.inflate(R.layout.activity_bookmarks, parent, false);
    // When this flag is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarksBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the error path below can name the view that was not found.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bookmarksRecyclerView;
      RecyclerView bookmarksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarksRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ActivityBookmarksBinding((ConstraintLayout) rootView, backButton,
          bookmarksRecyclerView, emptyState, header);
    }
    // For example, if header is missing while the other three views exist, id still holds
    // R.id.header, so the message names header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

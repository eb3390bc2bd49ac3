/*
 * Gives typed access to the history screen: back and clear buttons, an empty-state container, a
 * header, a RecyclerView and a search EditText, all under a ConstraintLayout root. inflate builds
 * the tree from R.layout.activity_history and calls bind. bind looks up the six children by ID one
 * after another and constructs the binding only after every lookup has returned a view. If any
 * view is absent, bind throws instead, naming the first missing ID in lookup order.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final EditText searchEditText;

  /**
   * Reached only from bind, so every argument has already been checked as present.
   */
  private ActivityHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton clearButton,
      @NonNull LinearLayout emptyState, @NonNull LinearLayout header,
      @NonNull RecyclerView historyRecyclerView, @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.emptyState = emptyState;
    this.header = header;
    this.historyRecyclerView = historyRecyclerView;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. Parent is used only to derive layout params, and
    // attaching is done explicitly below so that both paths share bind.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // Calling this with attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, which is the one reported if that lookup returns
    // null.
    int id;
    // The labeled block lets any failed check jump straight to the error path without nesting.
    // Only the return inside it produces a binding.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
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

      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new ActivityHistoryBinding((ConstraintLayout) rootView, backButton, clearButton,
          emptyState, header, historyRecyclerView, searchEditText);
    }
    // For example, with both clearButton and searchEditText absent, the message names only
    // clearButton, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

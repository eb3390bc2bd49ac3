/*
 * Ties the layout_tab_sheet layout, a ConstraintLayout with an add button, a plain View, two text
 * views and a RecyclerView, to typed final fields. inflate creates the tree and hands it to bind.
 * bind finds the five children by id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first missing child. The fields are final, so each binding
 * refers to a single inflated tree for its whole life.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class LayoutTabSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addTabButton;

  /**
   * Typed as a plain View, so the lookup accepts a view of any class under this id.
   */
  @NonNull
  public final View dragHandle;

  @NonNull
  public final TextView tabCount;

  @NonNull
  public final RecyclerView tabsRecyclerView;

  @NonNull
  public final TextView tabsTitle;

  /**
   * Reached only from bind, after all five lookups returned non-null.
   */
  private LayoutTabSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addTabButton, @NonNull View dragHandle, @NonNull TextView tabCount,
      @NonNull RecyclerView tabsRecyclerView, @NonNull TextView tabsTitle) {
    this.rootView = rootView;
    this.addTabButton = addTabButton;
    this.dragHandle = dragHandle;
    this.tabCount = tabCount;
    this.tabsRecyclerView = tabsRecyclerView;
    this.tabsTitle = tabsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for layout parameters here; attaching happens through the explicit
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_tab_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabSheetBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break the error path reports the child that was
    // missing.
    missingId: {
      id = R.id.addTabButton;
      ImageButton addTabButton = ViewBindings.findChildViewById(rootView, id);
      if (addTabButton == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.tabCount;
      TextView tabCount = ViewBindings.findChildViewById(rootView, id);
      if (tabCount == null) {
        break missingId;
      }

      id = R.id.tabsRecyclerView;
      // Assigning the result of the generic lookup to a RecyclerView throws ClassCastException if
      // a view of another type carries this id.
      RecyclerView tabsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tabsTitle;
      TextView tabsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the sheet's root is not a ConstraintLayout.
      return new LayoutTabSheetBinding((ConstraintLayout) rootView, addTabButton, dragHandle,
          tabCount, tabsRecyclerView, tabsTitle);
    }
    // Reached only through a break; the resource name makes the exception message identify the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

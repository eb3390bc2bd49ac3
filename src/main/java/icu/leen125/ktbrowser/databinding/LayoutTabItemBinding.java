/*
 * Ties the layout_tab_item layout, a CardView holding a close button, an image and two text views,
 * to typed final fields. inflate builds the card and passes it to bind. bind finds the four
 * children by id, or throws a NullPointerException that names the first one absent.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class LayoutTabItemBinding implements ViewBinding {
  /**
   * Typed as CardView to match the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView tabFavicon;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final TextView tabUrl;

  /**
   * Only bind calls this, once all four children have been found.
   */
  private LayoutTabItemBinding(@NonNull CardView rootView, @NonNull ImageButton closeButton,
      @NonNull ImageView tabFavicon, @NonNull TextView tabTitle, @NonNull TextView tabUrl) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.tabFavicon = tabFavicon;
    this.tabTitle = tabTitle;
    this.tabUrl = tabUrl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent provide layout parameters without attaching; the addView below attaches
    // when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the missing child.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tabFavicon;
      ImageView tabFavicon = ViewBindings.findChildViewById(rootView, id);
      // Example: with closeButton present but tabFavicon absent, id stays R.id.tabFavicon at this
      // break, and tabTitle and tabUrl are not searched.
      if (tabFavicon == null) {
        break missingId;
      }

      id = R.id.tabTitle;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.tabUrl;
      TextView tabUrl = ViewBindings.findChildViewById(rootView, id);
      if (tabUrl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the card layout's root is not a CardView.
      return new LayoutTabItemBinding((CardView) rootView, closeButton, tabFavicon, tabTitle,
          tabUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

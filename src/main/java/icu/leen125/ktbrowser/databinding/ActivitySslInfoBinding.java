/*
 * Ties the activity_ssl_info layout, a ConstraintLayout root, to seven typed child views:
 * ImageButton, LinearLayout, ImageView and TextView instances. inflate builds the tree and hands
 * it to bind. bind finds the seven views by id in the order the fields are declared and stops at
 * the first absent one with a NullPointerException that names its resource. On success the views
 * go to the private constructor and stay reachable through public final fields for the life of the
 * binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class ActivitySslInfoBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return that type and the caller needs no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout certCard;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView validFromText;

  @NonNull
  public final TextView validToText;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private ActivitySslInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull LinearLayout certCard, @NonNull LinearLayout header,
      @NonNull ImageView statusIcon, @NonNull TextView statusText, @NonNull TextView validFromText,
      @NonNull TextView validToText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.certCard = certCard;
    this.header = header;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.validFromText = validFromText;
    this.validToText = validToText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySslInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySslInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without adding the view; the addView
    // below does the attaching and fails if parent is null.
    View root = inflater.inflate(R.layout.activity_ssl_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySslInfoBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup means a break leaves id pointing at the view that was not
    // found.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.certCard;
      LinearLayout certCard = ViewBindings.findChildViewById(rootView, id);
      if (certCard == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      // Example: if backButton, certCard and header exist but statusIcon does not, id holds
      // R.id.statusIcon at this break, and statusText, validFromText and validToText are never
      // searched.
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.validFromText;
      TextView validFromText = ViewBindings.findChildViewById(rootView, id);
      if (validFromText == null) {
        break missingId;
      }

      id = R.id.validToText;
      TextView validToText = ViewBindings.findChildViewById(rootView, id);
      if (validToText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySslInfoBinding((ConstraintLayout) rootView, backButton, certCard, header,
          statusIcon, statusText, validFromText, validToText);
    }
    // Reached only through a break; the resource name makes the exception message readable instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the privacy settings screen, rooted in a ScrollView, to a cache size text view and four
 * LinearLayout rows identified as clear-all-data, clear-cache, clear-cookies and clear-form-data.
 * inflate builds the tree from R.layout.activity_privacy_settings and passes it to bind. bind
 * checks the five children by ID in a fixed order, and only if all of them exist does it call the
 * private constructor. On the first missing view it throws with that view's resource name, so
 * callers receive either a complete binding or an exception.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class ActivityPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cacheSizeText;

  @NonNull
  public final LinearLayout clearAllDataRow;

  @NonNull
  public final LinearLayout clearCacheRow;

  @NonNull
  public final LinearLayout clearCookiesRow;

  @NonNull
  public final LinearLayout clearFormDataRow;

  /**
   * The constructor is private so that instances come only from bind, which guarantees each
   * argument is non-null.
   */
  private ActivityPrivacySettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView cacheSizeText, @NonNull LinearLayout clearAllDataRow,
      @NonNull LinearLayout clearCacheRow, @NonNull LinearLayout clearCookiesRow,
      @NonNull LinearLayout clearFormDataRow) {
    this.rootView = rootView;
    this.cacheSizeText = cacheSizeText;
    this.clearAllDataRow = clearAllDataRow;
    this.clearCacheRow = clearCacheRow;
    this.clearCookiesRow = clearCookiesRow;
    this.clearFormDataRow = clearFormDataRow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. Parent only supplies layout params, and
    // attaching is handled explicitly below.
    View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it identifies the view that was not
    // found.
    int id;
    // A break leaves this block and skips the constructor. Returning from inside the block is the
    // only way to produce a binding.
    missingId: {
      id = R.id.cacheSizeText;
      TextView cacheSizeText = ViewBindings.findChildViewById(rootView, id);
      if (cacheSizeText == null) {
        break missingId;
      }

      id = R.id.clearAllDataRow;
      LinearLayout clearAllDataRow = ViewBindings.findChildViewById(rootView, id);
      if (clearAllDataRow == null) {
        break missingId;
      }

      id = R.id.clearCacheRow;
      LinearLayout clearCacheRow = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheRow == null) {
        break missingId;
      }

      id = R.id.clearCookiesRow;
      LinearLayout clearCookiesRow = ViewBindings.findChildViewById(rootView, id);
      if (clearCookiesRow == null) {
        break missingId;
      }

      id = R.id.clearFormDataRow;
      LinearLayout clearFormDataRow = ViewBindings.findChildViewById(rootView, id);
      if (clearFormDataRow == null) {
        break missingId;
      }

      // Requires the root to be a ScrollView. Another root type throws ClassCastException here.
      return new ActivityPrivacySettingsBinding((ScrollView) rootView, cacheSizeText,
          clearAllDataRow, clearCacheRow, clearCookiesRow, clearFormDataRow);
    }
    // For example, if cacheSizeText is absent, binding stops at the first check, and the message
    // names cacheSizeText without looking at the four rows.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, so no partly filled instance is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

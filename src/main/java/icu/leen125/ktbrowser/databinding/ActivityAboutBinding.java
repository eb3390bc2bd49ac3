/*
 * Holds typed references to the views of the about screen so callers avoid repeated lookups. Both
 * inflate methods build the view tree from R.layout.activity_about and pass it to bind. bind looks
 * up each required child by ID in a fixed order, and calls the private constructor only after
 * every lookup has succeeded. An instance therefore exists only when all twelve child views were
 * found and the root is a ScrollView; otherwise bind throws before any object is made. The
 * instance holds no other state, and getRoot returns the same root that was given to bind.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * This is the root of the bound tree. It stays private and is reachable only through getRoot,
   * which fulfils the ViewBinding contract.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView androidVersionText;

  @NonNull
  public final TextView apiLevelText;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView archText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView deviceModelText;

  @NonNull
  public final TextView easterEggHint;

  @NonNull
  public final TextView kotlinVersionText;

  @NonNull
  public final TextView manufacturerText;

  @NonNull
  public final TextView screenText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView webViewVersionText;

  /**
   * The constructor is private, so bind is the only way to create an instance. It stores its
   * arguments without checking them, because bind has already verified that each one is non-null.
   */
  private ActivityAboutBinding(@NonNull ScrollView rootView, @NonNull TextView androidVersionText,
      @NonNull TextView apiLevelText, @NonNull ImageView appIcon, @NonNull TextView archText,
      @NonNull ImageView backButton, @NonNull TextView deviceModelText,
      @NonNull TextView easterEggHint, @NonNull TextView kotlinVersionText,
      @NonNull TextView manufacturerText, @NonNull TextView screenText,
      @NonNull TextView versionText, @NonNull TextView webViewVersionText) {
    this.rootView = rootView;
    this.androidVersionText = androidVersionText;
    this.apiLevelText = apiLevelText;
    this.appIcon = appIcon;
    this.archText = archText;
    this.backButton = backButton;
    this.deviceModelText = deviceModelText;
    this.easterEggHint = easterEggHint;
    this.kotlinVersionText = kotlinVersionText;
    this.manufacturerText = manufacturerText;
    this.screenText = screenText;
    this.versionText = versionText;
    this.webViewVersionText = webViewVersionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is inflated detached, and its root gets no layout params from a
    // parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is always deferred here and done by hand below, so the same bind path runs in both
    // cases.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup. When a lookup fails and the labeled block is left, id
    // still holds the ID of the view that was missing.
    int id;
    // A break out of this block skips the constructor call and falls through to the error path.
    // The return inside the block is the only successful exit.
    missingId: {
      id = R.id.androidVersionText;
      // Lookups stop at the first miss, so only the first absent view is reported, even when
      // several are missing.
      TextView androidVersionText = ViewBindings.findChildViewById(rootView, id);
      if (androidVersionText == null) {
        break missingId;
      }

      id = R.id.apiLevelText;
      TextView apiLevelText = ViewBindings.findChildViewById(rootView, id);
      if (apiLevelText == null) {
        break missingId;
      }

      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.archText;
      TextView archText = ViewBindings.findChildViewById(rootView, id);
      if (archText == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.deviceModelText;
      TextView deviceModelText = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelText == null) {
        break missingId;
      }

      id = R.id.easterEggHint;
      TextView easterEggHint = ViewBindings.findChildViewById(rootView, id);
      if (easterEggHint == null) {
        break missingId;
      }

      id = R.id.kotlinVersionText;
      TextView kotlinVersionText = ViewBindings.findChildViewById(rootView, id);
      if (kotlinVersionText == null) {
        break missingId;
      }

      id = R.id.manufacturerText;
      TextView manufacturerText = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerText == null) {
        break missingId;
      }

      id = R.id.screenText;
      TextView screenText = ViewBindings.findChildViewById(rootView, id);
      if (screenText == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.webViewVersionText;
      TextView webViewVersionText = ViewBindings.findChildViewById(rootView, id);
      if (webViewVersionText == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView. Any other root type throws
      // ClassCastException here, even though every child was found.
      return new ActivityAboutBinding((ScrollView) rootView, androidVersionText, apiLevelText,
          appIcon, archText, backButton, deviceModelText, easterEggHint, kotlinVersionText,
          manufacturerText, screenText, versionText, webViewVersionText);
    }
    // This turns the numeric ID into its resource name. For example, a missing appIcon yields a
    // message ending in that view's package:type/entry name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

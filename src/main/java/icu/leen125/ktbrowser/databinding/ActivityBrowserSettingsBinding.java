/*
 * Wraps the browser settings screen, rooted in a ScrollView, with typed references to a homepage
 * row, the text view showing the homepage value, and two Material switches. inflate creates the
 * tree from R.layout.activity_browser_settings and delegates to bind. bind resolves the four
 * children by ID in declaration order, and the first one it cannot find ends binding with an
 * exception that names it. The fields are final, so an instance never changes which views it
 * points to.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import icu.leen125.ktbrowser.R;

public final class ActivityBrowserSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout homepageRow;

  @NonNull
  public final TextView homepageValue;

  @NonNull
  public final SwitchMaterial switchBlockPopups;

  @NonNull
  public final SwitchMaterial switchJavascript;

  /**
   * This is called only by bind, once every argument has been found.
   */
  private ActivityBrowserSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout homepageRow, @NonNull TextView homepageValue,
      @NonNull SwitchMaterial switchBlockPopups, @NonNull SwitchMaterial switchJavascript) {
    this.rootView = rootView;
    this.homepageRow = homepageRow;
    this.homepageValue = homepageValue;
    this.switchBlockPopups = switchBlockPopups;
    this.switchJavascript = switchJavascript;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached at inflation time. Parent serves only for layout params, and
    // attaching happens by hand just below.
    View root = inflater.inflate(R.layout.activity_browser_settings, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserSettingsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so it holds the missing view's ID when the block breaks.
    int id;
    missingId: {
      id = R.id.homepageRow;
      LinearLayout homepageRow = ViewBindings.findChildViewById(rootView, id);
      if (homepageRow == null) {
        break missingId;
      }

      id = R.id.homepageValue;
      TextView homepageValue = ViewBindings.findChildViewById(rootView, id);
      if (homepageValue == null) {
        break missingId;
      }

      id = R.id.switchBlockPopups;
      SwitchMaterial switchBlockPopups = ViewBindings.findChildViewById(rootView, id);
      if (switchBlockPopups == null) {
        break missingId;
      }

      id = R.id.switchJavascript;
      SwitchMaterial switchJavascript = ViewBindings.findChildViewById(rootView, id);
      if (switchJavascript == null) {
        break missingId;
      }

      // The cast makes a ScrollView root a requirement. Any other root type throws
      // ClassCastException.
      return new ActivityBrowserSettingsBinding((ScrollView) rootView, homepageRow, homepageValue,
          switchBlockPopups, switchJavascript);
    }
    // If, say, switchJavascript is missing, only its name is reported, because it is the last
    // lookup and every earlier one succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

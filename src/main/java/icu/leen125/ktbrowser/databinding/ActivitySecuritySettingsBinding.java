/*
 * Ties the activity_security_settings layout to typed references, so callers reach its seven
 * SwitchMaterial children through fields instead of repeated findViewById calls. Both inflate
 * overloads build the view tree and then pass it to bind. bind looks up each switch by id in a
 * fixed order and hands the ScrollView root and all seven switches to the private constructor. A
 * binding exists only when every lookup succeeded, because the first missing switch ends bind with
 * an exception before any object is built.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import icu.leen125.ktbrowser.R;

/** Security settings screen.
 */
public final class ActivitySecuritySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a ScrollView, the same type bind casts the layout
   * root to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitchMaterial switchAllowContentAccess;

  @NonNull
  public final SwitchMaterial switchAllowFileAccess;

  @NonNull
  public final SwitchMaterial switchAllowGeolocation;

  @NonNull
  public final SwitchMaterial switchAllowSslProceed;

  @NonNull
  public final SwitchMaterial switchBlockMixedContent;

  @NonNull
  public final SwitchMaterial switchDoNotTrack;

  @NonNull
  public final SwitchMaterial switchSafeBrowsing;

  /**
   * Only bind calls this, and only after all seven lookups returned non-null, which is what backs
   * the NonNull marks on the fields.
   */
  private ActivitySecuritySettingsBinding(@NonNull ScrollView rootView,
      @NonNull SwitchMaterial switchAllowContentAccess,
      @NonNull SwitchMaterial switchAllowFileAccess,
      @NonNull SwitchMaterial switchAllowGeolocation,
      @NonNull SwitchMaterial switchAllowSslProceed,
      @NonNull SwitchMaterial switchBlockMixedContent,
      @NonNull SwitchMaterial switchDoNotTrack, @NonNull SwitchMaterial switchSafeBrowsing) {
    this.rootView = rootView;
    this.switchAllowContentAccess = switchAllowContentAccess;
    this.switchAllowFileAccess = switchAllowFileAccess;
    this.switchAllowGeolocation = switchAllowGeolocation;
    this.switchAllowSslProceed = switchAllowSslProceed;
    this.switchBlockMixedContent = switchBlockMixedContent;
    this.switchDoNotTrack = switchDoNotTrack;
    this.switchSafeBrowsing = switchSafeBrowsing;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecuritySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without layout
    // parameters taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecuritySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching is wanted, so parent only supplies layout parameters
    // and the add happens explicitly below; parent must be non-null whenever attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_security_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecuritySettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id is assigned
    // before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.switchAllowContentAccess;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      SwitchMaterial switchAllowContentAccess = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowContentAccess == null) {
        break missingId;
      }

      id = R.id.switchAllowFileAccess;
      SwitchMaterial switchAllowFileAccess = ViewBindings.findChildViewById(rootView, id);
      // Example: if switchAllowContentAccess is found but this switch is not, the break leaves id
      // equal to R.id.switchAllowFileAccess, and the remaining five switches are never looked up.
      if (switchAllowFileAccess == null) {
        break missingId;
      }

      id = R.id.switchAllowGeolocation;
      SwitchMaterial switchAllowGeolocation = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowGeolocation == null) {
        break missingId;
      }

      id = R.id.switchAllowSslProceed;
      SwitchMaterial switchAllowSslProceed = ViewBindings.findChildViewById(rootView, id);
      if (switchAllowSslProceed == null) {
        break missingId;
      }

      id = R.id.switchBlockMixedContent;
      SwitchMaterial switchBlockMixedContent = ViewBindings.findChildViewById(rootView, id);
      if (switchBlockMixedContent == null) {
        break missingId;
      }

      id = R.id.switchDoNotTrack;
      SwitchMaterial switchDoNotTrack = ViewBindings.findChildViewById(rootView, id);
      if (switchDoNotTrack == null) {
        break missingId;
      }

      id = R.id.switchSafeBrowsing;
      SwitchMaterial switchSafeBrowsing = ViewBindings.findChildViewById(rootView, id);
      if (switchSafeBrowsing == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new ActivitySecuritySettingsBinding((ScrollView) rootView, switchAllowContentAccess,
          switchAllowFileAccess, switchAllowGeolocation, switchAllowSslProceed,
          switchBlockMixedContent, switchDoNotTrack, switchSafeBrowsing);
    }
    // Reached only through a break; the resource name makes the message identify the missing view
    // instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

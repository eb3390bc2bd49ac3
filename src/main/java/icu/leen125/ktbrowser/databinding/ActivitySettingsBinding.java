/*
 * Ties the activity_settings layout, a ScrollView whose four rows are LinearLayouts, to typed
 * final fields. inflate builds the tree and passes it to bind. bind looks up the rows by id in a
 * fixed order and either returns the binding or throws on the first row it cannot find.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;

/** Settings screen.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout aboutRow;

  @NonNull
  public final LinearLayout browserRow;

  @NonNull
  public final LinearLayout privacyRow;

  @NonNull
  public final LinearLayout securityRow;

  /**
   * Only bind calls this, once all four rows have been found, so none of the fields is null.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout aboutRow,
      @NonNull LinearLayout browserRow, @NonNull LinearLayout privacyRow,
      @NonNull LinearLayout securityRow) {
    this.rootView = rootView;
    this.aboutRow = aboutRow;
    this.browserRow = browserRow;
    this.privacyRow = privacyRow;
    this.securityRow = securityRow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from it without adding
    // the view; the explicit addView attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it naming the row that was missing.
    missingId: {
      id = R.id.aboutRow;
      LinearLayout aboutRow = ViewBindings.findChildViewById(rootView, id);
      if (aboutRow == null) {
        break missingId;
      }

      id = R.id.browserRow;
      LinearLayout browserRow = ViewBindings.findChildViewById(rootView, id);
      if (browserRow == null) {
        break missingId;
      }

      id = R.id.privacyRow;
      LinearLayout privacyRow = ViewBindings.findChildViewById(rootView, id);
      // Example: with aboutRow and browserRow present but privacyRow absent, this break skips the
      // securityRow lookup, and the error names privacyRow.
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.securityRow;
      LinearLayout securityRow = ViewBindings.findChildViewById(rootView, id);
      if (securityRow == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout with a different root type fails here with
      // ClassCastException.
      return new ActivitySettingsBinding((ScrollView) rootView, aboutRow, browserRow, privacyRow,
          securityRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

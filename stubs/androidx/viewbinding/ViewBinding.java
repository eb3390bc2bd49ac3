// Stand-in for androidx.viewbinding, which no registry here serves: the type that the generated
// bindings under icu.leen125.ktbrowser.databinding implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  /** The root view of the bound layout. */
  @NonNull
  View getRoot();
}

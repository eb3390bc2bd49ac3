/*
 * Binds the main browser screen, linking the ConstraintLayout root to its address bar, toolbar,
 * WebView, progress bar, overlays and containers. Two fields, menuPopup and tabSheet, are nested
 * bindings. bind finds each included subtree by ID and passes it to that layout's own bind, which
 * checks the views inside it. mainContainer is not looked up at all; it is the root itself, cast
 * to ConstraintLayout. Both inflate methods build from R.layout.activity_main and funnel into
 * bind, so both entry points apply the same checks.
 */
package icu.leen125.ktbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import icu.leen125.ktbrowser.R;
import icu.leen125.ktbrowser.ui.LiquidGlassEditText;
import icu.leen125.ktbrowser.ui.LiquidGlassToolbar;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LiquidGlassEditText addressBar;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * This is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  /**
   * Nested binding for the included menu popup layout; its own fields reach the views inside the
   * popup.
   */
  @NonNull
  public final LayoutMenuPopupBinding menuPopup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LayoutTabSheetBinding tabSheet;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View tabSheetDim;

  @NonNull
  public final LiquidGlassToolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final WebView webView;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Called only by bind after every lookup and both nested bindings have succeeded.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LiquidGlassEditText addressBar, @NonNull FrameLayout headerContainer,
      @NonNull FrameLayout loadingOverlay, @NonNull ConstraintLayout mainContainer,
      @NonNull LayoutMenuPopupBinding menuPopup, @NonNull ProgressBar progressBar,
      @NonNull LayoutTabSheetBinding tabSheet, @NonNull View tabSheetDim,
      @NonNull LiquidGlassToolbar toolbar, @NonNull FrameLayout toolbarContainer,
      @NonNull WebView webView, @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.addressBar = addressBar;
    this.headerContainer = headerContainer;
    this.loadingOverlay = loadingOverlay;
    this.mainContainer = mainContainer;
    this.menuPopup = menuPopup;
    this.progressBar = progressBar;
    this.tabSheet = tabSheet;
    this.tabSheetDim = tabSheetDim;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching is deferred and done below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest direct lookup, so the error path can name it.
    int id;
    missingId: {
      id = R.id.addressBar;
      LiquidGlassEditText addressBar = ViewBindings.findChildViewById(rootView, id);
      if (addressBar == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root itself serves as mainContainer, so this step has no missing-view case. A root
      // that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.menuPopup;
      // This checks only that the included subtree is present. An absent include is reported under
      // the menuPopup ID.
      View menuPopup = ViewBindings.findChildViewById(rootView, id);
      if (menuPopup == null) {
        break missingId;
      }
      // The lookups inside the included subtree happen in LayoutMenuPopupBinding.bind, not here.
      // Anything that call throws propagates directly and never reaches this method's error path.
      LayoutMenuPopupBinding binding_menuPopup = LayoutMenuPopupBinding.bind(menuPopup);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabSheet;
      View tabSheet = ViewBindings.findChildViewById(rootView, id);
      if (tabSheet == null) {
        break missingId;
      }
      // Binding the tab sheet follows the same rule as menuPopup: its inner lookups and any
      // exception belong to LayoutTabSheetBinding.bind.
      LayoutTabSheetBinding binding_tabSheet = LayoutTabSheetBinding.bind(tabSheet);

      id = R.id.tabSheetDim;
      View tabSheetDim = ViewBindings.findChildViewById(rootView, id);
      if (tabSheetDim == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LiquidGlassToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      // rootView and mainContainer are passed as the same object.
      return new ActivityMainBinding((ConstraintLayout) rootView, addressBar, headerContainer,
          loadingOverlay, mainContainer, binding_menuPopup, progressBar, binding_tabSheet,
          tabSheetDim, toolbar, toolbarContainer, webView, webViewContainer);
    }
    // id only ever holds IDs looked up directly in this method, so this message never names a view
    // inside menuPopup or tabSheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

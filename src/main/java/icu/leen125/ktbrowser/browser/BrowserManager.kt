/*
 * Every WebView setting is read from "browser_settings" at the moment attachWebView runs, so a
 * change made elsewhere only applies at the next attach. setCallback may come before or after
 * attachWebView, because the clients look up callback at each event. Until a WebView is attached,
 * the navigation calls do nothing and the getters return null or false. The SSL error and
 * certificate are held here for the caller to set and read; loadUrl is the only thing here that
 * clears them.
 */
package icu.leen125.ktbrowser.browser

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Drives the page WebView for MainActivity: loads and navigates, applies what the settings
 * screens stored in the SharedPreferences "browser_settings", and reports page events to the
 * callback.
 */
class BrowserManager(context: Context) {

    /**
     * All page events reach the owner through this interface; a null callback simply drops them.
     */
    interface BrowserCallback {
        fun onPageStarted(url: String, title: String)
        fun onPageFinished(url: String, title: String)
        fun onProgressChanged(progress: Int)
        fun onTitleChanged(title: String)
        fun onFaviconChanged(favicon: Bitmap?)
        fun onUrlChanged(url: String)
        fun onNavigationChanged(canGoBack: Boolean, canGoForward: Boolean)
        fun onLoadingChanged(isLoading: Boolean)
        fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?)
        fun onSslError(error: SslError?)
    }

    private val prefs = context.getSharedPreferences("browser_settings", Context.MODE_PRIVATE)
    /**
     * The WebView stays null until attachWebView and again after destroy.
     */
    private var webView: WebView? = null
    private var callback: BrowserCallback? = null
    /**
     * Only setCurrentSslError fills this; onReceivedSslError below does not store the error
     * itself.
     */
    private var currentSslError: SslError? = null
    private var currentSslCertificate: SslCertificate? = null

    fun setCallback(callback: BrowserCallback) {
        this.callback = callback
    }

    /** Called again on every resume, so settings changed meanwhile take effect. */
    fun attachWebView(webView: WebView) {
        this.webView = webView
        webView.settings.apply {
            javaScriptEnabled = prefs.getBoolean("javascript_enabled", true)
            // The stored value means "block", so it is inverted: with the default true, scripts
            // cannot open windows on their own.
            javaScriptCanOpenWindowsAutomatically = !prefs.getBoolean("block_popups", true)
            safeBrowsingEnabled = prefs.getBoolean("safe_browsing", true)
            // With the default true, HTTPS pages never load HTTP subresources.
            mixedContentMode = if (prefs.getBoolean("block_mixed_content", true)) {
                WebSettings.MIXED_CONTENT_NEVER_ALLOW
            } else {
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            allowFileAccess = prefs.getBoolean("allow_file_access", false)
            allowContentAccess = prefs.getBoolean("allow_content_access", false)
            setGeolocationEnabled(prefs.getBoolean("allow_geolocation", false))
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The title may be empty here, since the new page's title often arrives later
                // through onReceivedTitle.
                callback?.onPageStarted(url, view.title ?: "")
                callback?.onLoadingChanged(true)
            }

            override fun onPageFinished(view: WebView, url: String) {
                callback?.onPageFinished(url, view.title ?: "")
                callback?.onLoadingChanged(false)
            }

            // Runs on every history change, including in-page navigation, so the address and
            // back/forward state stay current.
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                callback?.onUrlChanged(url)
                callback?.onNavigationChanged(view.canGoBack(), view.canGoForward())
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors in subresources such as images are ignored; only a failed page reaches
                // the callback.
                if (request.isForMainFrame) {
                    callback?.onReceivedError(error.errorCode, error.description?.toString(), request.url.toString())
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                callback?.onSslError(error)
                // The callback is told first, then the load is cancelled unless
                // "allow_ssl_proceed" is true. The default is false.
                if (isSslProceedAllowed()) handler.proceed() else handler.cancel()
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                callback?.onProgressChanged(newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                callback?.onTitleChanged(title)
            }

            override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
                callback?.onFaviconChanged(icon)
            }

            // Inside this method, callback is the geolocation callback, which shadows the
            // BrowserCallback field. The last argument, false, means the answer is not remembered
            // for the origin.
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                callback.invoke(origin, prefs.getBoolean("allow_geolocation", false), false)
            }
        }
    }

    /** A new address leaves the previous page's SSL error behind. */
    fun loadUrl(url: String) {
        currentSslError = null
        currentSslCertificate = null
        // The DNT header is sent only when do_not_track is on; otherwise no extra headers go with
        // the load.
        val headers = if (prefs.getBoolean("do_not_track", false)) mapOf("DNT" to "1") else emptyMap()
        webView?.loadUrl(url, headers)
    }

    /**
     * A missing WebView counts as false.
     */
    fun canGoBack(): Boolean = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }

    fun canGoForward(): Boolean = webView?.canGoForward() == true

    fun goForward() {
        webView?.goForward()
    }

    fun reload() {
        webView?.reload()
    }

    fun stopLoading() {
        webView?.stopLoading()
    }

    fun getCurrentUrl(): String? = webView?.url

    fun getCurrentTitle(): String? = webView?.title

    /**
     * This certificate comes from the WebView for the current page, unlike currentSslCertificate,
     * which the caller stores.
     */
    fun getCertificate(): SslCertificate? = webView?.certificate

    fun setCurrentSslError(error: SslError) {
        currentSslError = error
    }

    fun getCurrentSslError(): SslError? = currentSslError

    fun setCurrentSslCertificate(certificate: SslCertificate?) {
        currentSslCertificate = certificate
    }

    fun getCurrentSslCertificate(): SslCertificate? = currentSslCertificate

    fun isSslProceedAllowed(): Boolean = prefs.getBoolean("allow_ssl_proceed", false)

    fun destroy() {
        // The field is cleared after destroy, so later calls on this manager do nothing instead of
        // touching a destroyed view.
        webView?.destroy()
        webView = null
    }
}

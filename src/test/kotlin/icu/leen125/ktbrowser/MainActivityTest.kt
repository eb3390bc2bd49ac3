/*
 * Robolectric tests that check MainActivity end to end. Page events are injected by calling the
 * WebView clients that BrowserManager installed on the shadow WebView. Results are read from the
 * shadow's records: the last loaded URL and the counts of reload, goBack and goForward calls. The
 * view fields are getters because each test replaces activity through start, and a stored view
 * would belong to an old activity. Toolbar taps, touches, dialog clicks and waits go through the
 * helpers tapToolbar, touch, clickDialogButton and idle.
 */
package icu.leen125.ktbrowser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import icu.leen125.ktbrowser.data.BookmarkManager
import icu.leen125.ktbrowser.data.HistoryManager
import icu.leen125.ktbrowser.ui.LiquidGlassEditText
import icu.leen125.ktbrowser.ui.LiquidGlassToolbar
import icu.leen125.ktbrowser.ui.LiquidGlassToolbar.Type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var activity: MainActivity
    private val webView get() = activity.findViewById<WebView>(R.id.webView)
    private val shadowWebView get() = shadowOf(webView)
    private val toolbar get() = activity.findViewById<LiquidGlassToolbar>(R.id.toolbar)
    private val addressBar get() = activity.findViewById<LiquidGlassEditText>(R.id.addressBar)
    private val tabSheet get() = activity.findViewById<View>(R.id.tabSheet)
    private val menu get() = activity.findViewById<View>(R.id.menuPopup)

    /**
     * Every test must call this, or a launch of its own, before using the view getters, which read
     * the lateinit activity.
     */
    private fun start(intent: Intent? = null) {
        activity = launch(MainActivity::class.java, intent)
        idle()
    }

    private fun submit(text: String) {
        addressBar.setText(text)
        // IME_ACTION_SEARCH is the keyboard action that sends the address bar's text to be loaded.
        addressBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Returns the next activity the app started after the menu item was tapped, or null if it
     * started none.
     */
    private fun chooseMenu(id: Int): Intent? {
        tapToolbar(toolbar, Type.MENU)
        activity.findViewById<View>(id).performClick()
        idle(300)
        return shadowOf(activity).nextStartedActivity
    }

    private fun tabRows(): RecyclerView {
        idle(300)
        return activity.findViewById(R.id.tabsRecyclerView)
    }

    @Test
    fun startsFromLauncherWithOneHomepageTab() {
        val context = RuntimeEnvironment.getApplication()
        // Uses the app's real launcher intent, so the manifest must send it to MainActivity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val started = Robolectric.buildActivity(activityClass, intent).setup().get()

        assertEquals(MainActivity::class.java, started.javaClass)
        // A start with no intent opens one tab on the homepage.
        assertEquals("https://www.bing.com", shadowOf(started.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun addressBarSearchesWordsAndItsClearIconEmptiesIt() {
        start()
        submit("kotlin tabs")
        // "kotlin tabs" matches neither a scheme nor a host, so it goes into the homepage's search
        // address. URLEncoder turns the space into "+".
        assertEquals("https://www.bing.com/search?q=kotlin+tabs", shadowWebView.lastLoadedUrl)

        addressBar.setText("abc")
        val density = activity.resources.displayMetrics.density
        // With density d, the tapped x is width - 32d, inside the right end of the field where the
        // clear icon is.
        val iconRight = addressBar.width - 12 * density - 8 * density
        touch(addressBar, iconRight - 12 * density, addressBar.height / 2f)
        assertEquals("", addressBar.text.toString())
    }

    @Test
    fun pageEventsShowLoadingProgressErrorsAndRecordHistory() {
        start()
        val client = shadowWebView.webViewClient
        val overlay = activity.findViewById<View>(R.id.loadingOverlay)
        client.onPageStarted(webView, "https://example.com/", null)
        assertTrue(overlay.isShown)
        tapToolbar(toolbar, Type.REFRESH) // stops while loading
        // While the page is loading the refresh button stops the load, so no reload is counted.
        assertEquals(0, shadowWebView.reloadInvocations)

        client.onPageFinished(webView, "https://example.com/")
        assertFalse(overlay.isShown)
        assertEquals("https://example.com/", addressBar.text.toString())
        // onPageFinished both shows the final URL and records it at the top of the history.
        assertEquals("https://example.com/", HistoryManager.getInstance(activity).getHistory().first().url)
        tapToolbar(toolbar, Type.REFRESH) // reloads once loaded
        assertEquals(1, shadowWebView.reloadInvocations)
        tapToolbar(toolbar, Type.TABS)
        val row = tabRows().getChildAt(0)
        // The current tab row must show the finished page's URL.
        assertEquals("https://example.com/", row.findViewById<TextView>(R.id.tabUrl).text.toString())

        val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)
        shadowWebView.webChromeClient.onProgressChanged(webView, 40)
        assertEquals(40, progressBar.progress)
        assertEquals(View.VISIBLE, progressBar.visibility)
        shadowWebView.webChromeClient.onProgressChanged(webView, 100)
        // At 100 the bar is hidden, not just filled.
        assertEquals(View.GONE, progressBar.visibility)

        // The request is for the main frame, the only kind that BrowserManager reports.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://down.example/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        client.onReceivedError(webView, request, error)
        // The toast carries the app's page-failed string.
        assertEquals("页面加载失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun toolbarNavigatesAsHistoryAllowsAndOpensTabsAndMenu() {
        start()
        val client = shadowWebView.webViewClient
        // The shadow holds no history entries at this point, so canGoBack is false when the state
        // is reported.
        client.doUpdateVisitedHistory(webView, "https://www.bing.com", false)
        tapToolbar(toolbar, Type.BACK) // disabled: nothing to go back to
        assertEquals(0, shadowWebView.goBackInvocations)

        shadowWebView.pushEntryToHistory("https://a.example/")
        shadowWebView.pushEntryToHistory("https://b.example/")
        // After two pushes, back is possible, and the toolbar only follows this once
        // doUpdateVisitedHistory reports it.
        client.doUpdateVisitedHistory(webView, "https://b.example/", false)
        tapToolbar(toolbar, Type.BACK)
        assertEquals(1, shadowWebView.goBackInvocations)
        client.doUpdateVisitedHistory(webView, "https://a.example/", false)
        tapToolbar(toolbar, Type.FORWARD)
        assertEquals(1, shadowWebView.goForwardInvocations)

        submit("example.com/a")
        assertEquals("https://example.com/a", shadowWebView.lastLoadedUrl)
        tapToolbar(toolbar, Type.HOME)
        assertEquals("https://www.bing.com", shadowWebView.lastLoadedUrl)

        tapToolbar(toolbar, Type.TABS)
        assertTrue(tabSheet.isShown)
        tapToolbar(toolbar, Type.MENU)
        // The menu opens over the tab sheet; the back test below relies on this order.
        assertTrue(menu.isShown)
    }

    @Test
    fun tabSheetAddsSwitchesAndClosesTabsKeepingTheCurrentOne() {
        start()
        tapToolbar(toolbar, Type.TABS)
        val count = activity.findViewById<TextView>(R.id.tabCount)
        // The count text comes from a resource with the number first.
        assertEquals("1 个标签页", count.text.toString())
        activity.findViewById<View>(R.id.addTabButton).performClick()
        submit("two.example")
        activity.findViewById<View>(R.id.addTabButton).performClick()
        submit("three.example")
        assertEquals("3 个标签页", count.text.toString())

        // Closing a tab before the current one keeps the current one, without reloading its page,
        // and its page events still land on it.
        shadowWebView.webViewClient.onPageStarted(webView, "https://three.example/page", null)
        tabRows().getChildAt(0).findViewById<View>(R.id.closeButton).performClick()
        assertEquals("2 个标签页", count.text.toString())
        // The last load is still three.example, so closing tab 0 caused no load.
        assertEquals("https://three.example", shadowWebView.lastLoadedUrl)
        shadowWebView.webViewClient.onPageFinished(webView, "https://three.example/next")
        tapToolbar(toolbar, Type.TABS)
        // Two tabs remain, and the current tab is now row 1, holding the URL from the late
        // onPageFinished.
        assertEquals("https://three.example/next", tabRows().getChildAt(1).findViewById<TextView>(R.id.tabUrl).text.toString())

        tabRows().getChildAt(0).performClick()
        // Switching to a tab loads that tab's stored URL.
        assertEquals("https://two.example", shadowWebView.lastLoadedUrl)
        assertFalse(tabSheet.isShown)
        // Closing the current tab, the last one, moves to the tab before it.
        tapToolbar(toolbar, Type.TABS)
        tabRows().getChildAt(1).performClick()
        tapToolbar(toolbar, Type.TABS)
        // Tab 1 is both the current tab and the last one, so the tab before it, two.example, is
        // loaded.
        tabRows().getChildAt(1).findViewById<View>(R.id.closeButton).performClick()
        assertEquals("https://two.example", shadowWebView.lastLoadedUrl)

        tapToolbar(toolbar, Type.TABS)
        // Tapping the dim layer closes the sheet and hides the dim layer too.
        activity.findViewById<View>(R.id.tabSheetDim).performClick()
        idle(300)
        assertFalse(tabSheet.isShown)
        assertFalse(activity.findViewById<View>(R.id.tabSheetDim).isShown)
    }

    @Test
    fun menuBookmarksSharesAndOpensTheOtherScreens() {
        start()
        val bookmarks = BookmarkManager.getInstance(activity)
        chooseMenu(R.id.menuAddBookmark)
        assertEquals("已添加书签", ShadowToast.getTextOfLatestToast())
        assertTrue(bookmarks.isBookmarked("https://www.bing.com"))
        // A second add on the same page removes the bookmark: the menu item toggles it.
        chooseMenu(R.id.menuAddBookmark)
        assertEquals("已移除书签", ShadowToast.getTextOfLatestToast())
        assertFalse(bookmarks.isBookmarked("https://www.bing.com"))
        assertFalse(menu.isShown)

        assertEquals(BookmarkActivity::class.java.name, chooseMenu(R.id.menuBookmarks)!!.component!!.className)
        assertEquals(HistoryActivity::class.java.name, chooseMenu(R.id.menuHistory)!!.component!!.className)
        assertEquals(SettingsActivity::class.java.name, chooseMenu(R.id.menuSettings)!!.component!!.className)

        // Share wraps a text intent carrying the current URL in a chooser.
        val chooser = chooseMenu(R.id.menuShare)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.bing.com", share.getStringExtra(Intent.EXTRA_TEXT))

        val sslInfo = chooseMenu(R.id.menuSslInfo)!!
        assertEquals(SSLInfoActivity::class.java.name, sslInfo.component!!.className)
        // The SSL info screen is given the current URL even when there is no error.
        assertEquals("https://www.bing.com", sslInfo.getStringExtra("url"))
    }

    @Test
    fun backClosesMenuThenTabSheetThenGoesBackThenClosesATab() {
        start()
        tapToolbar(toolbar, Type.TABS)
        activity.findViewById<View>(R.id.addTabButton).performClick()
        tapToolbar(toolbar, Type.MENU)
        // Back runs through the dispatcher, the same path the system uses for the back key.
        val back = { activity.onBackPressedDispatcher.onBackPressed(); idle(300) }

        // The first back closes only the menu and leaves the tab sheet open.
        back()
        assertFalse(menu.isShown)
        assertTrue(tabSheet.isShown)
        back()
        assertFalse(tabSheet.isShown)
        shadowWebView.setCanGoBack(true)
        back()
        assertEquals(1, shadowWebView.goBackInvocations)
        shadowWebView.setCanGoBack(false)
        // With no page history and two tabs, back closes a tab instead of finishing the activity.
        back()
        tapToolbar(toolbar, Type.TABS)
        assertEquals("1 个标签页", activity.findViewById<TextView>(R.id.tabCount).text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun viewIntentOpensItsUrlAtStartAndWhenAlreadyOpen() {
        val context = RuntimeEnvironment.getApplication()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"))
        // The manifest must route https view intents to MainActivity.
        assertEquals(MainActivity::class.java.name, context.packageManager.resolveActivity(view, 0)!!.activityInfo.name)

        val controller = Robolectric.buildActivity(MainActivity::class.java, view).setup()
        activity = controller.get()
        assertEquals("https://example.org/a", shadowWebView.lastLoadedUrl)
        // An intent sent to a running activity also loads its URL, in place of the current page.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/b")))
        assertEquals("https://example.org/b", shadowWebView.lastLoadedUrl)
    }

    @Test
    fun sslErrorToastsUnlessProceedIsAllowedThenAsksWhatToDo() {
        start()
        var decision = ""
        val handler = object : SslErrorHandler() {
            override fun proceed() { decision = "proceed" }
            override fun cancel() { decision = "cancel" }
        }
        @Suppress("DEPRECATION")
        val certificate = SslCertificate("bad.example", "Test CA", Date(0), Date(1000))
        val error = SslError(SslError.SSL_UNTRUSTED, certificate, "https://bad.example/")
        shadowWebView.webViewClient.onReceivedSslError(webView, handler, error)
        // With allow_ssl_proceed unset, a toast describes the error and the load is cancelled.
        assertEquals("SSL 证书错误: 证书不受信任", ShadowToast.getTextOfLatestToast())
        assertEquals("cancel", decision)

        // commit writes synchronously, so the next SSL error reads true.
        activity.getSharedPreferences("browser_settings", Context.MODE_PRIVATE).edit()
            .putBoolean("allow_ssl_proceed", true).commit()
        shadowWebView.webViewClient.onReceivedSslError(webView, handler, error)
        assertEquals("proceed", decision)
        // When proceeding is allowed, a dialog is shown; its positive button reloads the page.
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, shadowWebView.reloadInvocations)

        shadowWebView.webViewClient.onReceivedSslError(webView, handler, error)
        // The neutral button opens SSLInfoActivity with the error text and the certificate, then
        // closes the dialog.
        clickDialogButton(android.content.DialogInterface.BUTTON_NEUTRAL)
        val sslInfo = shadowOf(activity).nextStartedActivity
        assertEquals("证书不受信任", sslInfo.getStringExtra("error_message"))
        assertEquals(SSLInfoActivity.buildCertificateData(certificate), sslInfo.getStringExtra("certificate"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // A new address leaves the error behind.
        submit("other.example")
        // loadUrl clears the stored error, so the SSL info screen gets no error_message.
        assertNull(chooseMenu(R.id.menuSslInfo)!!.getStringExtra("error_message"))
    }
}

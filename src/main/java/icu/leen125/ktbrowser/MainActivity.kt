/*
 * Runs the browser's main screen. It keeps a list of tabs with an index to the current one, and
 * sends addresses to a BrowserManager that drives the single WebView. Page events come back
 * through BrowserCallback and update the address bar, progress bar, toolbar and the current tab's
 * stored fields. Only the current tab has a live page: switching tabs saves the outgoing tab's
 * address and title, then loads the incoming tab's stored address. A tab sheet and a popup menu
 * sit over the page. SSL errors are stored in BrowserManager so the certificate screen can show
 * them later.
 */
package icu.leen125.ktbrowser

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import icu.leen125.ktbrowser.browser.BrowserManager
import icu.leen125.ktbrowser.data.Bookmark
import icu.leen125.ktbrowser.data.BookmarkManager
import icu.leen125.ktbrowser.data.HistoryManager
import icu.leen125.ktbrowser.data.Tab
import icu.leen125.ktbrowser.databinding.ActivityMainBinding
import icu.leen125.ktbrowser.databinding.LayoutMenuPopupBinding
import icu.leen125.ktbrowser.databinding.LayoutTabSheetBinding
import icu.leen125.ktbrowser.ui.LiquidGlassToolbar
import icu.leen125.ktbrowser.ui.TabAdapter
import icu.leen125.ktbrowser.util.WebUtils
import java.io.ByteArrayOutputStream
import java.util.Base64

/**
 * Serves as both the toolbar's click listener and the BrowserManager callback, so toolbar taps and
 * page events all arrive in this one class.
 */
class MainActivity : AppCompatActivity(), LiquidGlassToolbar.OnToolbarClickListener, BrowserManager.BrowserCallback {

    private lateinit var binding: ActivityMainBinding
    private lateinit var browserManager: BrowserManager
    private lateinit var bookmarkManager: BookmarkManager
    private lateinit var historyManager: HistoryManager
    private lateinit var tabAdapter: TabAdapter

    // Tab sheet views
    private lateinit var tabSheetBinding: LayoutTabSheetBinding
    /**
     * Set by onPageStarted, onPageFinished and onLoadingChanged; onRefreshClick reads it to choose
     * between stopping and reloading.
     */
    private var isLoading = false

    // Menu views
    private lateinit var menuBinding: LayoutMenuPopupBinding

    // Back press handling
    private val backCallback = object : OnBackPressedCallback(true) {
        // Checks run in priority order: menu, then tab sheet, then page history, then closing a
        // tab. With one tab and no history, the last branch hands the press on.
        override fun handleOnBackPressed() {
            when {
                binding.menuPopup.root.isVisible -> hideMenu()
                binding.tabSheet.root.isVisible -> hideTabSheet()
                browserManager.canGoBack() -> browserManager.goBack()
                tabs.size > 1 && currentTabIndex in tabs.indices -> {
                    // 有多个标签时关闭当前标签
                    closeTab(currentTabIndex)
                    tabAdapter.updateTabs(tabs)
                }
                else -> {
                    // Turning the callback off first stops the dispatcher from calling it again,
                    // so the next handler or the system's default action takes the press.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    // Tabs
    private val tabs = mutableListOf<Tab>()
    /**
     * Points into tabs. Every read checks it against tabs.indices or uses getOrNull, because
     * callbacks can arrive while the list is changing.
     */
    private var currentTabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered with this activity as lifecycle owner, so the callback only receives presses
        // while the activity is at least started.
        onBackPressedDispatcher.addCallback(this, backCallback)

        // Initialize managers
        browserManager = BrowserManager(this)
        bookmarkManager = BookmarkManager.getInstance(this)
        historyManager = HistoryManager.getInstance(this)

        // Setup UI
        setupWebView()
        setupAddressBar()
        setupToolbar()
        setupTabSheet()
        setupMenu()

        // Create initial tab
        if (tabs.isEmpty()) {
            createNewTab()
        }

        // Handle intent
        handleIntentUrl(intent)
    }

    private fun handleIntentUrl(intent: Intent?) {
        // Does nothing when the intent has no data URI or its text is empty.
        intent?.data?.toString()?.let { url ->
            if (url.isNotEmpty()) {
                loadUrl(url)
            }
        }
    }

    private fun setupWebView() {
        browserManager.setCallback(this)
        browserManager.attachWebView(binding.webView)
    }

    private fun setupAddressBar() {
        // The search template is built from the current homepage with a %s slot, so it follows any
        // homepage change on each submit.
        binding.addressBar.onSearchSubmit = { query ->
            val url = WebUtils.formatUrl(query, "${bookmarkManager.getHomepage()}/search?q=%s")
            loadUrl(url)
            hideKeyboard()
        }

        binding.addressBar.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.addressBar.showKeyboardDelayed()
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.listener = this
    }

    private fun setupTabSheet() {
        tabSheetBinding = LayoutTabSheetBinding.bind(binding.tabSheet.root)

        // The adapter is given this same tabs list, so index values it passes back match positions
        // in tabs. Callers still call updateTabs after changes to refresh it.
        tabAdapter = TabAdapter(
            tabs,
            onTabClick = { index ->
                switchToTab(index)
                hideTabSheet()
            },
            onTabClose = { index ->
                closeTab(index)
            }
        )

        tabSheetBinding.tabsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = tabAdapter
        }

        tabSheetBinding.addTabButton.setOnClickListener {
            createNewTab()
            tabAdapter.updateTabs(tabs)
            updateTabCount()
        }

        // 点击暗化背景关闭
        binding.tabSheetDim.setOnClickListener {
            hideTabSheet()
        }

        // An empty listener makes the sheet consume taps, so taps inside it never reach the dim
        // view behind it and close the sheet.
        binding.tabSheet.root.setOnClickListener {
            // 消费点击事件，不传递到背景
        }
    }

    private fun setupMenu() {
        menuBinding = LayoutMenuPopupBinding.bind(binding.menuPopup.root)

        menuBinding.menuAddBookmark.setOnClickListener {
            // When BrowserManager reports no current URL, nothing is toggled, but the menu still
            // closes.
            browserManager.getCurrentUrl()?.let { toggleBookmark(it) }
            hideMenu()
        }

        menuBinding.menuBookmarks.setOnClickListener {
            hideMenu()
            startActivity(Intent(this, BookmarkActivity::class.java))
        }

        menuBinding.menuHistory.setOnClickListener {
            hideMenu()
            startActivity(Intent(this, HistoryActivity::class.java))
        }

        menuBinding.menuSslInfo.setOnClickListener {
            showSslInfo()
            hideMenu()
        }

        menuBinding.menuShare.setOnClickListener {
            shareCurrentPage()
            hideMenu()
        }

        menuBinding.menuSettings.setOnClickListener {
            hideMenu()
            startActivity(Intent(this, SettingsActivity::class.java))
        }
    }

    // Tab management
    private fun createNewTab(url: String? = null): Tab {
        // A null url falls back to the homepage. The new tab is appended, becomes current and is
        // loaded at once. The adapter is not refreshed here; callers do that.
        val tab = Tab.newTab(url ?: bookmarkManager.getHomepage())
        tabs.add(tab)
        currentTabIndex = tabs.size - 1
        updateCurrentTab()
        return tab
    }

    private fun switchToTab(index: Int) {
        // Out-of-range indexes are ignored. The outgoing tab's address is saved first, then the
        // chosen tab's stored address is reloaded from scratch; its back history is not kept.
        if (index in tabs.indices) {
            // 保存当前状态
            saveCurrentTabState()
            currentTabIndex = index
            updateCurrentTab()
        }
    }

    private fun closeTab(index: Int) {
        if (index in tabs.indices) {
            val wasCurrent = index == currentTabIndex
            tabs.removeAt(index)

            if (tabs.isEmpty()) {
                createNewTab()
            } else {
                // Example with tabs [A, B, C]. Closing current index 2 leaves two tabs, and
                // coerceIn(2, 0, 1) gives 1, so B becomes current. Closing index 0 while C is
                // current moves the index from 2 to 1, so C stays current.
                currentTabIndex = if (wasCurrent) {
                    index.coerceIn(0, tabs.size - 1)
                } else if (index < currentTabIndex) {
                    currentTabIndex - 1
                } else {
                    currentTabIndex
                }
            }

            // Only a closed current tab changes the page; the open page is not reloaded otherwise.
            if (wasCurrent) updateCurrentTab()
            tabAdapter.updateTabs(tabs)
            updateTabCount()
        }
    }

    private fun saveCurrentTabState() {
        if (currentTabIndex in tabs.indices) {
            val tab = tabs[currentTabIndex]
            // A null address is stored as an empty string. updateCurrentTab later treats that as a
            // request to load the homepage.
            tab.url = browserManager.getCurrentUrl() ?: ""
            tab.title = browserManager.getCurrentTitle() ?: ""
        }
    }

    private fun updateCurrentTab() {
        val tab = tabs.getOrNull(currentTabIndex) ?: return
        binding.addressBar.setText(tab.url)

        // Both branches show the page container. An empty stored address loads the homepage
        // instead.
        if (tab.url.isNotEmpty()) {
            binding.webViewContainer.isVisible = true
            browserManager.loadUrl(tab.url)
        } else {
            binding.webViewContainer.isVisible = true
            browserManager.loadUrl(bookmarkManager.getHomepage())
        }
    }

    private fun updateTabCount() {
        // Example: three tabs give "3 个标签页".
        tabSheetBinding.tabCount.text = "${tabs.size} 个标签页"
    }

    // URL loading
    private fun loadUrl(url: String) {
        // Saving first also records the current title. The address it saves is replaced on the
        // next line by the new target, so the tab reflects the page being requested before any
        // page event arrives.
        saveCurrentTabState()
        if (currentTabIndex in tabs.indices) {
            tabs[currentTabIndex].url = url
        }
        browserManager.loadUrl(url)
    }

    // BrowserCallback implementation
    override fun onPageStarted(url: String, title: String) {
        // Each BrowserCallback method posts its work with runOnUiThread, so views are only touched
        // on the main thread whichever thread calls it.
        runOnUiThread {
            binding.addressBar.setText(url)
            isLoading = true
            binding.loadingOverlay.isVisible = true
            binding.toolbar.setRefreshIcon(true)

            if (currentTabIndex in tabs.indices) {
                tabs[currentTabIndex].apply {
                    this.url = url
                    this.title = title
                    this.isLoading = true
                }
            }
        }
    }

    override fun onPageFinished(url: String, title: String) {
        runOnUiThread {
            binding.addressBar.setText(url)
            binding.loadingOverlay.isVisible = false
            isLoading = false
            binding.toolbar.setRefreshIcon(false)

            // Add to history (only if valid URL)
            if (url.startsWith("http://") || url.startsWith("https://")) {
                historyManager.addHistory(url, title)
            }

            if (currentTabIndex in tabs.indices) {
                tabs[currentTabIndex].apply {
                    this.url = url
                    this.title = title
                    this.isLoading = false
                }
            }
        }
    }

    override fun onProgressChanged(progress: Int) {
        runOnUiThread {
            // Example: progress 45 shows the bar at 45. Progress 100 hides the bar and resets it
            // to 0, so the next load starts from an empty bar.
            if (progress < 100) {
                binding.progressBar.isVisible = true
                binding.progressBar.progress = progress
            } else {
                binding.progressBar.isVisible = false
                binding.progressBar.progress = 0
            }
        }
    }

    override fun onTitleChanged(title: String) {
        runOnUiThread {
            if (currentTabIndex in tabs.indices) {
                tabs[currentTabIndex].title = title
            }
        }
    }

    override fun onFaviconChanged(favicon: Bitmap?) {
        runOnUiThread {
            // A null favicon is ignored, so the tab keeps its previous icon. A non-null one is
            // stored as a Base64 PNG string.
            if (currentTabIndex in tabs.indices && favicon != null) {
                tabs[currentTabIndex].favicon = encodeBitmap(favicon)
            }
        }
    }

    override fun onUrlChanged(url: String) {
        runOnUiThread {
            binding.addressBar.setText(url)
        }
    }

    override fun onNavigationChanged(canGoBack: Boolean, canGoForward: Boolean) {
        runOnUiThread {
            binding.toolbar.setBackEnabled(canGoBack)
            binding.toolbar.setForwardEnabled(canGoForward)

            if (currentTabIndex in tabs.indices) {
                tabs[currentTabIndex].apply {
                    this.canGoBack = canGoBack
                    this.canGoForward = canGoForward
                }
            }
        }
    }

    /**
     * Only records the flag. The overlay and refresh icon are changed in onPageStarted and
     * onPageFinished.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    /**
     * The error code, description and failing URL are not shown; every failure gives the same
     * short message.
     */
    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        runOnUiThread {
            Toast.makeText(
                this,
                "页面加载失败",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onSslError(error: SslError?) {
        // 保存当前 SSL 错误信息供 SSL Info Activity 显示
        runOnUiThread {
            // A null error is ignored. Otherwise the error and its certificate are kept in
            // browserManager, where showSslInfo reads them back later.
            error?.let {
                browserManager.setCurrentSslError(it)
                browserManager.setCurrentSslCertificate(it.certificate)

                val errorMessage = getSslErrorMessage(it)

                // 如果允许继续访问，显示确认对话框
                if (browserManager.isSslProceedAllowed()) {
                    showSslErrorDialog(it)
                } else {
                    // 不允许继续时，只显示 Toast
                    Toast.makeText(
                        this,
                        "SSL 证书错误: $errorMessage",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private fun showSslErrorDialog(error: SslError) {
        val errorMessage = getSslErrorMessage(error)
        val url = error.url ?: ""

        // The dialog cannot be dismissed by tapping outside or pressing back, so one of its three
        // buttons must be chosen. Continue reloads, back stops loading, and the third button opens
        // the certificate screen.
        MaterialAlertDialogBuilder(this)
            .setTitle("SSL 证书警告")
            .setMessage("检测到 SSL 证书问题：\n\n$errorMessage\n\n网址：$url\n\n是否继续访问？此操作可能存在安全风险。")
            .setPositiveButton("继续访问") { _, _ ->
                // 用户选择继续访问，重新加载页面
                proceedSslError()
            }
            .setNegativeButton("返回") { _, _ ->
                // 用户选择返回
                browserManager.stopLoading()
            }
            .setNeutralButton("查看证书") { _, _ ->
                // 打开 SSL Info Activity
                showSslInfo()
            }
            .setCancelable(false)
            .show()
    }

    private fun proceedSslError() {
        // 用户选择了继续，重新加载
        browserManager.reload()
    }

    private fun getSslErrorMessage(error: SslError): String {
        // Maps the SslError primary error constant to a Chinese message. Any constant not listed
        // falls back to a generic SSL error text.
        return when (error.primaryError) {
            SslError.SSL_NOTYETVALID -> "证书尚未生效"
            SslError.SSL_EXPIRED -> "证书已过期"
            SslError.SSL_IDMISMATCH -> "证书域名不匹配"
            SslError.SSL_UNTRUSTED -> "证书不受信任"
            SslError.SSL_DATE_INVALID -> "证书日期无效"
            SslError.SSL_INVALID -> "SSL 连接无效"
            else -> "SSL 错误"
        }
    }

    // Toolbar callbacks
    override fun onBackClick() {
        if (browserManager.canGoBack()) {
            browserManager.goBack()
        }
    }

    override fun onForwardClick() {
        if (browserManager.canGoForward()) {
            browserManager.goForward()
        }
    }

    override fun onRefreshClick() {
        // The same button stops a load in progress and reloads a finished page, based on the
        // isLoading flag.
        if (isLoading) {
            browserManager.stopLoading()
        } else {
            browserManager.reload()
        }
    }

    override fun onHomeClick() {
        loadUrl(bookmarkManager.getHomepage())
    }

    override fun onTabsClick() {
        showTabSheet()
    }

    override fun onMenuClick() {
        toggleMenu()
    }

    // Tab Sheet
    private fun showTabSheet() {
        // Returns early on a finishing or destroyed activity, so no views are changed or animated
        // then.
        if (isFinishing || isDestroyed) return

        tabAdapter.updateTabs(tabs)
        updateTabCount()

        // 显示暗化背景
        binding.tabSheetDim.isVisible = true

        // 显示 tab sheet
        binding.tabSheet.root.isVisible = true
        binding.tabSheetDim.alpha = 0f
        binding.tabSheetDim.animate()
            .alpha(1f)
            .setDuration(200)
            .start()

        // Resets any earlier offset so the sheet appears in place. The dim view meanwhile fades
        // from 0 to 1 over 200 ms.
        binding.tabSheet.root.translationY = 0f
    }

    private fun hideTabSheet() {
        binding.tabSheetDim.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction {
                binding.tabSheetDim.isVisible = false
            }
            .start()

        // The sheet disappears at once. The dim view stays visible and clickable until its 200 ms
        // fade ends.
        binding.tabSheet.root.isVisible = false
    }

    // Menu
    private fun toggleMenu() {
        if (binding.menuPopup.root.isVisible) {
            hideMenu()
        } else {
            showMenu()
        }
    }

    private fun showMenu() {
        binding.menuPopup.root.isVisible = true
        // The popup starts transparent at 80% size and grows to full size over 200 ms.
        binding.menuPopup.root.alpha = 0f
        binding.menuPopup.root.scaleX = 0.8f
        binding.menuPopup.root.scaleY = 0.8f
        binding.menuPopup.root.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(200)
            .start()
    }

    private fun hideMenu() {
        binding.menuPopup.root.animate()
            .alpha(0f)
            .scaleX(0.8f)
            .scaleY(0.8f)
            .setDuration(150)
            .withEndAction {
                // The popup stays marked visible during the 150 ms fade. A toggle or back press in
                // that window sees it as open and hides it again.
                binding.menuPopup.root.isVisible = false
            }
            .start()
    }

    // Bookmark
    private fun toggleBookmark(url: String) {
        // The title falls back to the URL when the page reports none. The bookmark state is
        // checked by URL alone.
        val title = browserManager.getCurrentTitle() ?: url
        if (bookmarkManager.isBookmarked(url)) {
            bookmarkManager.removeBookmark(url)
            Toast.makeText(this, R.string.bookmark_removed, Toast.LENGTH_SHORT).show()
        } else {
            bookmarkManager.addBookmark(Bookmark(title = title, url = url))
            Toast.makeText(this, R.string.bookmark_added, Toast.LENGTH_SHORT).show()
        }
    }

    // Share
    private fun shareCurrentPage() {
        // Returns without opening the chooser when there is no current URL. The title goes in as
        // subject and the URL as text.
        val url = browserManager.getCurrentUrl() ?: return
        val title = browserManager.getCurrentTitle() ?: url

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, url)
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
    }

    // SSL Info
    private fun showSslInfo() {
        val url = browserManager.getCurrentUrl() ?: return
        // Prefers the certificate stored at the last SSL error and falls back to the one
        // browserManager reports for the page. An error message is only added when a stored error
        // exists.
        val certificate = browserManager.getCurrentSslCertificate()
            ?: browserManager.getCertificate()

        val sslInfoIntent = Intent(this, SSLInfoActivity::class.java).apply {
            putExtra("url", url)
            putExtra("certificate", SSLInfoActivity.buildCertificateData(certificate))
            // 如果有 SSL 错误，一并传递
            browserManager.getCurrentSslError()?.let { error ->
                putExtra("error_message", getSslErrorMessage(error))
            }
        }
        startActivity(sslInfoIntent)
    }

    // Keyboard
    private fun hideKeyboard() {
        // Focus is cleared before the keyboard is hidden, using the address bar's window token to
        // target this window.
        binding.addressBar.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.addressBar.windowToken, 0)
    }

    // Utils
    private fun encodeBitmap(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        // Compresses the icon to PNG bytes in memory, then encodes them as Base64 text for the
        // tab's favicon field.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream)
        return Base64.getEncoder().encodeToString(outputStream.toByteArray())
    }

    override fun onResume() {
        super.onResume()
        // Attaches the WebView again on every resume, matching the attach done in setupWebView.
        browserManager.attachWebView(binding.webView)
    }

    override fun onPause() {
        super.onPause()
        // Saves the live page's address and title into the current tab whenever the activity
        // leaves the foreground.
        saveCurrentTabState()
    }

    override fun onDestroy() {
        super.onDestroy()
        browserManager.destroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A URL delivered to a running activity loads into the current tab instead of a new one.
        handleIntentUrl(intent)
    }
}

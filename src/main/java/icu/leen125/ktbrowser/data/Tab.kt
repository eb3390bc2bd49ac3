package icu.leen125.ktbrowser.data

/**
 * One browser tab. favicon is the Base64 PNG text that MainActivity makes from the page's icon,
 * empty while the page has given none.
 */
data class Tab(
    var url: String,
    var title: String = "",
    var isLoading: Boolean = false,
    var favicon: String = "",
    var canGoBack: Boolean = false,
    var canGoForward: Boolean = false
) {
    companion object {
        fun newTab(url: String): Tab = Tab(url = url)
    }
}

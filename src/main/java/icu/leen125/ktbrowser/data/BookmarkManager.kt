package icu.leen125.ktbrowser.data

import android.content.Context
import icu.leen125.ktbrowser.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the bookmarks and the homepage in the SharedPreferences "bookmarks", so they outlive the
 * app. Every call reads or writes the stored values, so all instances agree.
 */
class BookmarkManager private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE)
    private val defaultHomepage = context.getString(R.string.homepage_default)

    fun getBookmarks(): List<Bookmark> {
        val array = JSONArray(prefs.getString(KEY_BOOKMARKS, "[]"))
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            Bookmark(item.getString("title"), item.getString("url"), item.optString("favicon"))
        }
    }

    /** A URL is kept once: adding it again replaces the older bookmark. */
    fun addBookmark(bookmark: Bookmark) {
        saveBookmarks(getBookmarks().filter { it.url != bookmark.url } + bookmark)
    }

    fun removeBookmark(url: String) {
        saveBookmarks(getBookmarks().filter { it.url != url })
    }

    fun isBookmarked(url: String): Boolean = getBookmarks().any { it.url == url }

    private fun saveBookmarks(bookmarks: List<Bookmark>) {
        val array = JSONArray()
        bookmarks.forEach {
            array.put(JSONObject().put("title", it.title).put("url", it.url).put("favicon", it.favicon))
        }
        prefs.edit().putString(KEY_BOOKMARKS, array.toString()).apply()
    }

    /** A site root without a trailing slash, since search addresses are built as homepage + "/search?q=%s". */
    fun getHomepage(): String = prefs.getString(KEY_HOMEPAGE, null) ?: defaultHomepage

    fun setHomepage(url: String) {
        prefs.edit().putString(KEY_HOMEPAGE, url.trimEnd('/')).apply()
    }

    companion object {
        private const val KEY_BOOKMARKS = "bookmarks"
        private const val KEY_HOMEPAGE = "homepage"

        /** Managers hold no state of their own, so each call may give a new one over the same storage. */
        fun getInstance(context: Context): BookmarkManager = BookmarkManager(context.applicationContext)
    }
}

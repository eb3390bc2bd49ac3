/*
 * Robolectric tests that drive the bookmark and history screens through their views, the way a
 * user would. Pages reach the history by calling onPageFinished on MainActivity's WebView client,
 * as the WebView would. Bookmarks are added through MainActivity's menu. Results are checked both
 * on screen and through fresh managers over the same storage. The last test flushes pending writes
 * and drops the cached preferences, then checks that the stored data can be read back. Each test
 * starts with empty stores, as its first empty-state checks show.
 */
package icu.leen125.ktbrowser

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import icu.leen125.ktbrowser.data.Bookmark
import icu.leen125.ktbrowser.data.BookmarkManager
import icu.leen125.ktbrowser.data.HistoryManager
import icu.leen125.ktbrowser.ui.LiquidGlassToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookmarksAndHistoryTest {

    /**
     * A getter, so each use gets the current test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the URL text of each row the RecyclerView has laid out as a child, so only rows that
     * are on screen are counted.
     */
    private fun rows(activity: Activity, listId: Int): List<String> {
        idle(100)
        val list = activity.findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.url).text.toString() }
    }

    /**
     * Checks the intent that the activity started. It must target MainActivity with the URL as its
     * data and include CLEAR_TOP, and the activity must be finishing.
     */
    private fun assertOpensInMainActivity(activity: Activity, url: String) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.dataString)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
    }

    /** Finishes pages in MainActivity as the WebView would report them. */
    private fun visit(vararg urls: String) {
        // A new MainActivity is launched for each call, and each finished page is recorded in the
        // history with the time it finished.
        val main = launch(MainActivity::class.java)
        val webView = main.findViewById<WebView>(R.id.webView)
        for (url in urls) shadowOf(webView).webViewClient.onPageFinished(webView, url)
    }

    @Test
    fun bookmarksSavedFromTheMenuAreListedOpenedAndDeleted() {
        val empty = launch(BookmarkActivity::class.java)
        assertTrue(empty.findViewById<View>(R.id.emptyState).isShown)

        val main = launch(MainActivity::class.java)
        idle()
        tapToolbar(main.findViewById<LiquidGlassToolbar>(R.id.toolbar), LiquidGlassToolbar.Type.MENU)
        main.findViewById<View>(R.id.menuAddBookmark).performClick()

        var bookmarks = launch(BookmarkActivity::class.java)
        // A new BookmarkActivity is launched, since the screen launched first was built from the
        // empty store.
        assertEquals(listOf("https://www.bing.com"), rows(bookmarks, R.id.bookmarksRecyclerView))
        assertFalse(bookmarks.findViewById<View>(R.id.emptyState).isShown)
        bookmarks.findViewById<RecyclerView>(R.id.bookmarksRecyclerView).getChildAt(0).performClick()
        assertOpensInMainActivity(bookmarks, "https://www.bing.com")

        bookmarks = launch(BookmarkActivity::class.java)
        idle(100)
        bookmarks.findViewById<RecyclerView>(R.id.bookmarksRecyclerView).getChildAt(0)
            .findViewById<View>(R.id.deleteButton).performClick()
        assertTrue(bookmarks.findViewById<View>(R.id.emptyState).isShown)
        assertTrue(BookmarkManager.getInstance(context).getBookmarks().isEmpty())
    }

    @Test
    fun historyListsVisitedPagesNewestFirstAndSearchesDeletesClearsAndOpens() {
        val empty = launch(HistoryActivity::class.java)
        assertTrue(empty.findViewById<View>(R.id.emptyState).isShown)

        // Pages are visited in the order one, two, three, so the list must show three, two, one:
        // the newest first.
        visit("https://one.example/", "https://two.example/kotlin", "https://three.example/")
        var history = launch(HistoryActivity::class.java)
        assertEquals(
            listOf("https://three.example/", "https://two.example/kotlin", "https://one.example/"),
            rows(history, R.id.historyRecyclerView)
        )

        // "KOTLIN" matches ".../kotlin" because the search ignores case. Setting the text triggers
        // the search.
        history.findViewById<EditText>(R.id.searchEditText).setText("KOTLIN")
        assertEquals(listOf("https://two.example/kotlin"), rows(history, R.id.historyRecyclerView))
        history.findViewById<EditText>(R.id.searchEditText).setText("")
        idle(100)

        // The first row is three.example, so two.example and one.example remain.
        history.findViewById<RecyclerView>(R.id.historyRecyclerView).getChildAt(0)
            .findViewById<View>(R.id.deleteButton).performClick()
        assertEquals(listOf("https://two.example/kotlin", "https://one.example/"), rows(history, R.id.historyRecyclerView))

        // After the delete, row 1 is one.example.
        history.findViewById<RecyclerView>(R.id.historyRecyclerView).getChildAt(1).performClick()
        assertOpensInMainActivity(history, "https://one.example/")

        history = launch(HistoryActivity::class.java)
        history.findViewById<View>(R.id.clearButton).performClick()
        // Cancelling the dialog must leave both entries in place.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, rows(history, R.id.historyRecyclerView).size)
        history.findViewById<View>(R.id.clearButton).performClick()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // This is the text shown after clearing, read from the app's string resource.
        assertEquals("历史记录已清除", ShadowToast.getTextOfLatestToast())
        assertTrue(history.findViewById<View>(R.id.emptyState).isShown)
        assertTrue(HistoryManager.getInstance(context).getHistory().isEmpty())

        // The back button only finishes this screen.
        history.findViewById<View>(R.id.backButton).performClick()
        assertTrue(history.isFinishing)
    }

    @Test
    fun bookmarksHistoryAndHomepageOutliveTheManagersThatWroteThem() {
        // The second add has the same URL, so it replaces the first; only "New title" should
        // survive.
        BookmarkManager.getInstance(context).apply {
            addBookmark(Bookmark("Old title", "https://a.example/"))
            addBookmark(Bookmark("New title", "https://a.example/"))
            setHomepage("https://start.example/")
        }
        HistoryManager.getInstance(context).apply {
            addHistory("https://a.example/", "A")
            addHistory("https://b.example/", "B")
            // Visiting a.example again moves it above b.example and replaces its title.
            addHistory("https://a.example/", "A again")
        }

        // As after a restart: what was written reaches the disk, and the preferences are read anew.
        android.app.QueuedWork.waitToFinish()
        // Setting this static cache to null drops the cached SharedPreferences objects. The next
        // getSharedPreferences then reads the XML files again instead of the values held in
        // memory.
        Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache")
            .apply { isAccessible = true }.set(null, null)
        val bookmarks = BookmarkManager.getInstance(context)
        assertEquals(listOf(Bookmark("New title", "https://a.example/")), bookmarks.getBookmarks())
        assertEquals("https://start.example", bookmarks.getHomepage())
        val history = HistoryManager.getInstance(context).getHistory()
        // The list holds two entries, not three, because a revisit replaces the old entry.
        assertEquals(listOf("https://a.example/", "https://b.example/"), history.map { it.url })
        assertEquals("A again", history.first().title)
    }
}

/*
 * Lists saved bookmarks from the BookmarkManager singleton in a RecyclerView and switches to an
 * empty-state view when there are none. Tapping a row reopens its URL in MainActivity and closes
 * this screen. Deleting removes the bookmark and reloads the whole list, so the empty state is
 * checked again after each removal.
 */
package icu.leen125.ktbrowser

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import icu.leen125.ktbrowser.data.Bookmark
import icu.leen125.ktbrowser.data.BookmarkManager

class BookmarkActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyState: View
    private lateinit var adapter: BookmarkAdapter
    private lateinit var bookmarkManager: BookmarkManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        
        setContentView(R.layout.activity_bookmarks)

        bookmarkManager = BookmarkManager.getInstance(this)

        findViewById<View>(R.id.backButton).setOnClickListener {
            finish()
        }

        recyclerView = findViewById(R.id.bookmarksRecyclerView)
        emptyState = findViewById(R.id.emptyState)

        setupRecyclerView()
        loadBookmarks()
    }

    private fun setupRecyclerView() {
        adapter = BookmarkAdapter(
            onItemClick = { bookmark -> openBookmark(bookmark) },
            onDeleteClick = { bookmark -> deleteBookmark(bookmark) }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * Fetches the current list on each call and hands it to the adapter. Afterwards exactly one of
     * emptyState and recyclerView is visible.
     */
    private fun loadBookmarks() {
        val bookmarks = bookmarkManager.getBookmarks()
        adapter.updateBookmarks(bookmarks)
        
        if (bookmarks.isEmpty()) {
            emptyState.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyState.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun openBookmark(bookmark: Bookmark) {
        // The URL travels as the intent's data. CLEAR_TOP removes any activities above an existing
        // MainActivity in the task, so that MainActivity comes to the front.
        val intent = Intent(this, MainActivity::class.java).apply {
            data = Uri.parse(bookmark.url)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }

    private fun deleteBookmark(bookmark: Bookmark) {
        // Removal is keyed only by the URL, not by the Bookmark object itself.
        bookmarkManager.removeBookmark(bookmark.url)
        loadBookmarks()
    }
}

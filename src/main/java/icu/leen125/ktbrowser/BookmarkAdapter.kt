/*
 * Binds a list of Bookmark items to rows showing the title, the URL and a favicon decoded from a
 * Base64 string. Row taps and delete-button taps go to the two callbacks supplied by the owning
 * activity. updateBookmarks swaps in a whole new list and rebinds every row.
 */
package icu.leen125.ktbrowser

import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import icu.leen125.ktbrowser.data.Bookmark

class BookmarkAdapter(
    private val onItemClick: (Bookmark) -> Unit,
    private val onDeleteClick: (Bookmark) -> Unit
) : RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder>() {

    private var bookmarks: List<Bookmark> = emptyList()

    class BookmarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val url: TextView = itemView.findViewById(R.id.url)
        val favicon: ImageView = itemView.findViewById(R.id.favicon)
        val deleteButton: ImageButton = itemView.findViewById(R.id.deleteButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bookmark, parent, false)
        return BookmarkViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val bookmark = bookmarks[position]
        
        holder.title.text = bookmark.title
        holder.url.text = bookmark.url

        // Every branch sets an image, because a recycled holder would otherwise keep the previous
        // row's favicon. Malformed Base64 throws and undecodable bytes give a null bitmap, and
        // both fall back to ic_bookmark.
        if (bookmark.favicon.isNotEmpty()) {
            try {
                val imageBytes = Base64.decode(bookmark.favicon, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                if (bitmap != null) holder.favicon.setImageBitmap(bitmap) else holder.favicon.setImageResource(R.drawable.ic_bookmark)
            } catch (e: Exception) {
                holder.favicon.setImageResource(R.drawable.ic_bookmark)
            }
        } else {
            holder.favicon.setImageResource(R.drawable.ic_bookmark)
        }

        // Listeners are replaced on each bind, so a recycled row reports the bookmark it now
        // shows.
        holder.itemView.setOnClickListener {
            onItemClick(bookmark)
        }

        holder.deleteButton.setOnClickListener {
            onDeleteClick(bookmark)
        }
    }

    override fun getItemCount(): Int = bookmarks.size

    /**
     * Keeps the passed list by reference and redraws every row, with no per-item change animation.
     */
    fun updateBookmarks(newBookmarks: List<Bookmark>) {
        bookmarks = newBookmarks
        notifyDataSetChanged()
    }
}

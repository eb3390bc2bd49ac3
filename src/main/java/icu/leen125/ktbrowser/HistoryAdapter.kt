/*
 * Binds history entries to list rows, one row per entry, in the order the list is given. Each row
 * shows a title, the URL and a time. Each row hands its own entry back through the two callbacks,
 * so the owner decides what opening and deleting do. The whole list is replaced by updateHistory,
 * never edited piece by piece.
 */
package icu.leen125.ktbrowser

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import icu.leen125.ktbrowser.data.HistoryItem
import icu.leen125.ktbrowser.databinding.ItemHistoryBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryAdapter(
    private val onItemClick: (HistoryItem) -> Unit,
    private val onDeleteClick: (HistoryItem) -> Unit
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    private var items: List<HistoryItem> = emptyList()
    /**
     * The time is formatted in the device locale and time zone, to the minute.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    class HistoryViewHolder(val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
        HistoryViewHolder(ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val item = items[position]
        // A page without a title is listed under its URL.
        holder.binding.title.text = item.title.ifEmpty { item.url }
        holder.binding.url.text = item.url
        // item.time is in epoch milliseconds, which is what Date expects.
        holder.binding.time.text = timeFormat.format(Date(item.time))

        // The click handlers capture the item itself, not the position, so they stay correct until
        // the next rebind.
        holder.itemView.setOnClickListener { onItemClick(item) }
        holder.binding.deleteButton.setOnClickListener { onDeleteClick(item) }
    }

    override fun getItemCount(): Int = items.size

    fun updateHistory(newItems: List<HistoryItem>) {
        items = newItems
        // Every row is rebound, because the old and new lists are not compared.
        notifyDataSetChanged()
    }
}

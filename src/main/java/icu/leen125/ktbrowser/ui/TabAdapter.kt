/*
 * Binds the browser tabs to rows in the tab sheet, showing each tab's title, URL and favicon. It
 * reports taps and close buttons back as list positions. Positions are fixed when a row is bound,
 * so the owner must call updateTabs after any tab is added or removed. Otherwise the indices
 * passed to onTabClick and onTabClose can point at the wrong tab.
 */
package icu.leen125.ktbrowser.ui

import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import icu.leen125.ktbrowser.R
import icu.leen125.ktbrowser.data.Tab
import icu.leen125.ktbrowser.databinding.LayoutTabItemBinding

class TabAdapter(
    private var tabs: List<Tab>,
    private val onTabClick: (Int) -> Unit,
    private val onTabClose: (Int) -> Unit
) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    class TabViewHolder(val binding: LayoutTabItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder =
        TabViewHolder(LayoutTabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val tab = tabs[position]
        val binding = holder.binding
        /**
         * An untitled tab shows the new_tab string.
         */
        binding.tabTitle.text = tab.title.ifEmpty { binding.root.context.getString(R.string.new_tab) }
        binding.tabUrl.text = tab.url

        // The favicon is the Base64 PNG text kept on the tab; without one the default icon shows.
        val icon = tab.favicon.takeIf { it.isNotEmpty() }
            ?.let { Base64.decode(it, Base64.DEFAULT) }
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (icon != null) {
            binding.tabFavicon.setImageBitmap(icon)
        } else {
            binding.tabFavicon.setImageResource(R.drawable.ic_web)
        }

        /**
         * The position is captured at bind time; it stays right only while the list matches what
         * was bound.
         */
        binding.root.setOnClickListener { onTabClick(position) }
        binding.closeButton.setOnClickListener { onTabClose(position) }
    }

    override fun getItemCount(): Int = tabs.size

    /** Every row is rebound, so each one's position matches the given list. */
    fun updateTabs(newTabs: List<Tab>) {
        // The list is copied, so later adds or removes on the caller's list do not reach the
        // adapter until the next call. The Tab objects are still shared.
        tabs = newTabs.toList()
        notifyDataSetChanged()
    }
}

/*
 * Shows the stored browsing history in a searchable list that can be filtered, trimmed row by row,
 * or cleared. Each action first changes HistoryManager and then calls loadHistory, which reads the
 * store again through the current search text. The list is therefore rebuilt from storage every
 * time instead of being patched in place. Opening a row hands its URL to MainActivity and closes
 * this screen.
 */
package icu.leen125.ktbrowser

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import icu.leen125.ktbrowser.data.HistoryItem
import icu.leen125.ktbrowser.data.HistoryManager
import icu.leen125.ktbrowser.databinding.ActivityHistoryBinding

class HistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHistoryBinding
    private lateinit var adapter: HistoryAdapter
    private lateinit var historyManager: HistoryManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // getInstance gives a manager without state over the shared store, so it sees pages that
        // MainActivity recorded.
        historyManager = HistoryManager.getInstance(this)

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.clearButton.setOnClickListener {
            showClearHistoryDialog()
        }

        // The list follows the search field as the user types.
        binding.searchEditText.doAfterTextChanged {
            loadHistory()
        }

        // The adapter must exist before loadHistory runs, because loadHistory feeds it.
        setupRecyclerView()
        loadHistory()
    }

    private fun setupRecyclerView() {
        adapter = HistoryAdapter(
            onItemClick = { item -> openHistory(item) },
            onDeleteClick = { item -> deleteHistory(item) }
        )
        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.historyRecyclerView.adapter = adapter
    }

    private fun loadHistory() {
        // A null or blank field becomes "", and every entry contains "", so the whole history is
        // listed.
        val query = binding.searchEditText.text?.toString()?.trim().orEmpty()
        val items = historyManager.searchHistory(query)
        adapter.updateHistory(items)

        // Exactly one of the empty state and the list is visible at a time.
        if (items.isEmpty()) {
            binding.emptyState.visibility = View.VISIBLE
            binding.historyRecyclerView.visibility = View.GONE
        } else {
            binding.emptyState.visibility = View.GONE
            binding.historyRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun openHistory(item: HistoryItem) {
        val intent = Intent(this, MainActivity::class.java).apply {
            data = Uri.parse(item.url)
            // CLEAR_TOP brings an existing MainActivity forward instead of stacking a new one
            // above this screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        // Finishing here means Back from MainActivity does not return to the history list.
        finish()
    }

    private fun deleteHistory(item: HistoryItem) {
        // Removes every entry with this URL. The reload that follows keeps the current search
        // filter applied.
        historyManager.removeHistory(item.url)
        loadHistory()
    }

    private fun showClearHistoryDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.clear_history)
            .setMessage(R.string.clear_history_confirm)
            .setPositiveButton(R.string.clear_history_search) { _, _ ->
                historyManager.clearHistory()
                // Reloading after the clear shows the empty state, because the stored list is
                // gone.
                loadHistory()
                Toast.makeText(this, R.string.history_cleared, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(R.string.cancel_history, null)
            .show()
    }
}

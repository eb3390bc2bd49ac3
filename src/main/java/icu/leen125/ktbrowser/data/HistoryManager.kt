package icu.leen125.ktbrowser.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** One visited page; time is when it last finished loading, in milliseconds since the epoch. */
data class HistoryItem(
    val url: String,
    val title: String,
    val time: Long
)

/**
 * Keeps the visited pages, newest first, in the SharedPreferences "history", so they outlive the
 * app. A page visited again moves to the top instead of being listed twice.
 */
class HistoryManager private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE)

    fun addHistory(url: String, title: String) {
        saveHistory(listOf(HistoryItem(url, title, System.currentTimeMillis())) + getHistory().filter { it.url != url })
    }

    fun getHistory(): List<HistoryItem> {
        val array = JSONArray(prefs.getString(KEY_HISTORY, "[]"))
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            HistoryItem(item.getString("url"), item.getString("title"), item.getLong("time"))
        }
    }

    /** Entries whose title or URL contains the query, ignoring case. */
    fun searchHistory(query: String): List<HistoryItem> = getHistory().filter {
        it.title.contains(query, ignoreCase = true) || it.url.contains(query, ignoreCase = true)
    }

    fun removeHistory(url: String) {
        saveHistory(getHistory().filter { it.url != url })
    }

    fun clearHistory() {
        prefs.edit().remove(KEY_HISTORY).apply()
    }

    private fun saveHistory(items: List<HistoryItem>) {
        val array = JSONArray()
        items.forEach { array.put(JSONObject().put("url", it.url).put("title", it.title).put("time", it.time)) }
        prefs.edit().putString(KEY_HISTORY, array.toString()).apply()
    }

    companion object {
        private const val KEY_HISTORY = "history"

        /** Managers hold no state of their own, so each call may give a new one over the same storage. */
        fun getInstance(context: Context): HistoryManager = HistoryManager(context.applicationContext)
    }
}

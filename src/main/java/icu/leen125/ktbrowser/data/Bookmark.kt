package icu.leen125.ktbrowser.data

/** favicon is Base64 image text, empty when the bookmark has no icon of its own. */
data class Bookmark(
    val title: String,
    val url: String,
    val favicon: String = ""
)

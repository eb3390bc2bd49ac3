package icu.leen125.ktbrowser.util

import java.net.URLEncoder

object WebUtils {

    private val schemePattern = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$")
    private val hostPattern =
        Regex("^(localhost|([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}|\\d{1,3}(\\.\\d{1,3}){3})(:\\d+)?([/?#]\\S*)?$")

    /**
     * Input with a scheme loads as typed, a bare host such as example.com/a gets https://, and
     * anything else is URL-encoded into the %s of searchTemplate.
     */
    fun formatUrl(input: String, searchTemplate: String): String {
        val text = input.trim()
        return when {
            schemePattern.matches(text) -> text
            hostPattern.matches(text) -> "https://$text"
            else -> searchTemplate.replace("%s", URLEncoder.encode(text, "UTF-8"))
        }
    }
}

/*
 * Checks WebUtils.formatUrl against a search template whose %s receives the query.
 */
package icu.leen125.ktbrowser.util

import org.junit.Assert.assertEquals
import org.junit.Test

class WebUtilsTest {

    private val template = "https://search.example/search?q=%s"

    @Test
    fun formatUrlKeepsSchemesAddsHttpsToHostsAndSearchesTheRest() {
        assertEquals("http://example.com/path", WebUtils.formatUrl("  http://example.com/path ", template))
        assertEquals("https://example.com/a?b=1", WebUtils.formatUrl("example.com/a?b=1", template))
        assertEquals("https://localhost:8080/", WebUtils.formatUrl("localhost:8080/", template))
        // Text with spaces is searched and encoded form-style, with + for a space and %26 for &,
        // even when its first word looks like a host.
        assertEquals("https://search.example/search?q=kotlin+%26+java", WebUtils.formatUrl("kotlin & java", template))
        assertEquals("https://search.example/search?q=example.com+tabs", WebUtils.formatUrl("example.com tabs", template))
    }
}

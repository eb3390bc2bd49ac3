package icu.leen125.ktbrowser

import android.app.Activity
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsFromLauncherWithOneHomepageTab() {
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()

        assertEquals(MainActivity::class.java, activity.javaClass)
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals("https://www.bing.com", shadowOf(webView).lastLoadedUrl)
    }
}

/*
 * Drives the settings screens under Robolectric by clicking rows, switches and dialog buttons,
 * then checks toasts, visible views and stored preferences. Several tests relaunch a screen to
 * prove a choice was stored rather than only drawn. They then pause and resume a MainActivity
 * built beforehand so it reapplies the stored values to its WebView. Work a screen finishes off
 * the main thread is awaited with waitFor, which drains the main looper between checks.
 */
package icu.leen125.ktbrowser

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.http.SslCertificate
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import icu.leen125.ktbrowser.ui.LiquidGlassToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * This is the preference file the screens write, so a test can seed values here or check what
     * a clear removed.
     */
    private val prefs get() = context.getSharedPreferences("browser_settings", Context.MODE_PRIVATE)

    /** Waits for work that a screen does on a thread of its own to post its result back. */
    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 rounds, with a 20 ms sleep after each failed check, give roughly two seconds
        // before the final assertion fails.
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    /**
     * Searches depth-first and returns the first EditText, counting the given view itself, or null
     * when the tree has none.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    private fun enterHomepage(activity: BrowserSettingsActivity, text: String) {
        // The row opens a dialog, and idling lets it show so getLatestDialog returns it.
        // clickDialogButton idles again after the positive button.
        activity.findViewById<View>(R.id.homepageRow).performClick()
        idle()
        findEditText(ShadowDialog.getLatestDialog().window!!.decorView)!!.setText(text)
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Null extras are still put, so the screen reads an absent certificate or error as null.
     */
    private fun sslInfo(url: String, certificate: String? = null, error: String? = null) =
        launch(SSLInfoActivity::class.java, Intent().putExtra("url", url).putExtra("certificate", certificate).putExtra("error_message", error))

    @Test
    fun settingsRowsOpenTheirScreens() {
        val settings = launch(SettingsActivity::class.java)
        val rows = mapOf(
            R.id.browserRow to BrowserSettingsActivity::class.java,
            R.id.securityRow to SecuritySettingsActivity::class.java,
            R.id.privacyRow to PrivacySettingsActivity::class.java,
            R.id.aboutRow to AboutActivity::class.java
        )
        for ((row, screen) in rows) {
            settings.findViewById<View>(row).performClick()
            // nextStartedActivity takes intents off the queue one at a time, so each click is
            // matched to its own intent in map order.
            assertEquals(screen.name, shadowOf(settings).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun browserSettingsChangeTheHomepageAndTheSwitchesThatMainActivityApplies() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        var settings = launch(BrowserSettingsActivity::class.java)
        val homepage = settings.findViewById<TextView>(R.id.homepageValue)
        // Before any homepage is entered, the screen shows this address.
        assertEquals("https://www.bing.com", homepage.text.toString())

        // The ftp address is refused with a toast. The https one is accepted and shown without its
        // trailing slash.
        enterHomepage(settings, "ftp://files.example")
        assertEquals("网址无效", ShadowToast.getTextOfLatestToast())
        enterHomepage(settings, "https://start.example/")
        assertEquals("主页已保存", ShadowToast.getTextOfLatestToast())
        assertEquals("https://start.example", homepage.text.toString())

        settings.findViewById<SwitchMaterial>(R.id.switchJavascript).performClick()
        settings.findViewById<SwitchMaterial>(R.id.switchBlockPopups).performClick()
        // A fresh instance reads the switches back from storage, so both must now be off; they
        // started on, since one click each turned them off.
        settings = launch(BrowserSettingsActivity::class.java)
        assertFalse(settings.findViewById<SwitchMaterial>(R.id.switchJavascript).isChecked)
        assertFalse(settings.findViewById<SwitchMaterial>(R.id.switchBlockPopups).isChecked)

        // Resuming makes MainActivity reapply the stored settings: JavaScript is off, and with
        // popup blocking off, scripts may open windows.
        main.pause().resume()
        idle()
        val webView = main.get().findViewById<WebView>(R.id.webView)
        assertFalse(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.javaScriptCanOpenWindowsAutomatically)
        // The HOME tap and the new-tab button both load the saved homepage into the same WebView.
        tapToolbar(main.get().findViewById(R.id.toolbar), LiquidGlassToolbar.Type.HOME)
        assertEquals("https://start.example", shadowOf(webView).lastLoadedUrl)
        main.get().findViewById<View>(R.id.addTabButton).performClick()
        assertEquals("https://start.example", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun securitySwitchesAreKeptAndAppliedWhenMainActivityResumes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ids = listOf(
            R.id.switchSafeBrowsing, R.id.switchBlockMixedContent, R.id.switchDoNotTrack, R.id.switchAllowFileAccess,
            R.id.switchAllowContentAccess, R.id.switchAllowGeolocation, R.id.switchAllowSslProceed
        )
        var security = launch(SecuritySettingsActivity::class.java)
        val before = ids.map { security.findViewById<SwitchMaterial>(it).isChecked }
        // Only safe browsing and mixed-content blocking start on, and each click below flips one
        // switch. The SSL-proceed switch is clicked last, and the latest toast must then be the
        // warning.
        assertEquals(listOf(true, true, false, false, false, false, false), before)
        ids.forEach { security.findViewById<SwitchMaterial>(it).performClick() }
        assertEquals("安全警告：允许访问不安全站点可能存在风险", ShadowToast.getTextOfLatestToast())

        security = launch(SecuritySettingsActivity::class.java)
        assertEquals(before.map { !it }, ids.map { security.findViewById<SwitchMaterial>(it).isChecked })

        main.pause().resume()
        val webView = main.get().findViewById<WebView>(R.id.webView)
        // The flipped switches appear as safe browsing off, mixed content always allowed, and file
        // and content access on.
        with(webView.settings) {
            assertFalse(safeBrowsingEnabled)
            assertEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, mixedContentMode)
            assertTrue(allowFileAccess)
            assertTrue(allowContentAccess)
        }
        var allowed = false
        // With geolocation allowed, the chrome client grants the prompt through the callback.
        shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt("https://map.example",
            GeolocationPermissions.Callback { _, allow, _ -> allowed = allow })
        assertTrue(allowed)
        tapToolbar(main.get().findViewById(R.id.toolbar), LiquidGlassToolbar.Type.HOME)
        // With do-not-track on, the homepage load carries a DNT header of 1.
        assertEquals(mapOf("DNT" to "1"), shadowOf(webView).lastAdditionalHttpHeaders)
    }

    @Test
    fun privacyShowsTheCacheSizeAndClearsEachKindOfData() {
        // 1536 bytes / 1024 = 1.5, so the screen reports 1.5 KB once its size count, done off the
        // main thread, posts back.
        File(context.cacheDir, "page.bin").writeBytes(ByteArray(1536))
        val privacy = launch(PrivacySettingsActivity::class.java)
        val size = privacy.findViewById<TextView>(R.id.cacheSizeText)
        waitFor { size.text.toString() == "1.5 KB" }

        privacy.findViewById<View>(R.id.clearCacheRow).performClick()
        waitFor { size.text.toString() == "0 B" }
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())

        privacy.findViewById<View>(R.id.clearCookiesRow).performClick()
        assertEquals("Cookie 已清除", ShadowToast.getTextOfLatestToast())

        // Seeded here so the clear can be seen: clearing form data must also remove do_not_track
        // from the browser settings.
        prefs.edit().putBoolean("do_not_track", true).commit()
        privacy.findViewById<View>(R.id.clearFormDataRow).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "表单数据已清除" }
        assertFalse(prefs.contains("do_not_track"))

        prefs.edit().putBoolean("do_not_track", true).commit()
        val formData = context.getSharedPreferences("form_data", Context.MODE_PRIVATE)
        formData.edit().putString("name", "Li").commit()
        // Clearing all data asks for confirmation first. Idling shows the dialog, and its positive
        // button starts the clear.
        privacy.findViewById<View>(R.id.clearAllDataRow).performClick()
        idle()
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor { ShadowToast.getTextOfLatestToast() == "所有数据已清除" }
        assertFalse(prefs.contains("do_not_track"))
        assertTrue(formData.all.isEmpty())
    }

    @Test
    fun sslInfoTellsPlainHttpCertificateDatesAndErrorsApart() {
        val http = sslInfo("http://plain.example/")
        assertEquals("连接不安全", http.findViewById<TextView>(R.id.statusText).text.toString())
        // A plain http address gets the insecure status and no certificate card.
        assertFalse(http.findViewById<View>(R.id.certCard).isShown)

        @Suppress("DEPRECATION")
        val certificate = SslCertificate("site.example", "Test CA", Date(40_000_000_000), Date(1_900_000_000_000))
        // buildCertificateData turns the certificate into the extra string this screen reads back.
        val https = sslInfo("https://site.example/", SSLInfoActivity.buildCertificateData(certificate))
        assertTrue(https.findViewById<View>(R.id.certCard).isShown)
        assertTrue(https.findViewById<TextView>(R.id.validFromText).text.contains("1971"))
        assertTrue(https.findViewById<TextView>(R.id.validToText).text.contains("2030"))

        // An error message outranks the https scheme: the status reads as an SSL error and the
        // card stays hidden.
        val error = sslInfo("https://bad.example/", error = "证书已过期")
        assertEquals("SSL 错误", error.findViewById<TextView>(R.id.statusText).text.toString())
        assertFalse(error.findViewById<View>(R.id.certCard).isShown)
    }

    @Test
    fun aboutShowsVersionAndDeviceAndHidesAnEasterEggBehindSevenTaps() {
        val about = launch(AboutActivity::class.java)
        val version = about.findViewById<TextView>(R.id.versionText)
        assertEquals("1.0", version.text.toString())
        assertEquals("API ${Build.VERSION.SDK_INT}", about.findViewById<TextView>(R.id.apiLevelText).text.toString())
        assertEquals(Build.MODEL, about.findViewById<TextView>(R.id.deviceModelText).text.toString())

        val hint = about.findViewById<TextView>(R.id.easterEggHint)
        assertFalse(hint.isShown)
        // Six taps show the hint; the seventh hides it again and shows a non-empty toast.
        repeat(6) { version.performClick() }
        assertTrue(hint.isShown)
        version.performClick()
        assertFalse(hint.isShown)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())

        about.findViewById<View>(R.id.backButton).performClick()
        assertTrue(about.isFinishing)
    }
}

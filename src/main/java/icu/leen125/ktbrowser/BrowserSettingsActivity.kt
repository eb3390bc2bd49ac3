/*
 * Lets the user edit the homepage and the JavaScript and popup switches, all read back from
 * storage when the screen opens. The homepage lives in BookmarkManager. The switches write
 * straight to the SharedPreferences "browser_settings", which BrowserManager reads with the same
 * keys. There is no save step: each switch change is stored as soon as it happens, and the
 * homepage is stored when its dialog is confirmed.
 */
package icu.leen125.ktbrowser

import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import icu.leen125.ktbrowser.data.BookmarkManager
import icu.leen125.ktbrowser.databinding.ActivityBrowserSettingsBinding

class BrowserSettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBrowserSettingsBinding
    private lateinit var bookmarkManager: BookmarkManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws the screen edge to edge, under the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        binding = ActivityBrowserSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bookmarkManager = BookmarkManager.getInstance(this)
        setupBrowserSettings()
    }

    private fun setupBrowserSettings() {
        // This is the same preferences file that BrowserManager reads from, so the key strings
        // here must match its keys exactly.
        val prefs = getSharedPreferences("browser_settings", MODE_PRIVATE)

        // Shows the stored homepage, or the default when none has been saved.
        binding.homepageValue.text = bookmarkManager.getHomepage()
        binding.homepageRow.setOnClickListener {
            showHomepageDialog()
        }

        // BrowserManager reads these keys, with the same defaults, each time MainActivity resumes.
        binding.switchJavascript.isChecked = prefs.getBoolean("javascript_enabled", true)
        // The listener is attached after isChecked is set, so restoring the stored value does not
        // write it back again.
        binding.switchJavascript.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("javascript_enabled", isChecked).apply()
        }

        binding.switchBlockPopups.isChecked = prefs.getBoolean("block_popups", true)
        binding.switchBlockPopups.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("block_popups", isChecked).apply()
        }
    }

    private fun showHomepageDialog() {
        val input = EditText(this).apply {
            inputType = InputType.TYPE_TEXT_VARIATION_URI
            setText(bookmarkManager.getHomepage())
        }

        // The dialog only closes on Cancel; dismissing it any other way saves nothing.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.enter_homepage)
            .setView(input)
            .setPositiveButton(R.string.save) { _, _ ->
                val url = input.text.toString().trim()
                // Uri.parse does not reject input. For "example.com" it gives a null scheme, so
                // that text falls to the invalid-URL toast below.
                val uri = Uri.parse(url)
                // Only an http or https address with a host is kept.
                if ((uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()) {
                    bookmarkManager.setHomepage(url)
                    // The label is read back from storage rather than taken from url, so it shows
                    // the trimmed form.
                    binding.homepageValue.text = bookmarkManager.getHomepage()
                    Toast.makeText(this, R.string.homepage_saved, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, R.string.invalid_url, Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}

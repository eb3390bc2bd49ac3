/*
 * Shows security toggles for the browser and stores each one as a boolean in the private
 * "browser_settings" SharedPreferences file. onCreate sets up edge-to-edge drawing, inflates the
 * view binding and only then calls setupSecuritySettings, which reads the binding. Each switch is
 * set from its stored value before its listener is attached, so loading the screen writes nothing
 * back. On closing, finish tries a reflective call to skip the back animation, then closes
 * normally.
 */
package icu.leen125.ktbrowser

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import icu.leen125.ktbrowser.databinding.ActivitySecuritySettingsBinding

class SecuritySettingsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivitySecuritySettingsBinding

    companion object {
        private const val TAG = "SecuritySettingsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is laid out behind the status and navigation bars, and the window draws the bar
        // backgrounds itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        binding = ActivitySecuritySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupSecuritySettings()
    }

    private fun setupSecuritySettings() {
        val prefs = getSharedPreferences("browser_settings", MODE_PRIVATE)

        // When a key is absent, safe browsing and mixed-content blocking default to on and every
        // other toggle to off; apply() updates memory at once and writes to disk in the
        // background.
        binding.switchSafeBrowsing.isChecked = prefs.getBoolean("safe_browsing", true)
        binding.switchSafeBrowsing.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("safe_browsing", isChecked).apply()
        }

        binding.switchBlockMixedContent.isChecked = prefs.getBoolean("block_mixed_content", true)
        binding.switchBlockMixedContent.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("block_mixed_content", isChecked).apply()
        }

        binding.switchDoNotTrack.isChecked = prefs.getBoolean("do_not_track", false)
        binding.switchDoNotTrack.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("do_not_track", isChecked).apply()
        }

        binding.switchAllowFileAccess.isChecked = prefs.getBoolean("allow_file_access", false)
        binding.switchAllowFileAccess.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("allow_file_access", isChecked).apply()
        }

        binding.switchAllowContentAccess.isChecked = prefs.getBoolean("allow_content_access", false)
        binding.switchAllowContentAccess.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("allow_content_access", isChecked).apply()
        }

        binding.switchAllowGeolocation.isChecked = prefs.getBoolean("allow_geolocation", false)
        binding.switchAllowGeolocation.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("allow_geolocation", isChecked).apply()
        }

        binding.switchAllowSslProceed.isChecked = prefs.getBoolean("allow_ssl_proceed", false)
        // The choice is saved before the check, and the long warning toast appears only when the
        // switch is turned on, never when it is turned off.
        binding.switchAllowSslProceed.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean("allow_ssl_proceed", isChecked).apply()
            if (isChecked) {
                Toast.makeText(
                    this,
                    "安全警告：允许访问不安全站点可能存在风险",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun finish() {
        // Skips the OPlus back transition via reflection where the API exists
        try {
            // Class.forName or getMethod throws when the class or method does not exist, which
            // lands in the catch below.
            val seamlessClass = Class.forName("com.oplus.animation.OplusViewSeamless")
            val skipAnim = seamlessClass.getMethod("skipBackAnim", Activity::class.java)
            // A null receiver means the method is called as a static method with this activity as
            // its argument.
            skipAnim.invoke(null, this)
            Log.d(TAG, "Skipped back animation")
        } catch (e: Exception) {
            Log.d(TAG, "Skip back animation not supported")
        }
        // Runs on every path, after the reflective attempt, so the activity closes whether or not
        // the skip worked.
        super.finish()
    }
}

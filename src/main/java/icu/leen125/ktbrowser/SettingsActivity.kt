/*
 * Lists the settings sections as tappable rows and opens the matching screen for each. A click
 * starts the target activity with an explicit Intent, then hands the tapped row to
 * applySeamlessAnimation. That method looks up a class and its methods by name through reflection
 * and registers the row with it. Any exception there is logged and ignored, so navigation still
 * works when the class is absent.
 */
package icu.leen125.ktbrowser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import icu.leen125.ktbrowser.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding

    companion object {
        private const val TAG = "SettingsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupNavigation()
    }

    private fun setupNavigation() {
        // Each of the four rows is tied to exactly one target activity, and all four go through
        // the same launch helper.
        binding.browserRow.setOnClickListener { view ->
            startActivityWithOptionalSeamless(BrowserSettingsActivity::class.java, view)
        }

        binding.securityRow.setOnClickListener { view ->
            startActivityWithOptionalSeamless(SecuritySettingsActivity::class.java, view)
        }

        binding.privacyRow.setOnClickListener { view ->
            startActivityWithOptionalSeamless(PrivacySettingsActivity::class.java, view)
        }

        binding.aboutRow.setOnClickListener { view ->
            startActivityWithOptionalSeamless(AboutActivity::class.java, view)
        }
    }

    private fun startActivityWithOptionalSeamless(activityClass: Class<*>, view: View) {
        val intent = Intent(this, activityClass)
        // The launch happens before the animation attempt, so a failure inside
        // applySeamlessAnimation cannot stop the new screen from opening.
        startActivity(intent)
        applySeamlessAnimation(view)
    }

    // Uses the OPlus seamless transition via reflection where the API exists
    private fun applySeamlessAnimation(view: View) {
        try {
            val seamlessClass = Class.forName("com.oplus.animation.OplusViewSeamless")
            // getInstance is called with a null receiver, so it is treated as a static accessor
            // returning the shared instance.
            val seamlessInstance = seamlessClass.getMethod("getInstance").invoke(null)

            // Loaded only so getMethod can match the exact parameter list; no callback object is
            // ever passed.
            val callbackClass = Class.forName("com.oplus.animation.OplusViewSeamless\$AnimationCallback")

            val bundle = Bundle().apply {
                putBoolean("oplus_view_seamless_open", true)
                putBoolean("oplus_view_seamless_from_right", true)
                putInt("oplus_view_seamless_bg_alpha", 0)
            }

            val setSeamlessViewMethod = seamlessClass.getMethod(
                "setSeamlessView",
                View::class.java,
                Context::class.java,
                Bundle::class.java,
                callbackClass
            )

            // The final null fills the callback parameter.
            setSeamlessViewMethod.invoke(seamlessInstance, view, this, bundle, null)
            Log.d(TAG, "Seamless animation applied")
        } catch (e: Exception) {
            // Catching Exception covers a missing class, a missing method and errors thrown from
            // the invoked code; e.message may be null and is then logged as "null".
            Log.d(TAG, "Seamless animation not supported: ${e.message}")
        }
    }
}

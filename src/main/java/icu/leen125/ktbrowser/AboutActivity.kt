/*
 * Shows an about screen with the app version and device details, read from the package manager,
 * Build and the display. Tapping the version text counts up in easterEggClicks: each tap below
 * easterEggTarget shows a fading hint, and reaching the target spins and pulses the app icon,
 * shows a random toast and resets the count. The back button tries an optional reflective hook
 * before finish().
 */
package icu.leen125.ktbrowser

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import icu.leen125.ktbrowser.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAboutBinding
    /**
     * Counts taps on the version text since the last easter egg. triggerEasterEgg resets it to 0,
     * so the seventh tap fires the egg and the count starts over.
     */
    private var easterEggClicks = 0
    private val easterEggTarget = 7
    /**
     * Indexed by tap count minus one, so taps 1 to 6 show these six entries in order.
     */
    private val hints = arrayOf("👀", "🤔", "👁️", "✨", "🎉", "🔥")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw under the status and navigation bars instead of being inset by the
        // system.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupClickListeners()
        updateVersionInfo()
        updateSystemInfo()
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener {
            finishWithSeamless()
        }

        binding.versionText.setOnClickListener {
            easterEggClicks++
            if (easterEggClicks < easterEggTarget) {
                binding.easterEggHint.visibility = View.VISIBLE
                val hintIndex = easterEggClicks - 1
                binding.easterEggHint.text = if (hintIndex in hints.indices) hints[hintIndex] else "👀"
                animateHint()
            } else {
                triggerEasterEgg()
            }
        }
    }

    /**
     * Fades the hint from opaque to clear over 1500 ms, then the single reversed repeat brings it
     * back. Each tap therefore leaves the hint visible again after about 3000 ms.
     */
    private fun animateHint() {
        val fadeOut = ObjectAnimator.ofFloat(binding.easterEggHint, "alpha", 1f, 0f).apply {
            duration = 1500
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }
        fadeOut.start()
    }

    private fun triggerEasterEgg() {
        easterEggClicks = 0
        binding.easterEggHint.visibility = View.GONE
        
        // The rotation runs 500 ms and both scale animations run 400 ms out to 1.3 and back. All
        // three start together, so they overlap.
        val rotateAnim = ObjectAnimator.ofFloat(binding.appIcon, "rotation", 0f, 360f).apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
        }
        rotateAnim.start()

        val scaleXAnim = ObjectAnimator.ofFloat(binding.appIcon, "scaleX", 1f, 1.3f, 1f).apply {
            duration = 400
        }
        scaleXAnim.start()
        val scaleYAnim = ObjectAnimator.ofFloat(binding.appIcon, "scaleY", 1f, 1.3f, 1f).apply {
            duration = 400
        }
        scaleYAnim.start()

        val messages = arrayOf(
            "🎮 恭喜你发现彩蛋！",
            "🔍 你真是个细心的人！",
            "⭐ Nova祝你天天开心哦！",
            "💖 感谢你的支持！",
            "🚀 Keep Browsing!",
            "🌟 你找到了隐藏惊喜！",
            "🎁 彩蛋奖励：一条彩虹 🌈"
        )
        
        val message = messages.random()
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun finishWithSeamless() {
        // Vendor hook to skip the system back animation, if the device provides it
        try {
            val skipBackAnim = Class.forName("com.oplus.animation.OplusViewSeamless")
                .getMethod("skipBackAnim", Activity::class.java)
            // The method is invoked with a null receiver, as a static method. Any lookup or
            // invocation failure is swallowed, so finish() below always runs.
            skipBackAnim.invoke(null, this)
        } catch (_: Exception) {
        }
        finish()
    }

    private fun updateVersionInfo() {
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            @Suppress("DEPRECATION")
            val versionName = packageInfo.versionName ?: "Unknown"
            binding.versionText.text = versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateSystemInfo() {
        // Reads the version of this one WebView package. If it is not installed, getPackageInfo
        // throws and the text becomes Unknown.
        val webViewVersion = try {
            val webViewPackage = "com.google.android.webview"
            val packageInfo = packageManager.getPackageInfo(webViewPackage, 0)
            @Suppress("DEPRECATION")
            packageInfo.versionName
        } catch (e: Exception) {
            "Unknown"
        }

        binding.apiLevelText.text = "API ${Build.VERSION.SDK_INT}"
        binding.androidVersionText.text = Build.VERSION.RELEASE
        binding.webViewVersionText.text = webViewVersion
        binding.kotlinVersionText.text = KotlinVersion.CURRENT.toString()
        binding.deviceModelText.text = Build.MODEL
        binding.manufacturerText.text = Build.MANUFACTURER

        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val screenResolution = "${displayMetrics.widthPixels} × ${displayMetrics.heightPixels}"
        binding.screenText.text = screenResolution

        // The first entry of SUPPORTED_ABIS is the device's preferred ABI; an empty array gives
        // Unknown.
        binding.archText.text = Build.SUPPORTED_ABIS.firstOrNull() ?: "Unknown"
    }
}

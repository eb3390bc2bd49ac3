/*
 * Offers privacy controls that erase cached files, WebView cookies and two SharedPreferences
 * stores, and shows how much space the cache uses. Row click listeners set up in onCreate route to
 * the clear methods. File deletion and preference clearing run on plain background threads, then
 * return to the UI thread with runOnUiThread for toasts and to refresh the size label through
 * updateCacheSize. Clearing everything goes through a confirmation dialog first. deleteDir and
 * getFolderSize walk directory trees recursively, and formatFileSize turns the byte total into a
 * label.
 */
package icu.leen125.ktbrowser

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import icu.leen125.ktbrowser.databinding.ActivityPrivacySettingsBinding

import java.io.File

class PrivacySettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrivacySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 内容高于导航栏
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        binding = ActivityPrivacySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupPrivacySettings()
        // Runs asynchronously, so the label keeps its layout text until the background scan
        // finishes.
        updateCacheSize()
    }

    private fun setupPrivacySettings() {
        // 清除缓存
        binding.clearCacheRow.setOnClickListener {
            clearCache()
        }

        // 清除 Cookie
        binding.clearCookiesRow.setOnClickListener {
            clearCookies()
        }

        // 清除表单数据
        binding.clearFormDataRow.setOnClickListener {
            clearFormData()
        }

        // 清除所有数据
        binding.clearAllDataRow.setOnClickListener {
            showClearAllDataDialog()
        }
    }

    private fun updateCacheSize() {
        // Walking the cache tree is disk I/O, so it runs off the main thread; views may only be
        // touched on the UI thread, hence the runOnUiThread hop.
        Thread {
            val size = getFolderSize(cacheDir)
            val sizeText = formatFileSize(size)
            runOnUiThread {
                binding.cacheSizeText.text = sizeText
            }
        }.start()
    }

    private fun clearCache() {
        Thread {
            val cacheDir = cacheDir
            // Removes the cache directory's contents and then the directory itself; the boolean
            // result is ignored.
            deleteDir(cacheDir)

            // 清除 WebView 缓存
            try {
                val webViewCacheDir = File(cacheDir, "webview_cache")
                if (webViewCacheDir.exists()) {
                    deleteDir(webViewCacheDir)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            runOnUiThread {
                Toast.makeText(this, R.string.cache_cleared, Toast.LENGTH_SHORT).show()
                // Recomputes the label so it reflects what is left after deletion.
                updateCacheSize()
            }
        }.start()
    }

    private fun clearCookies() {
        try {
            // Passing null means there is no completion callback, and flush then writes the
            // in-memory cookie store to disk. This runs on the UI thread, and an exception is only
            // printed, so no toast appears on failure.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            Toast.makeText(this, R.string.cookies_cleared, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clearFormData() {
        Thread {
            try {
                // 清除浏览器设置
                val browserSettingsPrefs = getSharedPreferences("browser_settings", MODE_PRIVATE)
                // apply() updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                browserSettingsPrefs.edit().clear().apply()

                // 清除表单数据
                val formDataPrefs = getSharedPreferences("form_data", MODE_PRIVATE)
                formDataPrefs.edit().clear().apply()

                runOnUiThread {
                    Toast.makeText(this, R.string.form_data_cleared, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "清除失败", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    private fun showClearAllDataDialog() {
        // Only the positive button triggers clearAllData; the negative button has a null listener,
        // so it just dismisses the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.clear_all_data)
            .setMessage(R.string.clear_all_confirm)
            .setPositiveButton(R.string.clear_history_search) { _, _ ->
                clearAllData()
            }
            .setNegativeButton(R.string.cancel_history, null)
            .show()
    }

    private fun clearAllData() {
        Thread {
            // A single try covers every step, so an exception in one step skips the remaining ones
            // and shows the failure toast instead.
            try {
                // 清除缓存
                deleteDir(cacheDir)

                // 清除 Cookie
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()

                // 清除浏览器设置
                val browserSettingsPrefs = getSharedPreferences("browser_settings", MODE_PRIVATE)
                browserSettingsPrefs.edit().clear().apply()

                // 清除表单数据
                getSharedPreferences("form_data", MODE_PRIVATE).edit().clear().apply()

                runOnUiThread {
                    Toast.makeText(this, R.string.all_data_cleared, Toast.LENGTH_SHORT).show()
                    updateCacheSize()
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "清除失败", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * Deletes depth-first: children go before their parent because File.delete fails on a
     * non-empty directory. Child results are ignored, so the return value reflects only the
     * top-level delete. A null or missing path and any exception both yield false.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.exists()) {
            return try {
                if (dir.isDirectory) {
                    val children = dir.listFiles()
                    if (children != null) {
                        for (child in children) {
                            deleteDir(child)
                        }
                    }
                }
                dir.delete()
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    /**
     * Sums file lengths recursively. A directory whose listFiles returns null counts as 0.
     */
    private fun getFolderSize(file: File): Long {
        return if (file.isDirectory) {
            file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L
        } else {
            file.length()
        }
    }

    /**
     * Picks the largest unit for which the value is at least 1, shown with one decimal. For
     * example, 1536 becomes 1536 / 1024.0 = 1.5 and shows as "1.5 KB", while 1023 stays "1023 B".
     * The number is formatted with the default locale.
     */
    private fun formatFileSize(size: Long): String {
        return when {
            size < 1024 -> "$size B"
            size < 1024 * 1024 -> "%.1f KB".format(size / 1024.0)
            size < 1024 * 1024 * 1024 -> "%.1f MB".format(size / (1024.0 * 1024))
            else -> "%.1f GB".format(size / (1024.0 * 1024 * 1024))
        }
    }

    /**
     * Before finishing, looks up a class by name through reflection and calls its static
     * skipBackAnim with this activity. If the class or method is absent, the exception is logged
     * and ignored, and super.finish still always runs.
     */
    override fun finish() {
        try {
            val clazz = Class.forName("com.oplus.animation.OplusViewSeamless")
            val method = clazz.getMethod("skipBackAnim", android.app.Activity::class.java)
            method.invoke(null, this)
            Log.d(TAG, "Skipped back animation")
        } catch (e: Exception) {
            Log.d(TAG, "Skip back animation not supported")
        }
        super.finish()
    }

    companion object {
        private const val TAG = "PrivacySettingsActivity"
    }
}

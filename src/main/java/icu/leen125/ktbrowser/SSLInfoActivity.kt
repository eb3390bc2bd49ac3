/*
 * Shows the security state of a page from three intent extras: the url, a pipe-delimited
 * certificate string and an optional error message. loadSSLInfo picks one of three outcomes. A
 * non-HTTPS url gets a not-secure status. A certificate string that parses fills the card with its
 * validity dates. Otherwise the card is hidden and a status line shows either a red error or the
 * secure text. buildCertificateData in the companion produces the certificate string, and
 * formatDate reformats its date fields.
 */
package icu.leen125.ktbrowser

import android.net.http.SslCertificate
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

import icu.leen125.ktbrowser.databinding.ActivitySslInfoBinding

import java.text.SimpleDateFormat
import java.util.Locale

class SSLInfoActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySslInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 内容高于导航栏
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        binding = ActivitySslInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置返回按钮
        binding.backButton.setOnClickListener {
            finish()
        }

        // 加载并显示证书信息
        loadSSLInfo()
    }

    private fun loadSSLInfo() {
        // A missing url becomes empty, which fails the HTTPS test below and leads to the
        // not-secure state.
        val url = intent.getStringExtra("url") ?: ""
        val certificateData = intent.getStringExtra("certificate")
        val errorMessage = intent.getStringExtra("error_message")

        // 判断是否是 HTTPS
        val isHttps = url.startsWith("https://", ignoreCase = true)

        // For non-HTTPS pages the certificate and error extras are never read.
        if (!isHttps) {
            // 非 HTTPS 网站
            binding.certCard.visibility = View.GONE
            binding.statusIcon.setColorFilter(getColor(R.color.text_hint))
            binding.statusText.text = getString(R.string.ssl_not_secure)
            binding.statusText.setTextColor(getColor(R.color.text_secondary_light))
            return
        }

        // 解析证书信息
        if (!certificateData.isNullOrEmpty()) {
            try {
                // Fields are read in buildCertificateData's order: issuer, subject, not-before,
                // not-after, so indices 2 and 3 are the validity dates. For example, "A|B|C|D"
                // yields C and D.
                val parts = certificateData.split("|")
                if (parts.size >= 4) {
                    val validFrom = parts[2]
                    val validTo = parts[3]

                    binding.validFromText.text = formatDate(validFrom)
                    binding.validToText.text = formatDate(validTo)
                    binding.certCard.visibility = View.VISIBLE
                    // Returning here leaves the status text and icon as laid out; the error branch
                    // below runs only when no usable certificate string was given.
                    return
                }
            } catch (e: Exception) {
                // 解析失败，尝试显示错误信息
            }
        }

        // 如果证书信息解析失败，但有错误消息
        if (errorMessage != null) {
            binding.statusText.text = "SSL 错误"
            binding.statusText.setTextColor(getColor(android.R.color.holo_red_dark))
            binding.statusIcon.setColorFilter(getColor(android.R.color.holo_red_dark))
        }

        // 隐藏证书卡片
        binding.certCard.visibility = View.GONE
        // With an error message, the red error text set above stays; without one, the page is
        // labelled secure even though no certificate details are shown.
        if (errorMessage == null) {
            binding.statusText.text = getString(R.string.ssl_secure)
        }
    }

    /**
     * Expects an English month-name, day, year, time and zone pattern and rewrites it as
     * year-month-day hour:minute in the device locale. A null parse result or any parse error
     * returns the input unchanged.
     */
    private fun formatDate(dateString: String): String {
        return try {
            // 尝试解析常见的日期格式
            val inputFormat = SimpleDateFormat("MMM dd, yyyy HH:mm:ss z", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            if (date != null) outputFormat.format(date) else dateString
        } catch (e: Exception) {
            // 如果解析失败，返回原字符串
            dateString
        }
    }

    companion object {
        /**
         * 构建证书数据字符串
         */
        fun buildCertificateData(certificate: SslCertificate?): String {
            // A null certificate gives an empty string, which loadSSLInfo treats as having no
            // certificate data. Null fields are dropped by listOfNotNull before the rest are
            // joined with "|".
            if (certificate == null) return ""
            return listOfNotNull(
                certificate.issuedBy?.toString(),
                certificate.issuedTo?.toString(),
                certificate.validNotBeforeDate?.toString(),
                certificate.validNotAfterDate?.toString()
            ).joinToString("|")
        }
    }
}

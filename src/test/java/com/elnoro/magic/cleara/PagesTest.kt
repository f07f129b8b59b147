/*
 * Robolectric tests that build the settings, web and result activities from intents and check what
 * each shows, starts or loads. The settings links are read back from the intents their clicks
 * start, and are checked hidden once the global AppConfig.verify flag is on. The web page takes
 * its title and address from extras and is expected to finish when none are given. The result page
 * is driven by an integer type and an optional byte count.
 */
package com.elnoro.magic.cleara

import android.content.Intent
import android.text.format.Formatter
import android.view.View
import com.aa.base.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    /**
     * Application context used to build intents, format sizes and read the joke array.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun settingsLinksAndVerifyMode() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.privacy.performClick()
        // nextStartedActivity takes the oldest queued intent off the queue, so each check sees
        // only the intent started by the click just before it.
        assertEquals(LinkUrls.getPrivacyUrl(), shadowOf(settings).nextStartedActivity.getStringExtra("url"))
        settings.binding.terms.performClick()
        assertEquals(LinkUrls.getTermsUrl(), shadowOf(settings).nextStartedActivity.getStringExtra("url"))

        // AppConfig.verify is global state read when the activity is set up, so a fresh activity
        // is built after setting it; the finally block resets it so later tests see false.
        AppConfig.verify = true
        try {
            val verify = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            assertEquals(View.GONE, verify.binding.privacy.visibility)
            assertEquals(View.GONE, verify.binding.terms.visibility)
        } finally {
            AppConfig.verify = false
        }
    }

    @Test
    fun webPageLoadsItsAddressOrCloses() {
        val intent = Intent(app, WebviewActivity::class.java)
            .putExtra("title", "用户服务协议").putExtra("url", LinkUrls.getTermsUrl())
        val page = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
        printScreen("web page", page)
        assertEquals("用户服务协议", page.binding.resultTitle.text.toString())
        assertEquals(LinkUrls.getTermsUrl(), shadowOf(page.binding.webView).lastLoadedUrl)

        // Built with no extras at all, the page is expected to finish itself during setup.
        val empty = Robolectric.buildActivity(WebviewActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
    }

    @Test
    fun resultPageForEachType() {
        // Only type 0 gets a byte count; the other types pass 0.
        val size = 5_000_000L
        val expected = listOf(
            "清理" to "已清理", "加速" to "已释放后台运行程序", "CPU降温" to "优化完成，已停止高耗能应用",
            "再次清理完成" to "已深度扫描应用垃圾，手机很干净", "极速清理完成" to "手机快如飞"
        )
        // The list index is the type extra, so the pairs must stay in type order 0 to 4.
        expected.forEachIndexed { type, (title, prefix) ->
            val intent = Intent(app, FeatureCleanResultActivity::class.java)
                .putExtra("type", type).putExtra("totalCleaned", if (type == 0) size else 0L)
            val page = Robolectric.buildActivity(FeatureCleanResultActivity::class.java, intent).setup().get()
            assertEquals(title, page.binding.resultTitle.text.toString())
            // For type 0 the expected text is its prefix followed by Formatter.formatFileSize of
            // 5,000,000 bytes in the app's locale; every other type shows the prefix alone.
            val shown = prefix + if (type == 0) Formatter.formatFileSize(app, size) else ""
            assertEquals(shown, page.binding.resultContent.text.toString())
            // Only membership in R.array.joke is checked, so whichever entry is shown passes.
            assertTrue(page.binding.joke.text.toString() in app.resources.getStringArray(R.array.joke))
        }
    }
}

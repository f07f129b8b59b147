/*
 * Robolectric tests of the main screen. They cover the install-day tip and the cache scan, the
 * one-tap clean with and without storage permission, the two speed-up buttons, the clean-again
 * path shortly after a clean, and the system shortcut buttons. Helpers launch the screen and
 * answer the latest alert dialog. One follows a started cleaning page to the result intent it
 * opens, whose type and totalCleaned extras the tests check.
 */
package com.elnoro.magic.cleara

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.elnoro.magic.cleara.cache.AppCacheCleaner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * The Robolectric application; permissions, package info and resolve entries are set on its
     * shadows.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun answerDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Idling the main looper after the click runs whatever the click posted, such as the
        // permission request, before the asserts read it.
        shadowOf(app.mainLooper).idle()
    }

    /**
     * Only READ_EXTERNAL_STORAGE is granted, the one permission hasStoragePermission checks,
     * though the screen's request asks for write as well.
     */
    private fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Opens the main screen and waits for its scan (or, after a recent clean, its guide). */
    private fun launchMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { main.binding.fingerGuide.visibility == View.VISIBLE }
        return main
    }

    /** Follows the cleaning page that from just started to its end; returns the result page's intent. */
    private fun throughCleaning(from: Activity): Intent {
        // This takes the next started intent off the queue, so each call follows exactly one
        // cleaning page.
        val started = shadowOf(from).nextStartedActivity
        assertEquals(FeatureCleanLottieActivity::class.java.name, started.component?.className)
        val cleaning = Robolectric.buildActivity(FeatureCleanLottieActivity::class.java, started).setup().get()
        // The cleaning page starts the result page and finishes itself when its animation ends.
        waitUntil { cleaning.isFinishing }
        val result = shadowOf(cleaning).nextStartedActivity
        assertEquals(FeatureCleanResultActivity::class.java.name, result.component?.className)
        return result
    }

    @Test
    fun tipAndScan() {
        val day = 24 * 60 * 60 * 1000L
        // An install time two days back should give the day-3 tip, so the count starts at day 1 on
        // the install day.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - 2 * day
        val main = launchMain()
        printScreen("main screen after the scan", main)
        assertEquals("手机清理保护您的第3天", main.binding.tip.text.toString())
        assertEquals("立即优化", main.binding.cacheScanDesc.text.toString())
        assertEquals("放心清理", main.binding.featureCleanRestCleanTv.text.toString())
        assertTrue(main.cacheSize > 0)
        // The size text must be exactly formatSize of the scanned total.
        assertEquals(AppCacheCleaner.formatSize(main.cacheSize), main.binding.cacheSizeTv.text.toString())
    }

    @Test
    fun oneTapCleanWithPermission() {
        grantStorage()
        val main = launchMain()
        main.binding.startCleanBtn.performClick()
        val result = throughCleaning(main)
        // Type 0 is the one-tap clean; the speed-up buttons give 1 and 2 and the result-clean
        // button gives 3.
        assertEquals(0, result.getIntExtra("type", -1))
        // totalCleaned carries the scanned size through to the result page unchanged.
        assertEquals(main.cacheSize, result.getLongExtra("totalCleaned", -1))

        // The after-clean updates are expected only once the main looper has run six seconds on.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(6))
        assertEquals(0, WavePrefs.getLastNumber())
        // The clean time must be within a minute of now, which leaves room for the run time of the
        // test.
        assertTrue(abs(System.currentTimeMillis() - WavePrefs.getLastCleanTime()) < 60_000)
        assertEquals("0B", main.binding.cacheSizeTv.text.toString())
        assertEquals("点击再次清理", main.binding.cacheScanDesc.text.toString())
    }

    @Test
    fun oneTapCleanAsksForPermission() {
        val main = launchMain()
        main.binding.startCleanBtn.performClick()
        answerDialog(AlertDialog.BUTTON_POSITIVE)
        // Robolectric records the last requestPermissions call; the cancel case below expects it
        // to stay null.
        val request = shadowOf(main).lastRequestedPermission
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The code is the absolute hash of "clean" plus type 0, so each clean type gets its own
        // code; it is an int of any size, which the activity's platform requestPermissions takes
        // whole.
        assertEquals(abs("clean0".hashCode()), request.requestCode)
        assertEquals(storage.toList(), request.requestedPermissions.toList())
        // The system's permission screen, and no cleaning page yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)
        assertNull(shadowOf(main).nextStartedActivity)

        grantStorage()
        val granted = IntArray(2) { PackageManager.PERMISSION_GRANTED }
        // The system's answer is delivered by hand; granting just before lets the screen's own
        // permission check pass as well.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        assertEquals(main.cacheSize, throughCleaning(main).getLongExtra("totalCleaned", -1))
        assertTrue(main.cacheSize > 0)

        // Cancel starts nothing (here on the clean-again path, as the clean above has ended).
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val again = launchMain()
        again.binding.startCleanBtn.performClick()
        answerDialog(AlertDialog.BUTTON_NEGATIVE)
        assertNull(shadowOf(again).nextStartedActivity)
        // A cancel leads to neither a cleaning page nor a permission request.
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    @Test
    fun speedUpCoolDownAndCleanAgain() {
        grantStorage()
        val main = launchMain()
        main.binding.clean1Btn.performClick()
        // Each speed-up button leads through its own cleaning page, carrying its type to the
        // result page.
        assertEquals(1, throughCleaning(main).getIntExtra("type", -1))
        main.binding.clean2Btn.performClick()
        assertEquals(2, throughCleaning(main).getIntExtra("type", -1))

        // Within 20 minutes of a clean the screen shows the cleaned state at 100.
        WavePrefs.setLastCleanTime(System.currentTimeMillis())
        val cleaned = launchMain()
        // The same view shows a different text after a fresh scan, as tipAndScan checks.
        assertEquals("再次清理", cleaned.binding.featureCleanRestCleanTv.text.toString())
        assertEquals("0B", cleaned.binding.cacheSizeTv.text.toString())
        cleaned.binding.resultCleanBtn.performClick()
        assertEquals(3, throughCleaning(cleaned).getIntExtra("type", -1))
    }

    @Test
    fun systemShortcuts() {
        val main = launchMain()
        main.binding.powerUsageBtn.performClick()
        // With nothing resolving the power-usage action, a toast is shown instead and nothing is
        // started.
        assertEquals("您的手机不支持该功能", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        val powerUsage = Intent("android.intent.action.POWER_USAGE_SUMMARY")
        val settings = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "PowerUsage" }
        }
        // Registering a settings activity for the action makes it resolvable, so the second click
        // starts it.
        shadowOf(app.packageManager).addResolveInfoForIntent(powerUsage, settings)
        main.binding.powerUsageBtn.performClick()
        assertEquals(powerUsage.action, shadowOf(main).nextStartedActivity.action)

        main.binding.overlayBtn.performClick()
        // These two settings actions start even with no resolver registered for them in this test.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(main).nextStartedActivity.action)
        main.binding.appSettingsBtn.performClick()
        assertEquals("android.settings.APPLICATION_SETTINGS", shadowOf(main).nextStartedActivity.action)
        main.binding.settingBtn.performClick()
        // settingBtn opens the app's own SettingActivity.
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}

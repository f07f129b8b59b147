/*
 * Robolectric tests of first launch and of resource ids. The first follows the splash screen's
 * privacy popup. It checks the window dimming, the order of the two link targets, and that
 * disagreeing keeps the popup with a toast. It then checks that agreeing saves the choice,
 * restores the alpha and opens the main screen in a cleared task, and that a second splash launch
 * skips the popup. The second test checks each appcompat drawable id against its entry name.
 */
package com.elnoro.magic.cleara

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import com.aa.base.BaseApp
import com.helpudashi.ccniu.databinding.DialogPrivacyBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun privacyPopupThenMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApp)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The popup is read only once it shows, since it may appear after setup returns.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val dialog = DialogPrivacyBinding.bind(popup.contentView)
        val desc = dialog.dialogPrivacyDesc
        println("== first launch, privacy popup: " + screenText(popup.contentView).joinToString(" | "))
        assertEquals(0.5f, splash.window.attributes.alpha)

        // The first link is the terms, the second the privacy policy.
        val links = (desc.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        val opened = links.map {
            it.onClick(desc)
            // nextStartedActivity takes each started intent off the queue in turn, so the two
            // clicks yield two urls in order.
            shadowOf(splash).nextStartedActivity.getStringExtra("url")
        }
        assertEquals(listOf(LinkUrls.getTermsUrl(), LinkUrls.getPrivacyUrl()), opened)

        dialog.dialogPrivacyDisagree.performClick()
        assertEquals(splash.getString(R.string.please_agree_to_use), ShadowToast.getTextOfLatestToast())
        // Disagreeing leaves the popup open, so the agree click below acts on the same popup.
        assertTrue(popup.isShowing)

        dialog.dialogPrivacyAgree.performClick()
        assertFalse(popup.isShowing)
        assertEquals(1f, splash.window.attributes.alpha)
        // The choice is saved, and that is what lets the later launch skip the popup.
        assertTrue(SettingPrefs.isPrivacyAgreed())
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // Masking keeps only CLEAR_TASK, so the check holds whatever other flags, such as
        // NEW_TASK, are set with it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(splash.isFinishing)
        printScreen("after agreeing", Robolectric.buildActivity(MainActivity::class.java, main).setup().get())

        // A later launch goes straight to the main screen.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With privacy already agreed, the splash screen finishes on its own, and no popup is
        // involved.
        waitUntil { again.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    /** Each id in androidx.appcompat's R$drawable names its drawable in the packaged table. */
    @Test
    fun appcompatDrawableIdsMatchPackagedTable() {
        val resources = RuntimeEnvironment.getApplication().resources
        // The \$ escapes Kotlin's template sign, giving the nested class's JVM name R$drawable.
        val drawables = Class.forName("androidx.appcompat.R\$drawable").fields
        // The field count is pinned, so any change to appcompat's drawable set fails here first.
        assertEquals(108, drawables.size)
        for (field in drawables) {
            // getInt(null) reads the static id; its entry name in the resource table must equal
            // the field name.
            assertEquals(field.name, resources.getResourceEntryName(field.getInt(null)))
        }
    }
}

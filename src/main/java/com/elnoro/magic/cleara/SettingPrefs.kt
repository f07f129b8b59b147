/*
 * Keeps the privacy-consent flag in "setting" preferences; verify mode counts as consented without
 * reading storage.
 */
package com.elnoro.magic.cleara

import com.aa.base.AppConfig
import com.aa.base.prefs.BasePrefs

object SettingPrefs : BasePrefs("setting") {
    fun isPrivacyAgreed(): Boolean {
        if (AppConfig.isVerify()) return true
        return getBoolean("privacy", false)
    }

    fun setPrivacyAgreed() = put("privacy", true)
}

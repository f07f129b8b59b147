/*
 * Stores the current time in milliseconds under "last_check_time" in the "app_cache_sy" preference
 * store, overwriting the previous value.
 */
package com.elnoro.magic.cleara.cache

import com.aa.base.prefs.PreferenceStore

/**
 * 記錄上次檢查時間
 */
object LastCheckTimeStore : PreferenceStore("app_cache_sy") {
    @JvmStatic
    fun recordLastCheckTime() {
        putLong("last_check_time", System.currentTimeMillis())
    }
}

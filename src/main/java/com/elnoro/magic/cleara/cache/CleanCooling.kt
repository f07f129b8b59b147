package com.elnoro.magic.cleara.cache

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * The cooldown after a clean: for 20 minutes after a recorded clean the app is cooling, and only
 * the process cleaner goes after the apps that coolingApps() lists.
 */
class CleanCooling private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("clean_cooling", Context.MODE_PRIVATE)

    /** 1 once the cooldown is over, 0 while cooling. */
    val coolingState: Int
        get() = if (cooldownTime() >= 0) 1 else 0

    fun recordCleaned(size: Long) {
        prefs.edit().putLong(KEY_TIME, System.currentTimeMillis()).putLong(KEY_SIZE, size).apply()
    }

    /** Time since the last recorded clean less the cooldown: negative while cooling. */
    fun cooldownTime(): Long = System.currentTimeMillis() - prefs.getLong(KEY_TIME, 0L) - COOLDOWN

    fun isEnabled(): Boolean = prefs.contains(KEY_TIME)

    companion object {
        private const val COOLDOWN = 20 * 60 * 1000L
        private const val KEY_TIME = "last_clean_time"
        private const val KEY_SIZE = "last_clean_size"
        private var instance: CleanCooling? = null
        private var apps: List<ApplicationInfo> = emptyList()

        fun get(context: Context): CleanCooling {
            val app = context.applicationContext
            return instance?.takeIf { it.context == app } ?: CleanCooling(app).also { instance = it }
        }

        /** Reads afresh the installed apps, other than this one, that are neither system nor stopped. */
        fun refresh() {
            val context = instance?.context ?: return
            apps = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA).filter {
                it.packageName != context.packageName &&
                    it.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_STOPPED) == 0
            }
        }

        fun coolingApps(): List<ApplicationInfo> = apps
    }
}

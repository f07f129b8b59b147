/*
 * Typed reads and writes on one named SharedPreferences file in private mode. Reads fall back to
 * the given default when the key is absent, and writes go through apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.aa.base.prefs

import android.content.Context
import android.content.SharedPreferences
import com.aa.base.BaseApp

/** SharedPreferences of the given name, on the application's context. */
open class BasePrefs(private val name: String) {
    /**
     * Looked up again on every access, so BaseApp's onCreate must already have run.
     */
    private val prefs: SharedPreferences
        get() = BaseApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}

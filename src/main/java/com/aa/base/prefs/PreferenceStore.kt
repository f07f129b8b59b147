/*
 * Adds putLong, a named alias for BasePrefs.put with a Long value.
 */
package com.aa.base.prefs

open class PreferenceStore(name: String) : BasePrefs(name) {
    fun putLong(key: String, value: Long) = put(key, value)
}

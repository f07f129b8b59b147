/*
 * Reads and writes one int and two long timestamps in the "wave_view" preferences; each getter
 * returns 0 when unset. @JvmStatic lets Java callers call them as static methods.
 */
package com.elnoro.magic.cleara

import com.aa.base.prefs.BasePrefs

object WavePrefs : BasePrefs("wave_view") {
    // ===== getKey =====
    // 最近数字
    @JvmStatic
    fun getLastNumber(): Int = getInt("lastNumber", 0)

    // 最近随机时间
    @JvmStatic
    fun getLastRandomTime(): Long = getLong("lastRandomTime", 0L)

    // 最近清理时间
    @JvmStatic
    fun getLastCleanTime(): Long =
        getLong("lastCleanTime", 0L)

    // ===== setKey =====
    // 最近数字
    @JvmStatic
    fun setLastNumber(number: Int)  =
        put("lastNumber", number)

    // 最近随机时间
    @JvmStatic
    fun setLastRandomTime(lastRandomTime: Long)  =
        put("lastRandomTime", lastRandomTime)

    // 最近清理时间
    @JvmStatic
    fun setLastCleanTime(lastCleanTime: Long)  =
        put("lastCleanTime", lastCleanTime)
}

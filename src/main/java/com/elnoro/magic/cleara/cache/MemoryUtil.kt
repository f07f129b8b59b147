package com.elnoro.magic.cleara.cache

import android.app.ActivityManager
import android.content.Context

object MemoryUtil {
    private fun activityManager(context: Context) =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    /** Free memory of the device, in bytes. */
    @JvmStatic
    fun getAvailableMemory(context: Context): Long {
        val info = ActivityManager.MemoryInfo()
        activityManager(context).getMemoryInfo(info)
        return info.availMem
    }

    /** Memory (total PSS) of the process pid, in bytes; 0 where the system gives no figure. */
    @JvmStatic
    fun getProcessMemory(context: Context, pid: Int): Long =
        activityManager(context).getProcessMemoryInfo(intArrayOf(pid))?.firstOrNull()?.totalPss?.times(1024L) ?: 0L
}

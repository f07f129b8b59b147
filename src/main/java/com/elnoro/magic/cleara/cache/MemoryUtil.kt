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

    /** Memory (total PSS) of the process pid, in bytes. */
    @JvmStatic
    fun getProcessMemory(context: Context, pid: Int): Long =
        activityManager(context).getProcessMemoryInfo(intArrayOf(pid))[0].totalPss * 1024L
}

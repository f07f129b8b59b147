package com.aa.base.util

import android.content.Context

object AppInstall {
    /** When the app was first installed, in epoch milliseconds. */
    fun installTime(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
}

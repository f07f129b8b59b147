/*
 * Runs a memory clean pass and provides package, preference and size-formatting helpers.
 * cleanCache builds a listener that adds each found app's memory size to a running total and
 * queues it in pendingPackages. It then may start a separate process cleaner and finally reports
 * the total through its callback. dispatchPendingPackages later passes the queued package names to
 * that process cleaner, or else to the MemoryCleanCommand in commands. pendingPackages, commands
 * and processCleaner live on the object, so they carry over from one call to the next.
 */
package com.elnoro.magic.cleara.cache

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.elnoro.magic.cleara.R
import com.elnoro.magic.cleara.command.AppMemoryInfo
import com.elnoro.magic.cleara.command.Command
import com.elnoro.magic.cleara.command.CommandListener
import com.elnoro.magic.cleara.command.MemoryCleanCommand
import java.io.BufferedReader
import java.io.FileReader
import java.text.DecimalFormat

object AppCacheCleaner {

    /**
     * 待處理的應用內存信息列表
     */
    private val pendingPackages = ArrayList<AppMemoryInfo>()

    /**
     * 清理命令列表
     */
    private var commands: ArrayList<Command> = ArrayList()

    /**
     * 正在處理的進程清理命令
     */
    @SuppressLint("StaticFieldLeak")
    private var processCleaner: MemoryCleanCommand? = null
    private val collectedItems = ArrayList<Any>()
    private val selectedItems = ArrayList<Any>()
    private val ignoredItems = ArrayList<Any>()
    private val skippedItems = ArrayList<Any>()
    private val extraItems = ArrayList<Any>()
    /**
     * Replaces the shared commands list, so dispatchPendingPackages only sees commands from the
     * latest cleanCache call. The memory cleaner gets the process key as its name, which
     * cleanCache matches on to skip it.
     */
    private fun buildCommands(context: Context, listener: CommandListener?): ArrayList<Command> {
        val cleaners = ArrayList<Command>()
        val memoryCleaner = MemoryCleanCommand(context)
        memoryCleaner.name = context.getString(R.string.sp_key_clean_show_process)
        memoryCleaner.setListener(listener)
        cleaners.add(memoryCleaner)
        commands = cleaners
        return cleaners
    }
    /**
     * Active only when coolingState is not 1 and cooling is enabled. Any exception counts as not
     * active.
     */
    private fun isCoolingActive(context: Context): Boolean {
        return try {
            CleanCooling.get(context).coolingState != 1 && CleanCooling.get(context).isEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A null or empty name returns false without a lookup. A failed lookup, including a null
     * context, is caught and also returns false.
     */
    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        return try {
            if (!TextUtils.isEmpty(packageName)) {
                context!!.packageManager.getPackageInfo(packageName ?: "", PackageManager.GET_META_DATA)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        } finally {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader("fake3File"))
            } catch (ignore: Exception) {
            }
            try {
                if (reader == null) {
                    reader = BufferedReader(FileReader("fake5File"))
                }
                var line: String?
                while ((reader.readLine().also { line = it }) != null) {
                    if (line?.split(" +".toRegex())?.toTypedArray()?.size?.compareTo(0) ?: 0 < 0) {
                        break
                    }
                }
            } catch (e: Exception) {
            } finally {
                try {
                    reader?.close()
                } catch (ignored: Exception) {
                }
            }
        }
    }
    /**
     * 檢查緩存是否過期
     * @param key 存儲的鍵
     * @param maxAge 最大允許時長（毫秒）
     * @return 是否過期
     */
    @JvmStatic
    fun isCacheExpired(context: Context, key: String?, maxAge: Long): Boolean {
        val prefs = context.getSharedPreferences("sp_name_", Context.MODE_PRIVATE)
        // A missing key reads as 0, so with a maxAge below the current epoch time it counts as
        // expired. Example: a time stored 30000 ms ago with maxAge 60000 gives 30000 > 60000, so
        // it is not expired.
        val lastDoneTime = prefs.getLong(key, 0L)
        return System.currentTimeMillis() - lastDoneTime > maxAge
    }
    /**
     * 根據包名獲取應用 ApplicationInfo
     */
    @JvmStatic
    fun getAppInfo(context: Context, packageName: String?): ApplicationInfo? {
        // Any exception, such as an unknown package, yields null instead of propagating.
        return try {
            context.packageManager.getApplicationInfo(packageName ?: "", PackageManager.GET_ACTIVITIES)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 根據 ApplicationInfo 獲取應用顯示名稱
     */
    @JvmStatic
    fun getAppLabel(context: Context, appInfo: ApplicationInfo?): String {
        return try {
            // A null appInfo throws here and is caught, giving an empty label.
            appInfo!!.loadLabel(context.packageManager).toString()
        } catch (e: Exception) {
            ""
        }
    }
    /**
     * 分派當前待處理的包名列表給指定的命令執行
     */
    fun dispatchPendingPackages() {
        // Only MemoryCleanCommand entries take part. Once the names are handed off the queue is
        // emptied, so later commands in the loop find it empty. If startWith throws, the exception
        // is swallowed and the queue is kept.
        if (commands.isEmpty()) return
        for (command in commands) {
            try {
                if (command is MemoryCleanCommand && pendingPackages.isNotEmpty()) {
                    val packages = ArrayList<String>()
                    for (app in pendingPackages) {
                        packages.add(app.packageName)
                    }
                    // processCleaner is not reset when a later cleanCache skips creating one, so
                    // an instance from an earlier call can still receive the names.
                    if (processCleaner != null) {
                        processCleaner?.startWith(packages)
                    } else {
                        command.startWith(packages)
                    }
                    pendingPackages.clear()
                }
            } catch (ignore: Exception) {}
        }
    }
    /**
     * 將字節數格式化為可讀字符串
     * 按 1024 換算，數值達到 1000 時升一級單位（KB/MB/GB）
     */
    fun formatSize(size: Long): String {
        var unit = "KB"
        // Example: 2,000,000 bytes is 1953.125 KB, which is at least 1000, so it becomes about
        // 1.907 MB. It then takes the two-decimal pattern and prints "1.91MB". A value of 1000 KB
        // already moves up and shows as 0.98MB.
        var result: Float = (size / 1024.0).toFloat()
        if (result >= 1000) {
            result /= 1024.0f
            unit = "MB"
        }
        if (result >= 1000) {
            result /= 1024.0f
            unit = "GB"
        }
        // More digits get fewer decimals: above 100 none, above 10 one, otherwise two.
        val pattern = if (result > 100) {
            "#0"
        } else if (result > 10) {
            "#0.0"
        } else {
            "#0.00"
        }
        val df = DecimalFormat(pattern)
        val dfs = df.decimalFormatSymbols
        // Forces a dot separator whatever the default locale would use.
        dfs.decimalSeparator = '.'
        df.decimalFormatSymbols = dfs
        return (df.format(result) + unit).replace("-".toRegex(), ".")
    }
    /**
     * 獲取當前待處理的包名列表
     * @return 待處理的 AppMemoryInfo 列表
     */
    fun getPendingPackages(): ArrayList<AppMemoryInfo> {
        // Returns the live list and not a copy, so changes by callers alter what
        // dispatchPendingPackages sends.
        return pendingPackages
    }
    /**
     * 返回收集到的項目（目前始終為空列表）
     */
    fun loadCollectedItems(context: Context): ArrayList<Any> {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (ignore: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var line: String?
            while ((reader.readLine().also { line = it }) != null) {
                if (line?.split(" +".toRegex())?.toTypedArray()?.size?.compareTo(0) ?: 0 < 0) {
                    break
                }
            }
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (ignored: Exception) {
            }
        }
        return ArrayList<Any>()
    }
    /**
     * 執行緩存清理流程
     * 1. API < 26 或冷卻中仍有應用時，啟動進程清理命令
     * 2. 未處於冷卻狀態時，啟動其餘命令
     * 3. 匯總大小並回調
     * @param context Context
     * @param paramListener 外部進度監聽器
     * @param end 回調，參數：(是否結束, 包名, 累計大小)
     */
    fun cleanCache(
        context: Context,
        paramListener: CommandListener?,
        end: (Boolean, String, Long) -> Unit
    ) {
        // Before Android O deferForce starts true. When cooling is active it is instead true only
        // if some cooling apps remain.
        var defer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        var deferForce = !defer
        val limitActive = isCoolingActive(context)
        if (limitActive) {
            CleanCooling.refresh()
            deferForce = CleanCooling.coolingApps().size > 0
        }
        var reportedSize: Long = 0
        val forceStoppedAppsSize: Long
        // Wraps the caller's listener so each found item also updates the shared total and queue
        // before being passed on.
        val progressListener: CommandListener = object : CommandListener {
            override fun onFinish(context: Context?, command: Command?, size: Long, localTime: Long) {
                paramListener?.onFinish(context, command, size, localTime)
            }
            override fun onProgress(progress: Command.Progress?) {
                // Progress events are forwarded to the caller as onItemFound and not as
                // onProgress.
                paramListener?.onItemFound(progress)
            }
            override fun onItemFound(progress: Command.Progress?) {
                if (progress == null || progress.obj == null) return
                var packageName = ""
                if (progress.command is MemoryCleanCommand) {
                    val appMemInfo = progress.obj as? AppMemoryInfo
                    if (appMemInfo != null) {
                        val pkg = appMemInfo.packageName
                        // The app's own package is never counted or queued. The callback still
                        // fires for it, with an empty name and the unchanged total.
                        if (pkg != context.packageName) {
                            reportedSize += appMemInfo.memorySize
                            pendingPackages.add(appMemInfo)
                            packageName = appMemInfo.packageName
                        }
                    }
                }
                // Reports the running total, not the single item. Example: apps of 10 MB and then
                // 5 MB give two callbacks with 10 MB and 15 MB.
                progress.setSize(reportedSize)
                end.invoke(false, packageName, reportedSize)
                paramListener?.onItemFound(progress)
            }
            override fun onBegin(context: Context?, command: Command?, size: Long, localTime: Long) {
                paramListener?.onBegin(context, command, size, localTime)
            }
        }
        val allCommands = buildCommands(context, progressListener)
        // Each time this runs, a fresh cleaner replaces the previous one in processCleaner. That
        // is the instance dispatchPendingPackages prefers.
        if (deferForce) {
            processCleaner = MemoryCleanCommand(context)
            processCleaner!!.name = context.getString(R.string.sp_key_clean_show_process)
            processCleaner!!.setCancelled(true)
            processCleaner!!.setListener(progressListener)
            processCleaner!!.start()
        }
        if (!limitActive) {
            try {
                // Commands named with the process key are skipped. The only command buildCommands
                // adds has that name, so this loop starts nothing.
                for (command in allCommands) {
                    if (command.name == context.getString(R.string.sp_key_clean_show_process)) {
                        continue
                    }
                    command.start()
                }
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
        // reportedSize here holds only items reported before this point. When cooling is active,
        // cooldownTime() is added and a negative sum is clamped to 0. Otherwise the total is
        // passed to recordCleaned.
        forceStoppedAppsSize = if (limitActive) {
            reportedSize += CleanCooling.get(context.applicationContext).cooldownTime()
            if (reportedSize < 0L) {
                reportedSize = 0L
            }
            reportedSize
        } else {
            val cooling = CleanCooling.get(context.applicationContext)
            cooling.recordCleaned(reportedSize)
            reportedSize
        }
        // The final callback always carries true and an empty package name, after the check time
        // is stored.
        LastCheckTimeStore.recordLastCheckTime()
        end.invoke(true, "", forceStoppedAppsSize)
    }
}

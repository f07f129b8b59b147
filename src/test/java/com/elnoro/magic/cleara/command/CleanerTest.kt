/*
 * Robolectric tests for the cache cleaner, the /proc process readers, size formatting, cache
 * expiry and a running mean. The cooling test calls AppCacheCleaner.cleanCache several times in a
 * row. Those calls share its static pending-package list and the CleanCooling state, so the order
 * matters: the first call starts the cooldown, the second fills the pending list, and a dispatch
 * during a phone call empties it without stopping anything. A third scan reports each package with
 * a running memory total, and the next dispatch stops them. procReaders starts a real bash
 * process, so it needs a host with bash and a /proc file system.
 */
package com.elnoro.magic.cleara.command

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Parcel
import android.telephony.TelephonyManager
import com.airbnb.lottie.utils.MeanCalculator
import com.elnoro.magic.cleara.cache.AppCacheCleaner
import com.elnoro.magic.cleara.cache.CleanCooling
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CleanerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Already in sorted order, so these compare directly against sorted results.
     */
    private val apps = listOf("com.example.one", "com.example.two")

    /**
     * Collects the obj of each found item; the cooling test later keeps only the String ones as
     * the names of stopped packages.
     */
    private class Found : CommandListener {
        val items = ArrayList<Any?>()
        override fun onBegin(context: Context?, method: Command?, arg1: Long, arg2: Long) {}
        override fun onProgress(progress: Command.Progress?) {}
        override fun onItemFound(progress: Command.Progress?) { items += progress?.obj }
        override fun onFinish(context: Context?, method: Command?, arg1: Long, arg2: Long) {}
    }

    /**
     * Installs a bare package into the shadow package manager so the cleaner and ProcessLoader can
     * see it.
     */
    private fun install(pkg: String) {
        val info = ApplicationInfo().also { it.packageName = pkg }
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = pkg; it.applicationInfo = info })
    }

    /** Runs a scan; returns what the end callback got. */
    private fun clean(listener: CommandListener? = null): List<Triple<Boolean, String, Long>> {
        // The list is read as soon as cleanCache returns, so it holds only end callbacks made
        // before that return.
        val ends = ArrayList<Triple<Boolean, String, Long>>()
        AppCacheCleaner.cleanCache(app, listener) { ok, pkg, size -> ends += Triple(ok, pkg, size) }
        return ends
    }

    @Test
    fun coolingScanQueuesAndStopsUserApps() {
        // The pending list is static and outlives each test, so it is cleared first.
        AppCacheCleaner.getPendingPackages().clear()
        apps.forEach(::install)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activityManager = app.getSystemService(ActivityManager::class.java)
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

        // The first clean only records itself and starts the cooldown.
        assertEquals(listOf(Triple(true, "", 0L)), clean())
        assertTrue(CleanCooling.get(app).isEnabled())

        // While cooling, the process cleaner finds both apps; nothing is stopped during a call.
        clean()
        assertEquals(apps, AppCacheCleaner.getPendingPackages().map { it.packageName }.sorted())
        // An off-hook call makes the dispatch drop the pending packages; no package reaches the
        // background kill, so the shadow's recorded package stays null.
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        AppCacheCleaner.dispatchPendingPackages()
        assertNull(shadowOf(activityManager).backgroundPackage)
        assertTrue(AppCacheCleaner.getPendingPackages().isEmpty())

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        val found = Found()
        val ends = clean(found)
        val pending = AppCacheCleaner.getPendingPackages()
        var total = 0L
        // Expected callbacks carry a cumulative size, e.g. memory sizes 100 and 200 give (false,
        // first, 100) then (false, second, 300).
        val running = pending.map { total += it.memorySize; Triple(false, it.packageName, total) }
        assertEquals(running, ends.dropLast(1))
        assertEquals(apps, ends.dropLast(1).map { it.second }.sorted())
        // Only the final callback's ok flag is checked, not its package or size.
        assertTrue(ends.last().first)

        AppCacheCleaner.dispatchPendingPackages()
        val stopped = found.items.filterIsInstance<String>()
        assertEquals(apps, stopped.sorted())
        // The shadow remembers only the last package passed to killBackgroundProcesses, so it must
        // be the last one reported.
        assertEquals(stopped.last(), shadowOf(activityManager).backgroundPackage)
        assertTrue(AppCacheCleaner.getPendingPackages().isEmpty())
    }

    /**
     * Sizes are divided by 1024, and a value of 1000 or more moves to the next unit: 1,024,000 /
     * 1024 = 1000 KB becomes 1000 / 1024 = 0.98 MB. Decimals drop as the value grows: 0.50, 15.3
     * (15,708 / 1024), 150 (153,907 / 1024).
     */
    @Test
    fun formatSizeStepsAtThousandWithFewerDecimals() {
        assertEquals("0.50KB", AppCacheCleaner.formatSize(512))
        assertEquals("15.3KB", AppCacheCleaner.formatSize(15_708))
        assertEquals("150KB", AppCacheCleaner.formatSize(153_907))
        assertEquals("0.98MB", AppCacheCleaner.formatSize(1_024_000))
        assertEquals("4.66GB", AppCacheCleaner.formatSize(5_000_000_000))
    }

    /** Instrumented, the cache package reads Robolectric's clock, which stands still here. */
    @Test
    @Config(instrumentedPackages = ["com.elnoro.magic.cleara.cache"])
    fun cacheExpiresOnlyPastMaxAge() {
        val now = ShadowSystem.currentTimeMillis()
        app.getSharedPreferences("sp_name_", Context.MODE_PRIVATE).edit().putLong("done", now - 60_000).apply()
        // An age exactly equal to the max age of 60,000 ms counts as not expired; one millisecond
        // less max age makes it expired.
        assertFalse(AppCacheCleaner.isCacheExpired(app, "done", 60_000))
        assertTrue(AppCacheCleaner.isCacheExpired(app, "done", 59_999))
    }

    @Test
    fun procReaders() {
        // exec -a sets argv[0], so /proc/pid/cmdline starts with com.example:remote, while the
        // comm name read by Stat stays sleep.
        val sleeper = ProcessBuilder("bash", "-c", "exec -a com.example:remote sleep 30").start()
        try {
            val pid = sleeper.pid().toInt()
            // Polls for up to 100 × 20 ms until bash has exec'd into the renamed sleep.
            repeat(100) { if (!File("/proc/$pid/cmdline").readText().startsWith("com.example")) Thread.sleep(20) }
            // The :remote suffix is dropped from the package name.
            assertEquals("com.example", AndroidAppProcess(pid).packageName)
            // ProcessLoader keeps the processes of installed packages only.
            assertFalse(ProcessLoader.loadAppProcesses().any { it.pid == pid })
            install("com.example")
            assertTrue(ProcessLoader.loadAppProcesses().any { it.pid == pid })
            assertEquals("sleep", Stat.forPid(pid).processName)
            val cgroup = AndroidAppProcess(pid).cgroup
            val first = cgroup.controlGroups[0]
            // Looking up the first group by the last of its comma-separated subsystems must return
            // that same instance.
            assertSame(first, cgroup.findGroup(first.subsystems.split(",").last()))
            assertNull(cgroup.findGroup("no_such_subsystem"))

            // Writes to a parcel, rewinds and reads back; path, content and every group's fields
            // must survive.
            val parcel = Parcel.obtain()
            cgroup.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val copy = Cgroup.CREATOR.createFromParcel(parcel)
            assertEquals(cgroup.path to cgroup.content, copy.path to copy.content)
            val fields = { g: ControlGroup -> Triple(g.hierarchyId, g.subsystems, g.cgroupPath) }
            assertEquals(cgroup.controlGroups.map(fields), copy.controlGroups.map(fields))
        } finally {
            sleeper.destroy()
        }
        assertEquals(Triple(4, "memory", "/apps"), ControlGroup("4:memory:/apps").let { Triple(it.hierarchyId, it.subsystems, it.cgroupPath) })
        // A line with an empty path or a non-numeric id must throw a RuntimeException.
        for (line in listOf("1:cpu:", "x:cpu:/")) {
            try {
                ControlGroup(line)
                fail("parsed $line")
            } catch (expected: RuntimeException) {
            }
        }
        val empty = File.createTempFile("proc", "")
        assertEquals("", ProcFile.readFile(empty.path))
        empty.delete()
    }

    @Test
    fun runningAverage() {
        val average = MeanCalculator()
        assertEquals(0f, average.getMean(), 0f)
        // The mean starts at 0 when empty, then becomes (1 + 2 + 6) / 3 = 3.
        listOf(1f, 2f, 6f).forEach { average.add(it) }
        assertEquals(3f, average.getMean(), 0f)
    }
}

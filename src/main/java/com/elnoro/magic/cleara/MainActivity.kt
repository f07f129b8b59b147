/*
 * Drives the home screen of a storage cleaner. It shows a banner counting the days since install,
 * a scanned cache size with a progress value, and buttons that open system settings or start one
 * of four clean modes in FeatureCleanLottieActivity. Each clean route goes through
 * ensureStoragePermission, which either runs the action at once or asks for storage permission
 * with a request code made from the route's tag. onRequestPermissionsResult maps that code back to
 * the same route. The progress field is shared by the startup scan, the start and result buttons
 * and the animator, and reaching 100 switches the buttons to the clean-again path.
 */
package com.elnoro.magic.cleara

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.aa.base.BaseActivity
import com.aa.base.launchActivity
import com.aa.base.stats.ActivityStats
import com.aa.base.stats.EventStats
import com.aa.base.toast
import com.aa.base.util.AppInstall
import com.elnoro.magic.cleara.cache.AppCacheCleaner
import com.elnoro.magic.cleara.cache.CleanCooling
import com.helpudashi.ccniu.databinding.ActivityMainBinding
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseActivity<ActivityMainBinding>() {
    /**
     * Ranges over 0 to 100. It is 100 when the last clean was within 20 minutes or after the
     * animator finishes, and that value changes what both clean buttons do.
     */
    private var progress = 0
    var animator: ValueAnimator? = null
    /**
     * Set by the scan callback and passed only to clean mode 0.
     */
    var cacheSize = 0L

    override fun inflateBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    private fun resetAfterClean() {
        binding.cacheSizeTv.text = "0B"
        binding.cacheScanDesc.text = "点击再次清理"
    }

    private fun showProtectDays() {
        val installTime = AppInstall.installTime(this)
        val c = Calendar.getInstance()
        c.timeInMillis = installTime
        c[Calendar.HOUR_OF_DAY] = 0
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        val zeroTime = c.timeInMillis
        // The start is truncated to midnight of the install day, and integer division counts whole
        // days plus one. For example, an install at 23:00 yesterday seen at 01:00 today gives 26
        // hours, so 1 + 1 = 2. An install earlier today gives 1.
        val day = (System.currentTimeMillis() - zeroTime) / (1000L * 60L * 60L * 24L) + 1
        val foregroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.privacy_file_name_color))
        val d = day.toString()
        val sb = SpannableString(d)
        // The span covers only the digits, so only the day number is coloured inside the sentence.
        sb.setSpan(foregroundColorSpan, 0, d.length, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        val spannableStringBuilder = SpannableStringBuilder()
            .append(getString(R.string.app_name))
            .append("保护您的第")
            .append(sb)
            .append("天")
        binding.tip.text = spannableStringBuilder
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes run only if permission is now held. A denial leaves the screen unchanged.
        if (hasStoragePermission()) {
            // Request codes are abs(tag.hashCode()) of the tags passed to ensureStoragePermission
            when (requestCode) {
                // Matches the "clean0" tag used by startCleanBtn. This is the only mode that also
                // receives the scanned cacheSize.
                abs("clean0".hashCode()) -> {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 0, cacheSize)
                }

                abs("clean1".hashCode()) -> {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 1)
                }

                abs("clean2".hashCode()) -> {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 2)
                }

                 abs("clean3".hashCode()) -> {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 3)
                }
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        binding.powerUsageBtn.setOnClickListener {
            val intent = Intent("android.intent.action.POWER_USAGE_SUMMARY")
            if (packageManager.resolveActivity(intent, 0) != null) {
                startActivity(intent)
            } else {
                "您的手机不支持该功能".toast()
            }
        }
        binding.overlayBtn.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActivity(Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION"))
            } else {
                "您的手机不支持该功能".toast()
            }
        }
        binding.appSettingsBtn.setOnClickListener {
            val intent = Intent("android.settings.APPLICATION_SETTINGS")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        binding.settingBtn.setOnClickListener {
            launchActivity(this, SettingActivity::class.java)
        }
        initViews()
        showProtectDays()
    }

    /** Binds the cleaner's cooldown store to the application context before a scan or clean. */
    private fun prepareClean() {
        CleanCooling.get(applicationContext)
    }

    fun recordPromptTime(time: Long){

    }

    /**
     * Checks only READ_EXTERNAL_STORAGE but requests both read and write. The request code is
     * abs(tag.hashCode()), which is what onRequestPermissionsResult compares against. Without
     * permission, nothing runs until the user confirms the dialog.
     */
    fun ensureStoragePermission(message: Int, tag: String, f: () -> Unit) {
        if (hasPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            f()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(message))
            builder.setPositiveButton("确定") { _, _ ->
                recordPromptTime(System.currentTimeMillis())
                requestStoragePermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), abs(tag.hashCode())
                ) {
                    f()
                }
            }
            // Cancel only closes the dialog, and f is not run.
            builder.setNegativeButton("取消"){_,_ ->}
            builder.show()
        }
    }

    fun initViews() {
        binding.clean1Btn.setOnClickListener {
            ensureStoragePermission(R.string.rest_clean_permission_info, "clean1") {
                prepareClean()
                FeatureCleanLottieActivity.start(this, 1)
            }
        }
        binding.clean2Btn.setOnClickListener {
            ensureStoragePermission(R.string.rest_clean_permission_info, "clean2") {
                prepareClean()
                FeatureCleanLottieActivity.start(this, 2)
            }
        }
        // The stored progress is reused unless it is below 30, or it was drawn more than 10
        // minutes ago in either direction. In that case a new value from 30 to 80 is drawn and
        // saved with its time. For example, 45 drawn 5 minutes ago is kept.
        progress = WavePrefs.getLastNumber()
        if (progress < 30 ||abs(
                WavePrefs.getLastRandomTime() - System.currentTimeMillis()
            ) > 10 * 60 * 1000
        ) {
            progress = (30..80).random()
            WavePrefs.setLastNumber(progress)
            WavePrefs.setLastRandomTime(System.currentTimeMillis())
        }
        // A clean within the last 20 minutes overrides the drawn value with 100 and shows the
        // cleaned state.
        if (abs(WavePrefs.getLastCleanTime() - System.currentTimeMillis()) <= 20 * 60 * 1000) {
            progress = 100
            binding.featureCleanRestCleanTv.text = "再次清理"
            resetAfterClean()
        }
        binding.resultCleanBtn.setOnClickListener {
            // At 100 this starts mode 3. Otherwise it hands off to the start button's logic.
            if (progress == 100) {
                ensureStoragePermission(R.string.rest_clean_permission_info, "clean3") {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 3)
                }
            } else {
                binding.startCleanBtn.callOnClick()
            }
        }


        binding.startCleanBtn.setOnClickListener {
            // The finger guide becomes visible only after the startup code shows it. Until then a
            // tap only logs the event below.
            if (binding.fingerGuide.visibility == View.VISIBLE) {
                if (progress == 100) {
                    binding.resultCleanBtn.performClick()
                } else {
                    prepareClean()
                    ActivityStats.record(this)
                    // Runs on the IO dispatcher, off the main thread, and does not wait before the
                    // permission check that follows.
                    lifecycleScope.launch(Dispatchers.IO) {
                        AppCacheCleaner.dispatchPendingPackages()
                    }
                    ensureStoragePermission(R.string.rest_clean_permission_info, "clean0") {
                        prepareClean()
                        FeatureCleanLottieActivity.start(this, 0, cacheSize)
                    }
                    // While an animation is running, the tap logs the event and returns. The
                    // return skips the second log at the end.
                    if (animator?.isRunning == true) {
                        EventStats.onEvent("optimize_now", "clean")
                        return@setOnClickListener
                    } else {
                        // Animates from the current progress to 100 over 5 seconds. On reaching
                        // 100 it stores the clean time and saves 0 as the last number, so a later
                        // launch past the 20-minute window draws a new value because 0 is below
                        // 30.
                        animator = ValueAnimator.ofInt(progress, 100).also {
                            it.addUpdateListener { v ->
                                try {
                                    val value = v.animatedValue
                                    if (value is Int) {
                                        progress = value
                                        if (progress >= 100) {
                                            WavePrefs.setLastCleanTime(System.currentTimeMillis())
                                            WavePrefs.setLastNumber(0)
                                            resetAfterClean()
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        animator?.duration = 5000
                        animator?.start()
                    }
                }
            }
            EventStats.onEvent("optimize_now", "clean")
        }
        // Posting to the view and then using launchWhenResumed delays the scan until after layout
        // and while the activity is resumed. The work itself runs on IO.
        binding.contentView.post {
            lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.IO) {
                    // A scan runs only when the screen is not already in the cleaned state.
                    // Otherwise the finger guide is just shown.
                    if (progress < 100) {
                        prepareClean()
                        AppCacheCleaner.cleanCache(this@MainActivity,null) { ok, path, size ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                if (ok) {
                                    binding.cacheScanDesc.text = "立即优化"
                                    binding.fingerGuide.visibility = View.VISIBLE
                                    binding.fingerGuide.playAnimation()
                                    // A non-positive size is replaced with a random 1000 to 5000,
                                    // and then multiplied by a random 5 to 30. For example, a size
                                    // of 0 that draws 2000 and a factor of 10 shows 20000 bytes,
                                    // formatted by formatSize.
                                    cacheSize = if (size <= 0) (1000..5000).random().toLong() else size
                                    cacheSize *= (5..30).random()
                                    binding.cacheSizeTv.text = AppCacheCleaner.formatSize(cacheSize)
                                    binding.featureCleanRestCleanTv.text = "放心清理"
                                } else {
                                    // When ok is false, the callback's path and size are shown as
                                    // they arrive.
                                    binding.cacheScanDesc.text = path
                                    binding.cacheSizeTv.text = AppCacheCleaner.formatSize(size)
                                }
                            }
                        }
                    } else {
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.fingerGuide.visibility = View.VISIBLE
                            binding.fingerGuide.playAnimation()
                        }
                    }
                }
            }
        }
    }

}

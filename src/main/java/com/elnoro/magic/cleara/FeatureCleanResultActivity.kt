/*
 * Shows the result screen after a cleaning, speed-up or cooling action. A caller launches it
 * through start with a numeric type and a byte count. setupView reads both to choose a title, a
 * message prefix and an optional formatted size. The same type picks the page name sent to
 * PageStats.onPageStart in setupView and to PageStats.onPageEnd in onDestroy, so the two mappings
 * must stay in step. A random entry from a string array is shown on every resume.
 */
package com.elnoro.magic.cleara

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import com.aa.base.BaseActivity
import com.aa.base.stats.PageStats
import com.helpudashi.ccniu.databinding.ActivityFeatureCleanResultBinding
import java.io.BufferedReader
import java.io.FileReader

class FeatureCleanResultActivity: BaseActivity<ActivityFeatureCleanResultBinding>(){
    companion object Launcher {
        /**
         * Returns without launching when the calling activity is already finishing.
         */
        fun start(context: Activity, type: Int, totalCleaned: Long) {
            if (context.isFinishing){
                return
            }
            val intent = Intent(context, FeatureCleanResultActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("type", type)
            intent.putExtra("totalCleaned", totalCleaned)
            context.startActivity(intent)
            // Slide-in enter animation. finish supplies the matching exit animation, so the two
            // read as one bottom-sheet motion.
            context.overridePendingTransition(R.anim.anim_bottom_in, 0)
        }
    }

    /**
     * The -1 values remain only when the intent has no extras at all. resultType -1 falls to the
     * else branch and totalCleaned -1 appends no size.
     */
    private var totalCleaned: Long = -1
    private var resultType: Int = -1

    /**
     * Loaded on first use in onResume, when resources are available.
     */
    val jokes by lazy { resources.getStringArray(R.array.joke) }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.anim_result_bottom_out)
    }

    override fun onDestroy() {
        // Must mirror the when in setupView: types 0 and 3 both end "result_deep_clean", and any
        // other value ends no page, just as setupView starts none.
        when(resultType){
            0 -> PageStats.onPageEnd("result_deep_clean")
            1 -> PageStats.onPageEnd("result_acceleration")
            2 -> PageStats.onPageEnd("result_cpu")
            3 -> PageStats.onPageEnd("result_deep_clean")
        }
        // 读取文件首行并按空格切分，结果不使用
        try {
            var br = kotlin.runCatching { BufferedReader(FileReader("fake3File")) }.getOrNull()
            try {
                br = br ?: BufferedReader(FileReader("fake5File"))
                do {
                    val line = br.readLine()
                    val fields = line.split(" +".toRegex()).toTypedArray()
                    val fieldCount = fields.size
                } while (fieldCount < 0)
            } catch (e: Exception) {
                //no-op
            } finally {
                kotlin.runCatching {
                    br?.close()
                }
            }
        } catch (e: Exception) {
            //no-op
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A new pick on every resume, so returning to this screen can change the text.
        // Array.random throws if the joke array is empty.
        binding.joke.text = jokes.random()
    }

    @SuppressLint("SetTextI18n")
    override fun setupView(savedInstanceState: Bundle?) {
        this.setStatusBarColorRes(R.color.white)
        setLightStatusBar(true)

        // When extras exist but a key is missing, Bundle returns 0, so a missing "type" becomes 0
        // (deep clean), not -1.
        intent.extras?.let {
            resultType = it.getInt("type")
            totalCleaned = it.getLong("totalCleaned")
        }

        // query stays empty for the else branch, which is what skips the page start below.
        var prefix = ""
        var query = ""

        when(resultType){
            0 -> {
                query = "result_deep_clean"
                prefix = "已清理"
                binding.resultTitle.text = "清理"
            }
            1 -> {
                query = "result_acceleration"
                prefix = "已释放后台运行程序"
                binding.resultTitle.text = "加速"
            }
            2 -> {
                query = "result_cpu"
                prefix = "优化完成，已停止高耗能应用"
                binding.resultTitle.text = "CPU降温"
            }
            3 -> {
                query = "result_deep_clean"
                prefix = "已深度扫描应用垃圾，手机很干净"
                binding.resultTitle.text = "再次清理完成"
            }
            else -> {
                binding.resultTitle.text = "极速清理完成"
                prefix = "手机快如飞"
            }
        }
        if (query.isNotEmpty()) PageStats.onPageStart(query)

        // Formatter.formatFileSize gives a locale-formatted size. A zero or negative count appends
        // nothing, so type 2 launched with 0 shows only its prefix.
        binding.resultContent.text = prefix + if(totalCleaned > 0) Formatter.formatFileSize(mContext, totalCleaned) else ""

    }

    override fun inflateBinding(): ActivityFeatureCleanResultBinding = ActivityFeatureCleanResultBinding.inflate(layoutInflater)
}

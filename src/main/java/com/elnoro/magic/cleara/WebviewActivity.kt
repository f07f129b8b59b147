/*
 * Displays a web page: start passes a title and a URL as extras. setupView finishes at once when
 * the URL is null or empty; otherwise it styles the status bar, shows the title and loads the URL
 * in the WebView. Long presses on the page are consumed.
 */
package com.elnoro.magic.cleara

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.aa.base.BaseActivity
import com.helpudashi.ccniu.databinding.ActivityWebviewBinding
import java.io.BufferedReader
import java.io.FileReader

class WebviewActivity : BaseActivity<ActivityWebviewBinding>() {
    companion object Launcher {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is set, so callers pass an Activity; a non-activity Context
         * normally needs that flag.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupView(savedInstanceState: Bundle?) {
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
        val url = intent.getStringExtra("url")

        // Returning right after finish keeps the rest of setup from running with no URL.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }

        this.setStatusBarColorRes(R.color.white)
        setLightStatusBar(true)

        // A missing title gives null, which the TextView shows as empty.
        binding.resultTitle.text = intent.getStringExtra("title")

        binding.webView.loadUrl(url)

        // Returning true consumes long clicks, so the WebView's default long-press handling, such
        // as text selection, does not start.
        binding.webView.setOnLongClickListener { true }

    }

    override fun inflateBinding(): ActivityWebviewBinding = ActivityWebviewBinding.inflate(layoutInflater)
}

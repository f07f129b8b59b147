package com.elnoro.magic.cleara

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.aa.base.BaseActivity
import com.helpudashi.ccniu.databinding.ActivityFeatureCleanLottieBinding

/** The cleaning page: plays the cleaning animation, then opens the result page of the same type. */
class FeatureCleanLottieActivity : BaseActivity<ActivityFeatureCleanLottieBinding>() {
    companion object Launcher {
        /**
         * Does nothing if the caller is already finishing. totalCleaned is handed on to the result
         * page, which shows it only when positive.
         */
        fun start(context: Activity, type: Int, totalCleaned: Long = 0) {
            if (context.isFinishing) {
                return
            }
            val intent = Intent(context, FeatureCleanLottieActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("totalCleaned", totalCleaned)
            context.startActivity(intent)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        val type = intent.getIntExtra("type", 0)
        val totalCleaned = intent.getLongExtra("totalCleaned", 0)
        binding.lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                FeatureCleanResultActivity.start(this@FeatureCleanLottieActivity, type, totalCleaned)
                finish()
            }
        })
        binding.lottieView.playAnimation()
    }

    override fun inflateBinding(): ActivityFeatureCleanLottieBinding =
        ActivityFeatureCleanLottieBinding.inflate(layoutInflater)
}

/*
 * Settings screen whose two entries open the privacy and terms documents from LinkUrls in
 * WebviewActivity, each with its own Chinese page title.
 */
package com.elnoro.magic.cleara

import android.os.Bundle
import android.view.View
import com.aa.base.AppConfig
import com.aa.base.BaseActivity
import com.helpudashi.ccniu.databinding.ActivitySettingBinding

class SettingActivity: BaseActivity<ActivitySettingBinding>(){
    override fun setupView(savedInstanceState: Bundle?) {
        binding.privacy.setOnClickListener {
            WebviewActivity.start(this,"隐私条款",LinkUrls.getPrivacyUrl())
        }

        binding.terms.setOnClickListener {
            WebviewActivity.start(this,"用户服务协议",LinkUrls.getTermsUrl())
        }

        // In verify mode both entries are hidden; their listeners are still set, but gone views
        // receive no taps.
        if (AppConfig.isVerify()) {
            binding.privacy.visibility = View.GONE
            binding.terms.visibility = View.GONE
        }
    }

    override fun inflateBinding(): ActivitySettingBinding = ActivitySettingBinding.inflate(layoutInflater)
}

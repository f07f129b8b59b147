/*
 * Startup screen: shortly after setupView it checks SettingPrefs.isPrivacyAgreed and either opens
 * MainActivity directly or shows a full-screen consent popup. The popup text is assembled from a
 * resource split on a marker, with bold clickable links to the terms and privacy pages in
 * WebviewActivity. Agreeing dismisses the popup, stores consent and runs the callback that
 * launches the main screen. The popup is kept in a field so onDestroy can dismiss it if the screen
 * goes away first.
 */
package com.elnoro.magic.cleara

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.aa.base.AActivity
import com.aa.base.BaseActivity
import com.aa.base.launchClearActivity
import com.aa.base.showToastLong
import com.helpudashi.ccniu.databinding.ActivitySplashBinding
import com.helpudashi.ccniu.databinding.DialogPrivacyBinding

class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    /**
     * Set only inside the delayed post, so it is still null if the screen is destroyed before the
     * post runs.
     */
    private var privacyPopup: PopupWindow? = null

    /**
     * The popup is not focusable, so Back reaches this activity; this empty body stops it from
     * closing the screen.
     */
    override fun onBackPressed() {
        // 启动页屏蔽返回键
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // The delay runs after setupView, when the root view is attached; showAtLocation needs an
        // attached view's window.
        binding.root.postDelayed({
            if (!SettingPrefs.isPrivacyAgreed()) {
                privacyPopup = showPrivacyDialog(this, binding.root) {
                    launchMain()
                }
            } else launchMain()
        }, 50)
    }

    override fun inflateBinding(): ActivitySplashBinding = ActivitySplashBinding.inflate(layoutInflater)

    override fun onDestroy() {
        privacyPopup?.dismiss()
        super.onDestroy()
    }

    private fun launchMain() {
        // Avoids opening MainActivity a second time, or after the screen has started to close.
        if (isFinishing) return
        launchClearActivity(MainActivity::class.java)
        finish()
    }

    /**
     * Builds, shows and returns the consent popup, and the caller keeps it to dismiss later. It
     * dims the activity to 0.5 alpha while showing and restores 1 on dismiss unless the activity
     * is finishing.
     */
    fun showPrivacyDialog(
        activity: AActivity,
        rootView: ViewGroup,
        agreeInvoke: (() -> Unit)
    ): PopupWindow {
        // 初始化视图绑定与窗口
        val dialogBinding = DialogPrivacyBinding.inflate(activity.getLayoutInflater(), rootView, false)
        // The popup is full screen and not focusable. It stays up until agreement, because
        // disagreeing only shows a toast, or until the screen is destroyed.
        val popupWindow = PopupWindow(
            dialogBinding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            false // focusable
        )

        // 设置透明背景
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Without LinkMovementMethod the ClickableSpans render but taps on them do nothing.
        dialogBinding.dialogPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance())

        // 用户协议与隐私协议点击 Span
        val privacyAgreement = activity.getString(R.string.privacy_agreement)
        val privacySpannable = SpannableString(privacyAgreement)

        val userPrivacyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebviewActivity.start(mActivity,activity.getString(R.string.privacy_agreement), LinkUrls.getPrivacyUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                // Overriding without super drops both the underline and the link colour
                // ClickableSpan applies by default, so the bold StyleSpan is the links' only
                // visual mark.
                ds.isUnderlineText = false
            }
        }

        // The span covers the whole string, so any tap on the title opens the page.
        privacySpannable.setSpan(
            userPrivacyClick,
            0,
            privacySpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val termOfUs = activity.getString(R.string.terms_of_us)
        val termOfUsSpannable = SpannableString(termOfUs)

        val termOfUsClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebviewActivity.start(mActivity,activity.getString(R.string.terms_of_us), LinkUrls.getTermsUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        termOfUsSpannable.setSpan(
            termOfUsClick,
            0,
            termOfUsSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val userPrivacyStyle = StyleSpan(Typeface.BOLD)
        val userTermOfUsStyle = StyleSpan(Typeface.BOLD)


        privacySpannable.setSpan(
            userPrivacyStyle,
            0,
            privacySpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        termOfUsSpannable.setSpan(
            userTermOfUsStyle,
            0,
            termOfUsSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val descDetail = activity.getString(R.string.privacy_desc_detail)
        // The resource must contain the marker exactly twice. For "A—sB—sC" the result reads A,
        // terms link, B, privacy link, C. With fewer than two markers descList[2] throws, and any
        // text after a third marker is dropped.
        val descList = descDetail.split("—s")


        val combinedSpannable = SpannableStringBuilder()
            .append(descList[0])
            .append(termOfUsSpannable)
            .append(descList[1])
            .append(privacySpannable)
            .append(descList[2])

        dialogBinding.dialogPrivacyDesc.text = combinedSpannable

        // 按钮事件
        dialogBinding.dialogPrivacyDisagree.setOnClickListener { activity.getString(R.string.please_agree_to_use).showToastLong() }

        // Dismissing first runs the listener that restores alpha. Consent is saved before the
        // callback, so a later launch skips the popup. The callback then finishes this screen.
        dialogBinding.dialogPrivacyAgree.setOnClickListener {
            popupWindow.dismiss()
            SettingPrefs.setPrivacyAgreed()
            agreeInvoke.invoke()
        }

        // 窗口消失监听
        popupWindow.setOnDismissListener { if (!activity.isFinishing) activity.setBackgroundAlpha(1f) }

        // 背景变暗并显示
        activity.setBackgroundAlpha(0.5f)

        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        return popupWindow
    }
}

/*
 * Shows the launch agreement dialog: a scrolling notice whose two underlined phrases open the user
 * agreement and the privacy policy pages. Agree reports 0, and disagree or close reports 1, each
 * after the dialog is closed. The callback is attached only through create(), so an instance built
 * any other way, or recreated by the system, reports nothing.
 */
package com.pelritro.wuyouxiaoyuan.game.overlay

import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.Callback
import com.android.base.utils.SpanUtils
import com.dreamlin.base.ui.BaseFragment
import com.pelritro.wuyouxiaoyuan.databinding.OverlayPrivacyAgreementBinding
import com.pelritro.wuyouxiaoyuan.game.fragment.web.WebFragment
import com.pelritro.wuyouxiaoyuan.support_tech.browser.BrowserManor
import config.ClickGuard
import util.AdGate
import util.UrlFactory

class OverlayInstallAgreement : BaseFragment<OverlayPrivacyAgreementBinding>() {

    /**
     * Set only by create() and not kept in saved state.
     */
    private var callback: Callback<Int>? = null

    override fun initView(view: View) {
    }

    override fun onInit() {
        bindingOrNull()?.let { binding ->

            binding.tvContent.movementMethod = ScrollingMovementMethod.getInstance()
            binding.tvTips.movementMethod = ScrollingMovementMethod.getInstance()

            // The close icon and the disagree text share this listener, so dismissing the dialog
            // counts as declining. close() runs before the callback.
            val disagreeListener = View.OnClickListener {
                close()
                callback?.back(1)
            }
            val agreeListener = View.OnClickListener{
                close()
                callback?.back(0)
            }

            val clickColor = Color.parseColor("#FFE26649")
            val decorColor = Color.parseColor("#FF6D4531")

            // Each style call applies to the segment appended just before it. Only the two link
            // phrases get an underline and a click span in clickColor; the text between and after
            // them gets decorColor.
            SpanUtils.with(binding.tvTips).apply {
                this.append("请确保你已满18岁并认真阅读")
                this.setForegroundColor(decorColor)
                this.append("用户协议")
                this.setUnderline()
                this.setClickSpan(clickColor,false){
                    // Taps made during a ClickGuard block are ignored.
                    if (ClickGuard.isBlocked()) {
                        return@setClickSpan
                    }
                    // When AdGate.shouldSkip() is true, the page opens in WebFragment, which takes
                    // the address and title as "linkUrl" and "title" arguments. Otherwise
                    // BrowserManor gets only the address.
                    if (AdGate.shouldSkip()) {
                        startFragment(
                                WebFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("linkUrl", UrlFactory.url("agreement.html"))
                                        putString("title", "用户协议")
                                    }
                                }
                        )
                    } else {
                        startFragment(BrowserManor.newInstance(UrlFactory.url("agreement.html")))
                    }
                }
                this.append("和")
                this.setForegroundColor(decorColor)
                this.append("隐私政策")
                this.setUnderline()
                // Works the same way as the agreement link, but for privacy.html.
                this.setClickSpan(clickColor,false){
                    if (ClickGuard.isBlocked()) {
                        return@setClickSpan
                    }
                    if (AdGate.shouldSkip()) {
                        startFragment(
                                WebFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("linkUrl", UrlFactory.url("privacy.html"))
                                        putString("title", "隐私政策")
                                    }
                                }
                        )
                    } else {
                        startFragment(BrowserManor.newInstance(UrlFactory.url("privacy.html")))
                    }
                }
                this.append("。点击同意表示你已阅读并同意全部条款。为保障你的账户安全及内容存储，请授权我们使用设备信息、存储权限。设备信息仅用于生产设备号。")
                this.setForegroundColor(decorColor)
                this.create()
            }

            binding.ivClose.setOnClickListener(disagreeListener)
            binding.tvDisagree.setOnClickListener(disagreeListener)
            binding.btnAgree.setOnClickListener(agreeListener)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): OverlayPrivacyAgreementBinding =
        OverlayPrivacyAgreementBinding.inflate(inflater, container, false)

    companion object {
        // The only way to attach the callback.
        fun create(call: Callback<Int>): OverlayInstallAgreement {
            val fragment = OverlayInstallAgreement()
            fragment.callback = call
            return fragment
        }
    }

}

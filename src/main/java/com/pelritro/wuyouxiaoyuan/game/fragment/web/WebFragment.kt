/*
 * Shows a web page inside the app. create stores the URL and an optional title as arguments, and
 * onInit reads them back on first start. It hides the title bar when no title was given and loads
 * the URL with JavaScript on.
 */
package com.pelritro.wuyouxiaoyuan.game.fragment.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.extension.view.gone
import com.pelritro.wuyouxiaoyuan.databinding.FragmentWebBinding

/**
 * An H5 page: arguments "linkUrl" and, for a title bar, "title".
 */
class WebFragment : BaseFragment<FragmentWebBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentWebBinding.inflate(inflater, container, false)

    override fun initView(view: View) = Unit

    override fun onInit() {
        bindingOrNull()?.let { binding ->
            val title = arguments?.getString("title")
            if (title == null) binding.titleBar.gone() else binding.tvTitle.text = title
            binding.tvBack.setOnClickListener { close() }
            binding.webView.settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            binding.webView.webViewClient = WebViewClient()
            // With no URL argument, return leaves the page blank after setup.
            binding.webView.loadUrl(arguments?.getString("linkUrl") ?: return)
        }
    }

    companion object {
        fun create(url: String, title: String? = null) = WebFragment().apply {
            arguments = Bundle().apply {
                putString("linkUrl", url)
                putString("title", title)
            }
        }
    }
}

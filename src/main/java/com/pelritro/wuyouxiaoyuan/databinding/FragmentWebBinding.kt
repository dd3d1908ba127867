/*
 * Binds the web page's title bar, back and title texts and WebView by id at construction. If any
 * of them is missing from the inflated layout, construction fails at once.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of fragment_web.xml, written by hand.
 */
class FragmentWebBinding(override val root: View) : ViewBinding {
    /**
     * Hidden as a whole when the page is opened without a title.
     */
    val titleBar: LinearLayout = root.findViewById(R.id.titleBar)!!
    val tvBack: TextView = root.findViewById(R.id.tvBack)!!
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)!!
    val webView: WebView = root.findViewById(R.id.webView)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentWebBinding(inflater.inflate(R.layout.fragment_web, parent, attach))
    }
}

/*
 * Binds the online-experience overlay's content block, icon and light images, value text, and
 * close and confirm images. It also binds an optional ad frame and the included feed-ad layout,
 * each looked up at construction.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of overlay_online_exp.xml, written by hand.
 */
class OverlayOnlineExpBinding(override val root: View) : ViewBinding {
    val layoutContent: LinearLayout = root.findViewById(R.id.layoutContent)!!
    val ivIcon: ImageView = root.findViewById(R.id.ivIcon)!!
    val ivLight: ImageView = root.findViewById(R.id.ivLight)!!
    val tvValue: TextView = root.findViewById(R.id.tvValue)!!
    val ivClose: ImageView = root.findViewById(R.id.ivClose)!!
    val ivConfirm: ImageView = root.findViewById(R.id.ivConfirm)!!
    /**
     * Null when the layout has no such frame, rather than an exception.
     */
    val rlAdContainer: FrameLayout? = root.findViewById(R.id.rlAdContainer)
    /**
     * Built from the include's root; the nested binding then finds flAd within it.
     */
    val includeAd = LayoutFeedAdBinding(root.findViewById(R.id.includeAd)!!)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            OverlayOnlineExpBinding(inflater.inflate(R.layout.overlay_online_exp, parent, attach))
    }
}

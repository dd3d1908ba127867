/*
 * Binds the red-video overlay's frame, box and close images, an optional ad frame and the included
 * native-ad layout at construction.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of overlay_red_video.xml, written by hand.
 */
class OverlayRedVideoBinding(override val root: View) : ViewBinding {
    val conCl: FrameLayout = root.findViewById(R.id.conCl)!!
    val ivBox: ImageView = root.findViewById(R.id.ivBox)!!
    val ivClose: ImageView = root.findViewById(R.id.ivClose)!!
    /**
     * Null when the layout has no rlAd; no exception is thrown.
     */
    val rlAd: FrameLayout? = root.findViewById(R.id.rlAd)
    /**
     * Wraps the include's root; its native-ad frame is found inside it.
     */
    val adContainer = LayoutNativeAdBinding(root.findViewById(R.id.adContainer)!!)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            OverlayRedVideoBinding(inflater.inflate(R.layout.overlay_red_video, parent, attach))
    }
}

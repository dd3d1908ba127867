/*
 * Binds the red-reward overlay's amount text, confirm and get images, an optional ad frame and the
 * included native-ad layout, looked up once at construction.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of overlay_red_reward.xml, written by hand.
 */
class OverlayRedRewardBinding(override val root: View) : ViewBinding {
    val tvAmount: TextView = root.findViewById(R.id.tvAmount)!!
    val ivConfirm: ImageView = root.findViewById(R.id.ivConfirm)!!
    val ivGet: ImageView = root.findViewById(R.id.ivGet)!!
    /**
     * Nullable and unchecked, so a layout without rlAd still binds.
     */
    val rlAd: FrameLayout? = root.findViewById(R.id.rlAd)
    /**
     * Needs the adContainer include; the nested binding finds nativeAdContainer inside it.
     */
    val adContainer = LayoutNativeAdBinding(root.findViewById(R.id.adContainer)!!)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            OverlayRedRewardBinding(inflater.inflate(R.layout.overlay_red_reward, parent, attach))
    }
}

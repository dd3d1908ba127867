/*
 * Binds the reward overlay's sun image, confirm text and image, reward text, an optional ad frame
 * and the included native-ad layout, each looked up once at construction.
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
 * Binding of overlay_reward.xml, written by hand.
 */
class OverlayRewardBinding(override val root: View) : ViewBinding {
    val ivSun: ImageView = root.findViewById(R.id.ivSun)!!
    val tvConfirm: TextView = root.findViewById(R.id.tvConfirm)!!
    val ivConfirm: ImageView = root.findViewById(R.id.ivConfirm)!!
    val tvReward: TextView = root.findViewById(R.id.tvReward)!!
    /**
     * Left nullable so the binding still builds when rlAd is absent.
     */
    val rlAd: FrameLayout? = root.findViewById(R.id.rlAd)
    /**
     * The include must exist; nativeAdContainer is then looked up within it.
     */
    val adContainer = LayoutNativeAdBinding(root.findViewById(R.id.adContainer)!!)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            OverlayRewardBinding(inflater.inflate(R.layout.overlay_reward, parent, attach))
    }
}

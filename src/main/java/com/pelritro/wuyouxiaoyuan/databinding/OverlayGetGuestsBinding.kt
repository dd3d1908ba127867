/*
 * Binds the get-guests overlay's content block, light image, and description, reward, remaining
 * and consume texts. It also binds the confirm and close images, an optional ad frame and the
 * included feed-ad layout, each looked up once.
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
 * Binding of overlay_get_guests.xml, written by hand.
 */
class OverlayGetGuestsBinding(override val root: View) : ViewBinding {
    val layoutContent: LinearLayout = root.findViewById(R.id.layoutContent)!!
    val ivLight: ImageView = root.findViewById(R.id.ivLight)!!
    val tvDesc: TextView = root.findViewById(R.id.tvDesc)!!
    val tvReward: TextView = root.findViewById(R.id.tvReward)!!
    val tvRemaining: TextView = root.findViewById(R.id.tvRemaining)!!
    val tvConsume: TextView = root.findViewById(R.id.tvConsume)!!
    val ivConfirm: ImageView = root.findViewById(R.id.ivConfirm)!!
    val ivClose: ImageView = root.findViewById(R.id.ivClose)!!
    /**
     * Kept nullable: the layout may lack this id, and the binding is still built.
     */
    val rlAdContainer: FrameLayout? = root.findViewById(R.id.rlAdContainer)
    /**
     * Wraps the include's root so the feed-ad frame is found inside it; a missing include throws.
     */
    val includeAd = LayoutFeedAdBinding(root.findViewById(R.id.includeAd)!!)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            OverlayGetGuestsBinding(inflater.inflate(R.layout.overlay_get_guests, parent, attach))
    }
}

/*
 * Binds the privacy overlay's content and tips texts, close image, disagree text and agree button
 * by id at construction. Every view is required, so a missing id throws NullPointerException
 * straight away.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of overlay_privacy_agreement.xml, written by hand.
 */
class OverlayPrivacyAgreementBinding(override val root: View) : ViewBinding {
    val tvContent: TextView = root.findViewById(R.id.tvContent)!!
    val tvTips: TextView = root.findViewById(R.id.tvTips)!!
    val ivClose: ImageView = root.findViewById(R.id.ivClose)!!
    val tvDisagree: TextView = root.findViewById(R.id.tvDisagree)!!
    val btnAgree: Button = root.findViewById(R.id.btnAgree)!!

    companion object {
        /**
         * Inflates overlay_privacy_agreement, passing parent for layout params and attaching only
         * when attach is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            OverlayPrivacyAgreementBinding(inflater.inflate(R.layout.overlay_privacy_agreement, parent, attach))
    }
}

/*
 * Binds the yesterday-earnings overlay's close image and cash text by id at construction, throwing
 * at once if either is missing from the inflated layout.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of overlay_yesterday_data.xml, written by hand.
 */
class OverlayYesterdayDataBinding(override val root: View) : ViewBinding {
    val ivClose: ImageView = root.findViewById(R.id.ivClose)!!
    val tvCash: TextView = root.findViewById(R.id.tvCash)!!

    companion object {
        /**
         * Inflates overlay_yesterday_data and wraps its root, attaching to parent only when attach
         * is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            OverlayYesterdayDataBinding(inflater.inflate(R.layout.overlay_yesterday_data, parent, attach))
    }
}

/*
 * Wraps an included feed-ad layout and finds its flAd frame. It has no inflate of its own, so an
 * outer binding builds it from the include's root.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of layout_feed_ad.xml, written by hand.
 */
class LayoutFeedAdBinding(override val root: View) : ViewBinding {
    val flAd: FrameLayout = root.findViewById(R.id.flAd)!!
}

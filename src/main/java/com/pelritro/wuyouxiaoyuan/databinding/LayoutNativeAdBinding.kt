/*
 * Wraps an included native-ad layout and finds its nativeAdContainer frame. Outer bindings build
 * it from the include's root, and it throws if the frame is missing.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of layout_native_ad.xml, written by hand.
 */
class LayoutNativeAdBinding(override val root: View) : ViewBinding {
    val nativeAdContainer: FrameLayout = root.findViewById(R.id.nativeAdContainer)!!
}

/*
 * Binds the profile layout's back and info texts at construction; the !! makes a missing id fail
 * at once with a NullPointerException.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of fragment_home_profile.xml, written by hand.
 */
class FragmentHomeProfileBinding(override val root: View) : ViewBinding {
    val tvBack: TextView = root.findViewById(R.id.tvBack)!!
    val tvInfo: TextView = root.findViewById(R.id.tvInfo)!!

    companion object {
        /**
         * Inflates fragment_home_profile, attaching to parent only when attach is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentHomeProfileBinding(inflater.inflate(R.layout.fragment_home_profile, parent, attach))
    }
}

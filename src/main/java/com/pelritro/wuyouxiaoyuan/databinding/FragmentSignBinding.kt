/*
 * Binds the sign-in page's back text, signed-days text and item list by id at construction. Each
 * view is required, so a missing one throws NullPointerException at once.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of fragment_sign.xml, written by hand.
 */
class FragmentSignBinding(override val root: View) : ViewBinding {
    val tvBack: TextView = root.findViewById(R.id.tvBack)!!
    val tvSignDays: TextView = root.findViewById(R.id.tvSignDays)!!
    /**
     * Rows are added in code, one per day.
     */
    val llItems: LinearLayout = root.findViewById(R.id.llItems)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentSignBinding(inflater.inflate(R.layout.fragment_sign, parent, attach))
    }
}

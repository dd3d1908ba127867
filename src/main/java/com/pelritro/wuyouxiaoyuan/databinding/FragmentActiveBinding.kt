/*
 * Binds the active page's back text, schedule text, add button and item list by id at
 * construction. Each view is required, so a missing one throws NullPointerException at once.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of fragment_active.xml, written by hand.
 */
class FragmentActiveBinding(override val root: View) : ViewBinding {
    val tvBack: TextView = root.findViewById(R.id.tvBack)!!
    val tvSchedule: TextView = root.findViewById(R.id.tvSchedule)!!
    val btnAdd: Button = root.findViewById(R.id.btnAdd)!!
    /**
     * Rows are added in code, one per reward item.
     */
    val llItems: LinearLayout = root.findViewById(R.id.llItems)!!

    companion object {
        /**
         * Inflates fragment_active with parent for layout params, attaching only when attach is
         * true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentActiveBinding(inflater.inflate(R.layout.fragment_active, parent, attach))
    }
}

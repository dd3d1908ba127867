/*
 * Binds the invite page's back text, profit text, master id field, bind button and disciple list
 * by id at construction. If any of them is absent from the inflated layout, construction fails at
 * once.
 */
package com.pelritro.wuyouxiaoyuan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.pelritro.wuyouxiaoyuan.R

/**
 * Binding of fragment_invite_money.xml, written by hand.
 */
class FragmentInviteMoneyBinding(override val root: View) : ViewBinding {
    val tvBack: TextView = root.findViewById(R.id.tvBack)!!
    val tvProfit: TextView = root.findViewById(R.id.tvProfit)!!
    val etMaster: EditText = root.findViewById(R.id.etMaster)!!
    val btnBind: Button = root.findViewById(R.id.btnBind)!!
    /**
     * Rows are added here in code, one per disciple.
     */
    val llDisciples: LinearLayout = root.findViewById(R.id.llDisciples)!!

    companion object {
        /**
         * Inflates fragment_invite_money and wraps its root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentInviteMoneyBinding(inflater.inflate(R.layout.fragment_invite_money, parent, attach))
    }
}

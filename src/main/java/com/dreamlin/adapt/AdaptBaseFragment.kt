/*
 * Adapts BaseFragment to a createBinding/getBinding pair. inflateBinding delegates to
 * createBinding and throws NullPointerException if it returns null; getBinding returns the current
 * binding or null.
 */
package com.dreamlin.adapt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dreamlin.base.ui.BaseFragment

/**
 * BaseFragment under the createBinding/getBinding names.
 */
abstract class AdaptBaseFragment<B : ViewBinding> : BaseFragment<B>() {

    abstract fun createBinding(inflater: LayoutInflater, group: ViewGroup?): B?

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B =
        createBinding(inflater, container)!!

    fun getBinding(): B? = bindingOrNull()
}

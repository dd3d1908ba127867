/*
 * Holds a page or overlay fragment's binding from onCreateView until onDestroyView. It calls
 * initView once the view exists and onInit on the first onStart after each view creation. It adds
 * or removes fragments through the fragment manager.
 */
package com.dreamlin.base.ui

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A page or overlay over the game view. initView runs once the view exists, onInit once the
 * saved state is restored; close() removes it.
 */
abstract class BaseFragment<B : ViewBinding> : Fragment() {
    private var binding: B? = null
    /**
     * Reset in onDestroyView, so onInit runs again for a recreated view but not after a plain stop
     * and restart.
     */
    private var initialized = false

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun initView(view: View)

    abstract fun onInit()

    fun bindingOrNull(): B? = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = inflateBinding(inflater, container)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        if (!initialized) {
            initialized = true
            onInit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        initialized = false
    }

    fun close() {
        // Commits even after state is saved; does nothing while the fragment has no fragment
        // manager.
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    fun startFragment(fragment: Fragment) {
        // Adds over the whole content area and commits at once, so the new view exists on return.
        fragmentManager?.beginTransaction()?.add(android.R.id.content, fragment)?.commitNowAllowingStateLoss()
    }
}

/*
 * Shows the user's nickname, id and cash: it wires the back button, asks the server for the user
 * info and writes the reply into one text view.
 */
package com.pelritro.wuyouxiaoyuan.game.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.UserApi
import com.dreamlin.base.ui.BaseFragment
import com.pelritro.wuyouxiaoyuan.databinding.FragmentHomeProfileBinding
import com.pelritro.wuyouxiaoyuan.remote.model.VmUserInfo
import observer.ApiObserver
import org.cocos2dx.javascript.AppActivity

/**
 * 个人信息: the user's nickname, id and cash.
 */
class HomeProfile : BaseFragment<FragmentHomeProfileBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeProfileBinding.inflate(inflater, container, false)

    override fun initView(view: View) = Unit

    override fun onInit() {
        bindingOrNull()?.tvBack?.setOnClickListener { close() }
        // The subscription joins the activity's disposable, and a failed request only toasts its
        // message. The cast needs the host to be AppActivity.
        UserApi.getUserInfo().subscribe(object : ApiObserver<VmUserInfo>((activity as AppActivity).disposable) {
            override fun onSuccess(vm: VmUserInfo) {
                // A reply after the view is gone finds a null binding and is skipped. Cash is a
                // Double, so zero shows as 0.0元.
                bindingOrNull()?.tvInfo?.text = "${vm.nickName}\nID：${vm.userId}\n现金：${vm.cash}元"
            }
        })
    }
}

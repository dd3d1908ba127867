/*
 * Shows the sign-in page. load fetches the days signed and the per-day items and rebuilds the rows
 * with the shared addRow. Claiming a day sends the claim, toasts the reply and reloads. Requests
 * are tied to the host AppActivity's disposable, which is read lazily.
 */
package com.pelritro.wuyouxiaoyuan.game.fragment.active

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.remote.game.SignRepository
import com.dreamlin.base.ui.BaseFragment
import com.pelritro.wuyouxiaoyuan.databinding.FragmentSignBinding
import com.pelritro.wuyouxiaoyuan.game.model.SignData
import observer.ApiObserver
import org.cocos2dx.javascript.AppActivity
import toast.ToastUtils

/**
 * 签到: the days signed and each day's cash; claiming shows the reply and reloads.
 */
class FragmentSign : BaseFragment<FragmentSignBinding>() {

    private val disposable by lazy { (activity as AppActivity).disposable }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSignBinding.inflate(inflater, container, false)

    override fun initView(view: View) = Unit

    override fun onInit() {
        bindingOrNull()?.tvBack?.setOnClickListener { close() }
        load()
    }

    private fun load() {
        SignRepository.getSignPage().subscribe(object : ApiObserver<SignData>(disposable) {
            override fun onSuccess(vm: SignData) {
                val binding = bindingOrNull() ?: return
                binding.tvSignDays.text = "已签到${vm.signDays}天"
                // Cleared so each reload replaces the rows.
                binding.llItems.removeAllViews()
                // productId serves as the day number, the row tag and the id sent when claiming;
                // status 1 means the day is already claimed.
                vm.items.forEach { item ->
                    addRow(binding.llItems, "第${item.productId}天  ${item.cash}元", item.status == 1, item.productId) {
                        SignRepository.claimSignCash(item.productId).subscribe(object : ApiObserver<Any>(disposable) {
                            override fun onSuccess(vm: Any) {
                                ToastUtils.show(vm.toString())
                                // Reload so the claimed day now shows as claimed.
                                load()
                            }
                        })
                    }
                }
            }
        })
    }
}

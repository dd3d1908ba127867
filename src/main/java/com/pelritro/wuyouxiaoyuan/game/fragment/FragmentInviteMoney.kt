/*
 * Shows the invite page. On first start it wires the back and bind buttons, then asks the server
 * for profit totals and the first page of disciples, and fills the view as each reply arrives. All
 * requests are tied to the host AppActivity's disposable. The profit and disciple handlers look
 * the binding up again, so a reply that comes after the view is gone changes nothing.
 */
package com.pelritro.wuyouxiaoyuan.game.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.FriendApi
import com.dreamlin.base.ui.BaseFragment
import com.pelritro.wuyouxiaoyuan.databinding.FragmentInviteMoneyBinding
import com.pelritro.wuyouxiaoyuan.remote.model.VmDiscipleBean
import com.pelritro.wuyouxiaoyuan.remote.model.VmProfitModel
import com.pelritro.wuyouxiaoyuan.remote.model.VmResultString
import observer.ApiObserver
import org.cocos2dx.javascript.AppActivity
import toast.ToastUtils

/**
 * 邀请赚钱: profit, the disciples, and binding a master by id.
 */
class FragmentInviteMoney : BaseFragment<FragmentInviteMoneyBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentInviteMoneyBinding.inflate(inflater, container, false)

    override fun initView(view: View) = Unit

    override fun onInit() {
        val binding = bindingOrNull() ?: return
        // The cast throws if the fragment sits in any other activity.
        val disposable = (activity as AppActivity).disposable
        binding.tvBack.setOnClickListener { close() }
        binding.btnBind.setOnClickListener {
            // Sends the field's text as typed, even if empty, and toasts the server's result
            // string.
            FriendApi.bindMaster(binding.etMaster.text.toString()).subscribe(object : ApiObserver<VmResultString>(disposable) {
                override fun onSuccess(vm: VmResultString) = ToastUtils.show(vm.result)
            })
        }
        FriendApi.loadProfitData().subscribe(object : ApiObserver<VmProfitModel>(disposable) {
            override fun onSuccess(vm: VmProfitModel) {
                bindingOrNull()?.tvProfit?.text = "总收益：${vm.totalProfit}元  今日：${vm.todayProfit}元"
            }
        })
        // Only page 1, with 20 entries, is requested. Rows are appended without clearing, which is
        // fine because onInit runs once per view.
        FriendApi.listDisciples(1, 20).subscribe(object : ApiObserver<ArrayList<VmDiscipleBean>>(disposable) {
            override fun onSuccess(vm: ArrayList<VmDiscipleBean>) {
                val list = bindingOrNull()?.llDisciples ?: return
                vm.forEach {
                    list.addView(TextView(list.context).apply {
                        text = "${it.nickName}  ${it.userId}  ${it.profit}元"
                        setTextColor(0xFF653628.toInt())
                    })
                }
            }
        })
    }
}

/*
 * Shows yesterday's cash in an overlay. On first start it wires the close button and requests the
 * figure, then writes it into the cash text when the reply comes.
 */
package com.pelritro.wuyouxiaoyuan.game.fragment.active

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.remote.game.ActiveRepository
import com.dreamlin.base.ui.BaseFragment
import com.pelritro.wuyouxiaoyuan.databinding.OverlayYesterdayDataBinding
import com.pelritro.wuyouxiaoyuan.game.model.YesterdayData
import observer.ApiObserver
import org.cocos2dx.javascript.AppActivity

/**
 * 昨日收益: yesterday's cash.
 */
class OverlayYesterdayData : BaseFragment<OverlayYesterdayDataBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        OverlayYesterdayDataBinding.inflate(inflater, container, false)

    override fun initView(view: View) = Unit

    override fun onInit() {
        bindingOrNull()?.ivClose?.setOnClickListener { close() }
        // Tied to the host AppActivity's disposable. The reply reads the binding again, so one
        // arriving after the view is gone is ignored.
        ActiveRepository.getYesterdayCash().subscribe(object : ApiObserver<YesterdayData>((activity as AppActivity).disposable) {
            override fun onSuccess(vm: YesterdayData) {
                bindingOrNull()?.tvCash?.text = "昨日收益：${vm.cash}元"
            }
        })
    }
}

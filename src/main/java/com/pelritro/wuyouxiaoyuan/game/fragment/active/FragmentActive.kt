/*
 * Shows the activity-reward page. load fetches the schedule and reward items and rebuilds the
 * rows. Pressing add or claiming an item goes through reply, which toasts the answer and calls
 * load again so the page shows the new state. addRow, shared with the sign page, builds either a
 * plain claimed row or a claim button.
 */
package com.pelritro.wuyouxiaoyuan.game.fragment.active

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.rxjava3.core.Observable
import app.remote.game.ActiveRepository
import com.dreamlin.base.ui.BaseFragment
import com.pelritro.wuyouxiaoyuan.databinding.FragmentActiveBinding
import com.pelritro.wuyouxiaoyuan.game.model.ActivePageData
import observer.ApiObserver
import org.cocos2dx.javascript.AppActivity
import toast.ToastUtils

/**
 * 活跃福利: the schedule and the rewards; claiming or adding progress shows the reply and reloads.
 */
class FragmentActive : BaseFragment<FragmentActiveBinding>() {

    /**
     * Lazy because activity is only available once the fragment is attached; the first read
     * happens in onInit.
     */
    private val disposable by lazy { (activity as AppActivity).disposable }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentActiveBinding.inflate(inflater, container, false)

    override fun initView(view: View) = Unit

    override fun onInit() {
        bindingOrNull()?.let { binding ->
            binding.tvBack.setOnClickListener { close() }
            binding.btnAdd.setOnClickListener { reply(ActiveRepository.addActiveSchedule()) }
        }
        load()
    }

    private fun load() {
        ActiveRepository.getActivePage().subscribe(object : ApiObserver<ActivePageData>(disposable) {
            override fun onSuccess(vm: ActivePageData) {
                val binding = bindingOrNull() ?: return
                binding.tvSchedule.text = "活跃进度：${vm.schedule}"
                // Cleared first so each reload replaces the rows instead of appending duplicates.
                binding.llItems.removeAllViews()
                vm.items.forEach {
                    // Status 1 counts as claimed; any other value gets a claim button.
                    addRow(binding.llItems, "${it.title}  ${it.cash}元", it.status == 1, it.id) {
                        reply(ActiveRepository.claimActiveCash(it.id))
                    }
                }
            }
        })
    }

    /** Shows the text [call] replies with, then reloads. */
    private fun reply(call: Observable<Any>) {
        call.subscribe(object : ApiObserver<Any>(disposable) {
            override fun onSuccess(vm: Any) {
                ToastUtils.show(vm.toString())
                load()
            }
        })
    }
}

/**
 * Adds a row to [list]: [text] and "已领取" when [claimed], else a button of [text] and "领取",
 * tagged [tag], that runs [claim].
 */
internal fun addRow(list: LinearLayout, text: String, claimed: Boolean, tag: Int, claim: () -> Unit) {
    // Example: an unclaimed "A  1元" becomes a button reading "A  1元  领取" that carries its id as
    // tag; a claimed row is plain text.
    val row = if (claimed) TextView(list.context).apply { this.text = "$text  已领取" } else Button(list.context).apply {
        this.text = "$text  领取"
        this.tag = tag
        setOnClickListener { claim() }
    }
    row.setTextColor(0xFF653628.toInt())
    list.addView(row)
}

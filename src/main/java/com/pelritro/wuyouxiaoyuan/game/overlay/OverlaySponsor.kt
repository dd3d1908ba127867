package com.pelritro.wuyouxiaoyuan.game.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.FeedAdController
import ad.RewardVideoAd
import analytics.AnalyticsTracker
import callback.Callback
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.extension.view.gone
import com.dreamlin.extension.view.visible
import com.pelritro.wuyouxiaoyuan.databinding.OverlaySponsorBinding
import config.AdConfigs
import config.ClickGuard
import listener.RewardVideoListener
import org.cocos2dx.javascript.AppActivity
import settings.AdSettings
import util.AdGate

/**
 * 赞助: shows "+reward"; a completed video (or, with ads gated off, confirm) gives 0; close or a
 * closed video give 1.
 */
class OverlaySponsor(
    private var reward: Int,
    private val callback: Callback<Int>?
) : BaseFragment<OverlaySponsorBinding>() {

    constructor() : this(0, null)

    private val title = "赞助"
    private var adLoader: FeedAdController? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let { reward = it.getInt("reward", 0) }
    }

    override fun initView(view: View) = Unit

    override fun onInit() {
        bindingOrNull()?.let { binding ->
            binding.layoutContent.setOnClickListener { }
            binding.tvReward.text = "+$reward"
            binding.ivClose.setOnClickListener { finish(1) }
            binding.ivConfirm.setOnClickListener {
                if (ClickGuard.isBlocked()) return@setOnClickListener
                if (AdGate.shouldSkip()) finish(0) else showRewardVideo()
            }
            if (!AdGate.shouldSkip()) {
                adLoader = FeedAdController.create(
                    activity, title, 0, binding.includeAd.flAd,
                    AdConfigs.feed(), AdSettings.width(), AdSettings.height()
                ).apply {
                    setLoadListener { binding.rlAdContainer?.visible() }
                    setErrorListener { binding.rlAdContainer?.gone() }
                    load()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("reward", reward)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        OverlaySponsorBinding.inflate(inflater, container, false)

    private fun showRewardVideo() {
        RewardVideoAd.create(activity, title, 0, object : RewardVideoListener {
            override fun videoComplete(ecpm: Int) {
                AnalyticsTracker.track()
                finish(0)
            }
        }, AdConfigs.rewardVideo(), "观看完整视频，即可领取赞助～").apply {
            setOnClosed { finish(1) }
            show()
        }
    }

    private fun finish(result: Int) {
        callback?.back(result)
        dismiss()
    }

    fun dismiss() {
        adLoader?.destroy()
        adLoader = null
        close()
        (activity as? AppActivity)?.showInsertAd(false)
    }
}

package com.pelritro.wuyouxiaoyuan.game.overlay

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.FeedAdController
import ad.RewardVideoAd
import analytics.AnalyticsTracker
import anim.AnimatorCanceller
import callback.Callback
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.extension.view.gone
import com.dreamlin.extension.view.visible
import com.pelritro.wuyouxiaoyuan.databinding.OverlayAccelerateBinding
import config.AdConfigs
import config.ClickGuard
import listener.RewardVideoListener
import org.cocos2dx.javascript.AppActivity
import settings.AdSettings
import toast.ToastUtils
import util.AdGate

/**
 * 全员加速: a completed video (or, with ads gated off, confirm) gives 0; close, a closed video or
 * no times left today give 1.
 */
class OverlayAccelerate(
    private var type: Int,
    private var lave: Int,
    private val callback: Callback<Int>?
) : BaseFragment<OverlayAccelerateBinding>() {

    constructor() : this(1, 0, null)

    private val title = if (type == 1) "全员加速" else "全速加速"
    private var loadingAnimator: Animator? = null
    private var adLoader: FeedAdController? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            type = it.getInt("type", 1)
            lave = it.getInt("lave", 0)
        }
    }

    override fun initView(view: View) = Unit

    override fun onInit() {
        bindingOrNull()?.let { binding ->
            binding.layoutContent.setOnClickListener { }
            loadingAnimator = AnimatorCanceller.start(binding.ivLight)
            binding.tvTitle.text = title
            binding.tvRemaining.text = "今日剩余${lave}次"
            binding.ivClose.setOnClickListener { finish(1) }
            binding.ivConfirm.setOnClickListener {
                if (ClickGuard.isBlocked()) return@setOnClickListener
                when {
                    AdGate.shouldSkip() -> finish(0)
                    lave <= 0 -> {
                        ToastUtils.show("今日已达上限，请明日再来~")
                        finish(1)
                    }
                    else -> showRewardVideo()
                }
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
        outState.putInt("type", type)
        outState.putInt("lave", lave)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        OverlayAccelerateBinding.inflate(inflater, container, false)

    private fun showRewardVideo() {
        RewardVideoAd.create(activity, title, 0, object : RewardVideoListener {
            override fun videoComplete(ecpm: Int) {
                AnalyticsTracker.track()
                finish(0)
            }
        }, AdConfigs.rewardVideo(), "观看完整视频，即可全员加速哦～").apply {
            setOnClosed { finish(1) }
            show()
        }
    }

    private fun finish(result: Int) {
        callback?.back(result)
        dismiss()
    }

    fun dismiss() {
        AnimatorCanceller.cancel(loadingAnimator)
        adLoader?.destroy()
        adLoader = null
        close()
        (activity as? AppActivity)?.showInsertAd(false)
    }
}

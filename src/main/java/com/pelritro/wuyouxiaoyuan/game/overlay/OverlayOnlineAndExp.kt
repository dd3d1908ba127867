/*
 * Shows an online red-packet or experience-pack reward dialog and reports success as 0 and failure
 * as 1 through callback. type selects the title, the text and the icon. What the confirm button
 * does depends on AdGate.shouldSkip(): it either plays a reward video while a feed ad loads into
 * the card, or succeeds at once. Both outcomes first run dismiss(), then record the result in
 * reward, then call back. type, value and next are kept across recreation through the saved-state
 * bundle, but the callback is not.
 */
package com.pelritro.wuyouxiaoyuan.game.overlay

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.FeedAdController
import ad.RewardVideoAd
import callback.Callback
import listener.RewardVideoListener
import com.coohua.adsdkgroup.model.CAdData
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.extension.view.gone
import com.dreamlin.extension.view.visible
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.databinding.OverlayOnlineExpBinding
import com.pelritro.wuyouxiaoyuan.game.model.ResultCall
import analytics.AnalyticsTracker
import anim.AnimatorCanceller
import settings.AdSettings
import config.AdConfigs
import config.ClickGuard
import util.AdGate

/**
 * 在线红包/经验包
 */
class OverlayOnlineAndExp constructor(
    private var type: Int,
    private var value: Int,
    private var next: Int,
    private val callback: Callback<Int>?
) : BaseFragment<OverlayOnlineExpBinding>() {

    /**
     * Computed once, when the instance is built, from the type passed in: 1 gives 在线红包 and any
     * other value gives 经验包. Restoring type in onActivityCreated does not update it.
     */
    private val title = if (type == 1) "在线红包" else "经验包"
    private var loadingAnimator: Animator? = null
    /**
     * Set to "success" or "fail" just after dismiss() runs.
     */
    private var reward = ResultCall()
    private var adLoader: FeedAdController? = null


    /**
     * Used when Android recreates the fragment: type is 1, the numbers are 0 and there is no
     * callback, so a recreated instance reports nothing.
     */
    constructor() : this(1, 0, 0, null)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getInt with no default gives 0 for a missing key. The keys match those in
        // onSaveInstanceState.
        savedInstanceState?.let {
            type = it.getInt("type")
            value = it.getInt("value")
            next = it.getInt("next")

        }
    }

    override fun initView(view: View) {

    }

    override fun onInit() {
        bindingOrNull()?.let { binding ->
            binding.layoutContent.setOnClickListener(NoOpClickListener)
            // The icon and the text test type differently. Type 2 gets the experience icon and any
            // other value the red-packet icon, while the text says 红包 only for type 1. Type 3
            // would therefore show the red-packet icon with 经验 text.
            binding.ivIcon.setImageResource(if (type == 2) R.drawable.dianshangg_jingyanbao else R.drawable.dianshangg_hongbao)
            loadingAnimator = AnimatorCanceller.start(binding.ivLight)
            binding.tvValue.text = "大量" + (if (type == 1) "红包" else "经验")

            binding.ivClose.setOnClickListener {
                failAndDismiss()
            }
            // This dialog keeps no daily count, so every confirm tap in the ad branch opens a
            // video.
            if (!AdGate.shouldSkip()) {
                binding.ivConfirm.setOnClickListener {
                    if (ClickGuard.isBlocked()) {
                        return@setOnClickListener
                    }
                    showRewardVideo()
                }
                val controller = FeedAdController
                    .create(
                    activity,
                    title,
                    0,
                    binding.includeAd.flAd,
                    AdConfigs.feed(),
                    AdSettings.width(),
                    AdSettings.height()
                    )
                // The container becomes visible only after the feed ad loads and is hidden if it
                // fails.
                controller.setLoadListener(AdLoadedCallback(binding))
                controller.setErrorListener(AdFailedCallback(binding))

                controller.load()
                adLoader = controller
            } else {
                // In the no-ad branch, the confirm image is swapped and a tap succeeds at once.
                binding.ivConfirm.setImageResource(R.drawable.ic_icon_fish)
                binding.ivConfirm.setOnClickListener {
                    if (ClickGuard.isBlocked()) {
                        return@setOnClickListener
                    }
                    onSuccessClick()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
        outState.putInt("value", value)
        outState.putInt("next", next)
    }


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OverlayOnlineExpBinding =
        OverlayOnlineExpBinding.inflate(inflater, container, false)

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }


    /**
     * Both the close icon and a closed video end up here. The order is dismiss, then result
     * "fail", then callback 1.
     */
    private fun failAndDismiss() {
        dismiss()
        reward.result = "fail"
        callback?.back(1)
    }

    /**
     * Public so a host can close the dialog too. adLoader is nulled so that a repeated call does
     * not destroy the ad twice. After close(), an AppActivity host gets showInsertAd(false).
     */
    fun dismiss() {
        AnimatorCanceller.cancel(loadingAnimator)

        adLoader?.destroy()
        adLoader = null

        close()

        val activity = activity
        if (activity is org.cocos2dx.javascript.AppActivity) {
            activity.showInsertAd(false)
        }
    }

    /**
     * Mirrors failAndDismiss with "success" and 0.
     */
    private fun succeedAndDismiss() {
        dismiss()
        reward.result = "success"
        callback?.back(0)
    }

    private fun onSuccessClick() {
        succeedAndDismiss()
    }

    /**
     * A completed video is tracked and then succeeds, and closing the video fails. Which of the
     * two callbacks fire, and in what order, is decided by RewardVideoAd.
     */
    private fun showRewardVideo() {
        val rewardVideo = RewardVideoAd
            .create(activity,
                    title,
                    0,
                    object : RewardVideoListener {
                        override fun videoComplete(ecpm: Int) {
                            AnalyticsTracker.track()
                            onSuccessClick()
                        }
                    },
                    AdConfigs.rewardVideo(),
                    "观看完整视频，可领取惊喜奖励～")
        rewardVideo.setOnClosed(object : Callback<String> {
                override fun back(e: String) {
                    failAndDismiss()
                }
            })
        rewardVideo.show()
    }

    private class AdLoadedCallback(private val binding: OverlayOnlineExpBinding) :
        Callback<CAdData<*>> {
        override fun back(data: CAdData<*>) {
            binding.rlAdContainer?.visible()
        }
    }

    private class AdFailedCallback(private val binding: OverlayOnlineExpBinding) :
        Callback<String> {
        override fun back(e: String) {
            binding.rlAdContainer?.gone()
        }
    }

}

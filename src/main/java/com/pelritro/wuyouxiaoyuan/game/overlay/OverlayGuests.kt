/*
 * Shows a dialog that offers a batch of customers and reports the user's choice through callback:
 * 0 when the reward is granted, 1 when the user closes the dialog, has no tries left or closes the
 * video. onInit fills the texts from rewardCount and remainingCount. What the confirm button does
 * depends on AdGate.shouldSkip(): it either opens a reward video while a feed ad loads into the
 * card, or grants the reward at once. Every exit goes through dismiss(). The two counts survive
 * recreation through the saved-state bundle, but the callback does not.
 */
package com.pelritro.wuyouxiaoyuan.game.overlay

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.FeedAdController
import ad.RewardVideoAd
import callback.Callback
import listener.RewardVideoListener
import com.android.base.utils.SpanUtils
import com.coohua.adsdkgroup.model.CAdData
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.extension.view.gone
import com.dreamlin.extension.view.visible
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.databinding.OverlayGetGuestsBinding
import analytics.AnalyticsTracker
import anim.AnimatorCanceller
import settings.AdSettings
import config.AdConfigs
import config.ClickGuard
import toast.ToastUtils
import util.AdGate

/**
 * 抽取顾客
 */
class OverlayGuests constructor(
    private var remainingCount: Int,
    private var rewardCount: Int,
    private val callback: Callback<Int>?
) : BaseFragment<OverlayGetGuestsBinding>() {

    /**
     * Started on the light image in onInit and kept so that dismiss() can cancel it.
     */
    private var loadingAnimator: Animator? = null

    private val title = "一键揽客"
    /**
     * Set only in the ad branch of onInit, and cleared by dismiss().
     */
    private var adLoader: FeedAdController? = null

    /**
     * Android needs a no-argument form to recreate the fragment. This one starts both counts at 0
     * and has no callback, so a recreated instance reports its result to no one.
     */
    constructor() : this(0, 0, null)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reads back what onSaveInstanceState wrote. The keys must match the ones used there, and
        // a missing key gives 0.
        savedInstanceState?.let { bundle ->
            try {
                remainingCount = bundle.getInt("lave", 0)
                rewardCount = bundle.getInt("reward", 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initView(view: View) {

    }

    override fun onInit() {
        bindingOrNull()?.let { binding ->
            binding.layoutContent.setOnClickListener(NoOpClickListener)
            loadingAnimator = AnimatorCanceller.start(binding.ivLight)

            // With rewardCount 5, the description reads 一次性招揽5个顾客 and the badge reads +5.
            binding.tvDesc.text = "一次性招揽${rewardCount}个顾客"
            binding.tvReward.text = "+$rewardCount"

            // Each color call styles the segment appended just before it. With remainingCount 3,
            // the "3" gets the first color, "次" gets the second, and the leading text keeps the
            // view's default color.
            val spannable = SpanUtils.with(binding.tvRemaining)
            spannable.append("今日剩余")
            spannable.append(remainingCount.toString())
            spannable.setForegroundColor(Color.parseColor("#FFED2C2C"))
            spannable.append("次")
            spannable.setForegroundColor(Color.parseColor("#FF653628"))
            spannable.create()

            binding.ivClose.setOnClickListener {
                skipAndDismiss()
            }
            // In the ad branch, confirm plays a reward video. In the else branch, confirm grants
            // the reward with no ad.
            if (!AdGate.shouldSkip()) {
                binding.ivConfirm.setOnClickListener {
                    // Taps are dropped while ClickGuard.isBlocked() is true, so a blocked tap
                    // cannot open another video.
                    if (ClickGuard.isBlocked()) {
                        return@setOnClickListener
                    }
                    // This class only reads remainingCount and never lowers it, so the caller
                    // supplies the limit. At 0 the user sees the daily-limit toast and the dialog
                    // reports 1.
                    if (remainingCount <= 0) {
                        ToastUtils.show("今日已达上限，请明日再来~")
                        skipAndDismiss()
                    } else {
                        showRewardVideo()
                    }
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
                // The container becomes visible only after a successful load and is hidden on
                // error.
                controller.setLoadListener(AdLoadedCallback(binding))
                controller.setErrorListener(AdFailedCallback(binding))

                controller.load()
                // Kept so that dismiss() can destroy the ad.
                adLoader = controller
            } else {
                // Without ads, the cost label is hidden, the confirm image is swapped, and a tap
                // reports 0 straight away without checking remainingCount.
                binding.tvConsume.gone()
                binding.ivConfirm.setImageResource(R.drawable.duchangg_caidantubiao)
                binding.ivConfirm.setOnClickListener {
                    if (ClickGuard.isBlocked()) {
                        return@setOnClickListener
                    }
                    confirmAndDismiss()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("lave", remainingCount)
        outState.putInt("reward", rewardCount)
    }

    /**
     * Public so a host can also close the dialog. adLoader is nulled so that a second call does
     * not destroy the ad again. After close(), an AppActivity host gets showInsertAd(false).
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

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): OverlayGetGuestsBinding =
        OverlayGetGuestsBinding.inflate(inflater, container, false)

    /**
     * Reports 1 before dismissing. confirmAndDismiss below does the same with 0.
     */
    private fun skipAndDismiss() {
        callback?.back(1)
        dismiss()
    }

    private fun confirmAndDismiss() {
        callback?.back(0)
        dismiss()
    }

    private class AdLoadedCallback(private val binding: OverlayGetGuestsBinding) :
        Callback<CAdData<*>> {
        override fun back(data: CAdData<*>) {
            binding.rlAdContainer?.visible()
        }
    }

    /**
     * The error text is ignored; only the container's visibility changes.
     */
    private class AdFailedCallback(private val binding: OverlayGetGuestsBinding) :
        Callback<String> {
        override fun back(e: String) {
            binding.rlAdContainer?.gone()
        }
    }

    /**
     * Consumes taps on the content panel so that they do nothing.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    /**
     * A completed video is tracked and then reports 0. Closing the video reports 1. The prompt
     * text embeds rewardCount.
     */
    private fun showRewardVideo() {
        val rewardVideo = RewardVideoAd
            .create(activity,
                    title,
                    0,
                    object : RewardVideoListener {
                         override fun videoComplete(ecpm: Int) {
                            AnalyticsTracker.track()
                            confirmAndDismiss()
                        }
                    },
                    AdConfigs.rewardVideo(),
                    "观看完整视频，可立刻增加${rewardCount}个顾客哦～")
        rewardVideo.setOnClosed(object : Callback<String> {
                override fun back(e: String) {
                    skipAndDismiss()
                }
            })
        rewardVideo.show()

    }
}

/*
 * Shows an animated red-envelope box that offers a reward video: finishing the video reports 0 to
 * the callback, while tapping the background, the close button, or a video error reports 1. Both
 * outcomes call dismiss first, which cancels the box animation, destroys the feed ad and closes,
 * then record "success" or "fail" in a ResultCall before calling back. When AdGate.shouldSkip()
 * returns true neither the box click nor the feed ad is set up, so only the failing close paths
 * remain. Only type is saved and restored; the callback is lost on recreation.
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
import com.dreamlin.adapt.AdaptBaseFragment
import com.dreamlin.extension.view.gone
import com.dreamlin.extension.view.visible
import com.pelritro.wuyouxiaoyuan.databinding.OverlayRedVideoBinding
import com.pelritro.wuyouxiaoyuan.game.model.ResultCall
import analytics.AnalyticsTracker
import anim.AnimatorCanceller
import settings.AdSettings
import org.cocos2dx.javascript.AppActivity
import config.AdConfigs
import config.ClickGuard
import util.AdGate

class OverlayRedVideo(
    private var type: Int = TYPE_TIMED,
    private val callback: Callback<Int>?,
) :
    AdaptBaseFragment<OverlayRedVideoBinding>() {

    constructor() : this(TYPE_TIMED, null)

    /**
     * Computed once from the constructor's type, then passed as the title to both the feed ad and
     * the reward video.
     */
    private val title: String = if (type == TYPE_TIMED) "定时红包" else "随机红包"

    private var adController: FeedAdController? = null

    private var animator: Animator? = null

    /**
     * Receives "success" or "fail" just before the callback is invoked.
     */
    private val result = ResultCall("", 1)

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): OverlayRedVideoBinding? {
        return OverlayRedVideoBinding.inflate(inflater, group, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            type = it.getInt(TYPE, TYPE_TIMED)
        }
    }

    override fun onInit() {
        getBinding()?.apply binding@{
            // Handle kept so dismiss can cancel the box animation.
            animator = AnimatorCanceller.start(ivBox)

            val failListener = View.OnClickListener { onFail() }
            // Tapping the background container counts as giving up, exactly like the close button.
            conCl.setOnClickListener(failListener)
            ivClose.setOnClickListener(failListener)

            if (!AdGate.shouldSkip()) {
                ivBox.setOnClickListener {
                    // When ClickGuard reports blocked, the tap is dropped and no video is
                    // requested.
                    if (ClickGuard.isBlocked()) return@setOnClickListener
                    showRewardVideo()
                }

                FeedAdController.create(
                    activity,
                    title,
                    0,
                    adContainer.nativeAdContainer,
                    AdConfigs.feed(),
                    AdSettings.width(),
                    AdSettings.height()
                ).apply {
                    setLoadListener(RedVideoLoadListener(this@binding))
                    setErrorListener(RedVideoErrorListener(this@binding))
                    load()
                    adController = this
                }
            }

        }
    }

    private class RedVideoLoadListener(private val binding: OverlayRedVideoBinding) :
        Callback<CAdData<*>> {
        override fun back(data: CAdData<*>) {
            binding.rlAd?.visible()
        }
    }

    private class RedVideoErrorListener(private val binding: OverlayRedVideoBinding) :
        Callback<String> {
        override fun back(s: String) {
            binding.rlAd?.gone()
        }
    }

    /**
     * Builds and shows a reward video titled like this overlay; videoComplete tracks analytics and
     * then succeeds, and the error listener fails, so the callback receives 0 or 1 respectively.
     */
    private fun showRewardVideo() {
        RewardVideoAd.create(
            activity,
            title,
            0,
            object : RewardVideoListener {
                override fun videoComplete(ecpm: Int) {
                    AnalyticsTracker.track()
                    onSuccess()
                }
            },
            AdConfigs.rewardVideo(),
            "观看完整视频，可获得惊喜红包哦～",
        ).apply {
            setErrorListener(object : Callback<String> {
                override fun back(s: String) {
                    onFail()
                }
            })
            show()
        }
    }

    override fun initView(view: View) = Unit

    /**
     * dismiss runs before the callback, so the overlay is already closing when the caller hears 0.
     */
    private fun onSuccess() {
        dismiss()
        result.setResult("success")
        callback?.back(0)
    }

    private fun onFail() {
        dismiss()
        result.setResult("fail")
        callback?.back(1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(TYPE, type)
    }

    fun dismiss() {
        // Stops the animation started in onInit before the view goes away.
        AnimatorCanceller.cancel(animator)
        adController?.destroy()
        adController = null
        close()
        (activity as? AppActivity)?.showInsertAd(false)
    }

    companion object {
        private const val TYPE = "type"

        /**
         * Default type; any other value selects the second title string.
         */
        const val TYPE_TIMED = 1
    }
}

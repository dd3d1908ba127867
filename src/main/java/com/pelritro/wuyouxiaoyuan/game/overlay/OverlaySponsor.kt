/*
 * An overlay that trades a reward video for a sponsor reward, shown as its number. It works like
 * the speed-up overlay, on VideoRewardOverlay, but has no daily limit and no animation. The amount
 * survives re-creation through the instance state under the key reward.
 */
package com.pelritro.wuyouxiaoyuan.game.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.Callback
import com.pelritro.wuyouxiaoyuan.databinding.OverlaySponsorBinding
import config.ClickGuard
import util.AdGate

/**
 * 赞助: shows "+reward"; a completed video (or, with ads gated off, confirm) gives 0; close or a
 * closed video give 1.
 */
class OverlaySponsor(
    private var reward: Int,
    callback: Callback<Int>?
) : VideoRewardOverlay<OverlaySponsorBinding>(callback) {

    /**
     * Used when the framework re-creates the fragment; reward then comes from the saved state, and
     * the callback stays null.
     */
    constructor() : this(0, null)

    private val title = "赞助"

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
                // Drops a repeated tap inside the guard's interval; with ads gated off, the tap
                // grants the reward with no video.
                if (ClickGuard.isBlocked()) return@setOnClickListener
                if (AdGate.shouldSkip()) finish(0) else showRewardVideo(title, "观看完整视频，即可领取赞助～")
            }
            if (!AdGate.shouldSkip()) loadFeedAd(title, binding.includeAd.flAd, binding.rlAdContainer)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("reward", reward)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        OverlaySponsorBinding.inflate(inflater, container, false)
}

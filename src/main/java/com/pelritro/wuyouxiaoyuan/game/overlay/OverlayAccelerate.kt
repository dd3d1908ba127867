/*
 * An overlay fragment that trades a reward video for a whole-team speed-up, limited by the daily
 * count passed in as lave. It leans on VideoRewardOverlay for the feed ad, the video and finish,
 * which hands a code to the callback and then dismisses. type and lave go into the instance state
 * and come back in onActivityCreated. The spinning light animator started in onInit is cancelled
 * in dismiss before the base class closes the fragment.
 */
package com.pelritro.wuyouxiaoyuan.game.overlay

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import anim.AnimatorCanceller
import callback.Callback
import com.pelritro.wuyouxiaoyuan.databinding.OverlayAccelerateBinding
import config.ClickGuard
import toast.ToastUtils
import util.AdGate

/**
 * 全员加速: a completed video (or, with ads gated off, confirm) gives 0; close, a closed video or
 * no times left today give 1.
 */
class OverlayAccelerate(
    private var type: Int,
    private var lave: Int,
    callback: Callback<Int>?
) : VideoRewardOverlay<OverlayAccelerateBinding>(callback) {

    /**
     * Used when the framework re-creates the fragment: it starts at type 1 with lave 0 and no
     * callback, so a finish after re-creation only dismisses.
     */
    constructor() : this(1, 0, null)

    /**
     * Computed once at construction from the constructor's type, so a type restored later in
     * onActivityCreated does not change it; any type other than 1 gives 全速加速.
     */
    private val title = if (type == 1) "全员加速" else "全速加速"
    private var loadingAnimator: Animator? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a re-created fragment has saved state; the fallbacks 1 and 0 match the no-argument
        // constructor.
        savedInstanceState?.let {
            type = it.getInt("type", 1)
            lave = it.getInt("lave", 0)
        }
    }

    override fun initView(view: View) = Unit

    override fun onInit() {
        bindingOrNull()?.let { binding ->
            binding.layoutContent.setOnClickListener { }
            // Kept so that dismiss can cancel it.
            loadingAnimator = AnimatorCanceller.start(binding.ivLight)
            binding.tvTitle.text = title
            binding.tvRemaining.text = "今日剩余${lave}次"
            binding.ivClose.setOnClickListener { finish(1) }
            binding.ivConfirm.setOnClickListener {
                // Drops a second tap inside the guard's interval, so a double tap cannot start two
                // videos.
                if (ClickGuard.isBlocked()) return@setOnClickListener
                when {
                    // With ads gated off, the reward is granted at once, before the daily limit is
                    // checked; with lave 0 and ads on, a toast shows and 1 is returned.
                    AdGate.shouldSkip() -> finish(0)
                    lave <= 0 -> {
                        ToastUtils.show("今日已达上限，请明日再来~")
                        finish(1)
                    }
                    else -> showRewardVideo(title, "观看完整视频，即可全员加速哦～")
                }
            }
            // The feed ad is requested only when ads are on; the load and error listeners then
            // show or hide rlAdContainer.
            if (!AdGate.shouldSkip()) loadFeedAd(title, binding.includeAd.flAd, binding.rlAdContainer)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
        outState.putInt("lave", lave)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        OverlayAccelerateBinding.inflate(inflater, container, false)

    override fun dismiss() {
        AnimatorCanceller.cancel(loadingAnimator)
        super.dismiss()
    }
}

/*
 * Shows a generic reward overlay: onInit plays a sound, shows the reward as "+" and the number,
 * wires both confirm views to onConfirm, and, unless AdGate.shouldSkip() returns true, loads a
 * fixed-size feed ad whose listeners show or hide rlAd. Type and reward are written to the
 * saved-state bundle and read back in two lifecycle hooks, while the callback is lost on
 * recreation. dismiss undoes the setup from onInit: it cancels tracked animators, destroys the ad,
 * releases the player, then closes.
 */
package com.pelritro.wuyouxiaoyuan.game.overlay

import android.animation.Animator
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ad.FeedAdController
import callback.Callback
import com.coohua.adsdkgroup.model.CAdData
import com.dreamlin.adapt.AdaptBaseFragment
import com.dreamlin.extension.view.gone
import com.dreamlin.extension.view.visible
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.databinding.OverlayRewardBinding
import org.cocos2dx.javascript.AppActivity
import config.AdConfigs
import anim.AnimatorCanceller
import util.AdGate

/**
 * Generic reward overlay. It plays a sound, shows "+reward", and reports 0 to the callback on
 * confirm.
 */
class OverlayReward(
    private var type: Int,
    private var reward: Int,
    private val callback: Callback<Int>?,
) : AdaptBaseFragment<OverlayRewardBinding>() {

    /**
     * A rebuilt fragment starts with reward 0 until restoreState reads the saved value.
     */
    constructor() : this(TYPE_TIME, 0, null)

    private val title: String = "通用奖励"

    private var adController: FeedAdController? = null
    private val animators: MutableList<Animator> = mutableListOf()
    private var player: MediaPlayer? = null

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
    ): OverlayRewardBinding? {
        return OverlayRewardBinding.inflate(inflater, group, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let(::restoreState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let(::restoreState)
    }

    private fun restoreState(bundle: Bundle) {
        // Falls back to the same defaults as the no-argument constructor when a key is absent.
        type = bundle.getInt(TYPE, TYPE_TIME)
        reward = bundle.getInt(REWARD, 0)
    }

    override fun onInit() {
        // MediaPlayer.create returns null when the sound cannot be prepared, hence the safe calls
        // here and in dismiss.
        player = MediaPlayer.create(context, R.raw.dota_ui_gold)
        player?.start()

        getBinding()?.apply binding@{
            // Setting any listener, even one that does nothing, makes ivSun clickable, so taps on
            // it are consumed there rather than reaching views behind it.
            ivSun.setOnClickListener(EmptyClickListener)
            val confirmListener = View.OnClickListener { onConfirm() }
            tvConfirm.setOnClickListener(confirmListener)
            ivConfirm.setOnClickListener(confirmListener)

            // For example, a reward of 50 is shown as "+50".
            tvReward.text = "+$reward"

            // Returning from the labelled apply skips only the ad setup; the text and listeners
            // above are already in place.
            if (AdGate.shouldSkip()) return@binding

            // Unlike the red overlays, this ad uses AdConfigs.reward() and a fixed 300 by 218 size
            // instead of AdSettings.
            FeedAdController.create(
                activity,
                title,
                0,
                adContainer.nativeAdContainer,
                AdConfigs.reward(),
                300,
                218,
            ).apply {
                setLoadListener(RewardLoadListener(this@binding))
                setErrorListener(RewardErrorListener(this@binding))
                load()
                // Kept so dismiss can destroy it; it stays null when ads are skipped.
                adController = this
            }
        }
    }

    /**
     * Nested rather than inner, so it holds only the binding and not the fragment; the safe call
     * does nothing when the binding has no rlAd.
     */
    private class RewardLoadListener(private val binding: OverlayRewardBinding) :
        Callback<CAdData<*>> {
        override fun back(data: CAdData<*>) {
            binding.rlAd?.visible()
        }
    }

    private class RewardErrorListener(private val binding: OverlayRewardBinding) : Callback<String> {
        override fun back(s: String) {
            binding.rlAd?.gone()
        }
    }

    private object EmptyClickListener : View.OnClickListener {

        override fun onClick(view: View) {
        }
    }

    override fun initView(view: View) = Unit

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(TYPE, type)
        outState.putInt(REWARD, reward)
    }

    fun dismiss() {
        for (animator in animators) {
            AnimatorCanceller.cancel(animator)
        }
        adController?.destroy()
        adController = null
        // Frees the player created in onInit, which also stops the sound if it is still playing.
        player?.release()
        close()
        (activity as? AppActivity)?.showInsertAd(false)
    }

    private fun onConfirm() {
        // Like OverlayRedReward, this overlay reports 0 on confirm.
        callback?.back(0)
        dismiss()
    }

    companion object {
        private const val TYPE = "type"
        private const val REWARD = "reward"

        /**
         * Default type used by the no-argument constructor and as the restoreState fallback.
         */
        const val TYPE_TIME = 1
    }
}

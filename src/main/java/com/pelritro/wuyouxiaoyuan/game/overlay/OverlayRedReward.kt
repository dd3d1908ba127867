/*
 * Shows a red-envelope reward overlay with the amount formatted to two decimals, reports 0 to the
 * callback when either confirm image is tapped, and then closes itself. The amount survives
 * recreation through the saved-state bundle but the callback does not. Unless AdGate.shouldSkip()
 * returns true, onInit also loads a feed ad whose load and error listeners show or hide rlAd.
 * dismiss destroys that controller before closing and asking the hosting AppActivity to call
 * showInsertAd(false).
 */
package com.pelritro.wuyouxiaoyuan.game.overlay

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
import com.pelritro.wuyouxiaoyuan.databinding.OverlayRedRewardBinding
import settings.AdSettings
import org.cocos2dx.javascript.AppActivity
import config.AdConfigs
import util.AdGate

class OverlayRedReward(
    private var amount: Float,
    private val callback: Callback<Int>?,
) : AdaptBaseFragment<OverlayRedRewardBinding>() {

    /**
     * Used when the fragment is rebuilt; 0.3 matches the fallback read in restoreState, and with a
     * null callback confirming only dismisses.
     */
    constructor() : this(0.3f, null)

    private val title: String = "红包视频"
    private var adController: FeedAdController? = null

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): OverlayRedRewardBinding? {
        return OverlayRedRewardBinding.inflate(inflater, group, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both this hook and onViewStateRestored read the same key, so restoring twice leaves the
        // same amount.
        savedInstanceState?.let(::restoreState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let(::restoreState)
    }

    private fun restoreState(bundle: Bundle) {
        amount = bundle.getFloat(AMOUNT, 0.3f)
    }

    override fun onInit() {
        getBinding()?.apply binding@{
            // For example, an amount of 0.3 is shown as "0.30元".
            tvAmount.text = String.format("%.2f元", amount)
            val confirmListener = View.OnClickListener { onConfirm() }
            ivConfirm.setOnClickListener(confirmListener)
            ivGet.setOnClickListener(confirmListener)

            if (!AdGate.shouldSkip()) {
                FeedAdController.create(
                    activity,
                    title,
                    0,
                    adContainer.nativeAdContainer,
                    AdConfigs.feed(),
                    AdSettings.width(),
                    AdSettings.height(),
                ).apply {
                    setLoadListener(RedRewardLoadListener(this@binding))
                    setErrorListener(RedRewardErrorListener(this@binding))
                    load()
                    // Kept so dismiss can destroy it; it stays null when ads are skipped, which
                    // dismiss tolerates through the safe call.
                    adController = this
                }
            }

        }
    }

    /**
     * Nested rather than inner, so it holds only the binding and not the fragment; the safe call
     * does nothing when the binding has no rlAd.
     */
    private class RedRewardLoadListener(private val binding: OverlayRedRewardBinding) :
        Callback<CAdData<*>> {
        override fun back(data: CAdData<*>) {
            binding.rlAd?.visible()
        }
    }

    private class RedRewardErrorListener(private val binding: OverlayRedRewardBinding) :
        Callback<String> {
        override fun back(s: String) {
            binding.rlAd?.gone()
        }
    }

    override fun initView(view: View) = Unit

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(AMOUNT, amount)
    }

    fun dismiss() {
        adController?.destroy()
        // Clearing the field makes a repeated dismiss skip destroy.
        adController = null
        close()
        (activity as? AppActivity)?.showInsertAd(false)
    }

    private fun onConfirm() {
        callback?.back(0)
        dismiss()
    }

    companion object {
        private const val AMOUNT = "count"
    }
}

/*
 * Subclasses call loadFeedAd and showRewardVideo from their views, and each outcome ends in
 * finish, which reports the code to the optional callback before dismiss. dismiss destroys the
 * feed ad controller and closes the fragment. Then, when the host is AppActivity, it lets that
 * activity count a skip toward an insert ad or queue one.
 */
package com.pelritro.wuyouxiaoyuan.game.overlay

import android.view.ViewGroup
import ad.FeedAdController
import ad.RewardVideoAd
import analytics.AnalyticsTracker
import androidx.viewbinding.ViewBinding
import callback.Callback
import com.dreamlin.base.ui.BaseFragment
import com.dreamlin.extension.view.gone
import com.dreamlin.extension.view.visible
import config.AdConfigs
import listener.RewardVideoListener
import org.cocos2dx.javascript.AppActivity
import settings.AdSettings

/**
 * What OverlayAccelerate and OverlaySponsor share: a feed ad, a reward video that gives 0 when
 * watched and 1 when closed, and a dismiss that releases the ad and asks for an insert ad.
 */
abstract class VideoRewardOverlay<B : ViewBinding>(private val callback: Callback<Int>?) : BaseFragment<B>() {
    /**
     * Held so that dismiss can destroy it and drop the reference.
     */
    private var adLoader: FeedAdController? = null

    fun loadFeedAd(title: String, container: ViewGroup, adBox: ViewGroup?) {
        adLoader = FeedAdController.create(
            activity, title, 0, container, AdConfigs.feed(), AdSettings.width(), AdSettings.height()
        ).apply {
            setLoadListener { adBox?.visible() }
            setErrorListener { adBox?.gone() }
            load()
        }
    }

    fun showRewardVideo(title: String, toast: String) {
        RewardVideoAd.create(activity, title, 0, object : RewardVideoListener {
            // The analytics event is sent before finish, so it is tracked even though the overlay
            // then closes.
            override fun videoComplete(ecpm: Int) {
                AnalyticsTracker.track()
                finish(0)
            }
        }, AdConfigs.rewardVideo(), toast).apply {
            setOnClosed { finish(1) }
            show()
        }
    }

    fun finish(result: Int) {
        // The callback runs before dismiss, so the caller hears the result while the fragment is
        // still open.
        callback?.back(result)
        dismiss()
    }

    open fun dismiss() {
        adLoader?.destroy()
        adLoader = null
        // The insert ad request comes after close and passes showNow as false, so AppActivity
        // either only counts a skip or delays the ad.
        close()
        (activity as? AppActivity)?.showInsertAd(false)
    }
}

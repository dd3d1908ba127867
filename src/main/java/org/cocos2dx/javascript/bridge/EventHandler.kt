/*
 * Routes string-named calls from the Cocos JavaScript layer to native Android actions: opening
 * pages and overlays, showing interstitial and rewarded video ads, reporting stats, sharing and
 * signalling token expiry. onHandle moves each call onto the UI thread and dispatches it in
 * onHandleInner, which answers through the optional CallbackFunction with callSuccess or callFail.
 * onHandleImmediately instead returns a JSON string synchronously. The only shared state is the
 * ecpm field: a completed callNativeVideoWithEcpm stores the ad's value, and a later getSign call
 * encrypts it and resets it to zero. Names without a matching when branch are ignored without any
 * callback.
 */
package org.cocos2dx.javascript.bridge

import android.os.Bundle

import ad.RewardVideoAd

import config.ClickGuard
import com.pelritro.wuyouxiaoyuan.game.fragment.FragmentInviteMoney
import com.pelritro.wuyouxiaoyuan.game.fragment.HomeProfile
import com.pelritro.wuyouxiaoyuan.game.fragment.active.FragmentActive
import com.pelritro.wuyouxiaoyuan.game.fragment.active.FragmentSign
import com.pelritro.wuyouxiaoyuan.game.fragment.active.OverlayYesterdayData
import com.pelritro.wuyouxiaoyuan.game.fragment.web.WebFragment
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayAccelerate
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayGuests
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayRedReward
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayRedVideo
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayReward
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlaySponsor
import com.pelritro.wuyouxiaoyuan.support_tech.browser.BrowserNoActionBar
import com.pelritro.wuyouxiaoyuan.support_tech.browser.BrowserNoBarLeadApp
import com.pelritro.wuyouxiaoyuan.remote.model.VmResultString

import listener.RewardVideoListener
import analytics.AnalyticsTracker

import api.TaskApi

import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.bridge.NativeCallCocosBridge.CallbackFunction

import config.AdConfigs

import util.AdGate
import util.AppEvents
import util.ShareHelper
import util.UrlFactory
import util.DeviceInfo

import stat.StatTracker

import app.crypto.RsaEncryptor

import json.JsonUtils

import observer.ApiObserver

/**
 * Handled by an empty branch in onHandleInner, so the call is accepted but nothing happens and the
 * callback is not invoked.
 */
const val HIDE_LOADING = "hideLoading"

/**
 * No branch in onHandleInner or onHandleImmediately matches this name, so a call with it has no
 * effect here.
 */
const val GAME_RESTART = "gameRestart"

/**
 * Like gameRestart, this name matches no branch in either handler.
 */
const val GAME_RELOAD = "gameReload"

//跳转幸运掷出页面
const val NAVIGATE_LOTTERY = "navigateLottery"

//跳转排名页面
const val NAVIGATE_RANK = "navigateRank"

//跳转打卡页面
const val NAVIGATE_PUNCH = "navigatePunch"

//跳转提现页面
const val NAVIGATE_WITHDRAW = "navigateWithdraw"

/**
 * Opens OverlayYesterdayData; because the value starts with "navigate", it also passes through the
 * rapid-click check.
 */
const val NAVIGATE_YESTERDAY_WITHDRAW = "navigateYesterdayWithdraw"

//跳转用户个人资料页面
const val NAVIGATE_PROFILE = "navigateProfile"

//跳转兑现记录页面
const val NAVIGATE_EXCHANGE_RECORD = "navigateExchangeRecord"

//跳转邀请赚钱页面
const val NAVIGATE_INVITE_MONEY = "navigateInviteMoney"

//跳转收益页面
const val NAVIGATE_PROFIT = "navigateProfit"

/**
 * Opens FragmentActive, and is subject to the same rapid-click check as every other navigate name.
 */
const val NAVIGATE_ACTIVE_WELFARE = "navigateActiveWelfare"

/**
 * Passes true to showInsertAd, while alertInsertAd passes false.
 */
const val ALERT_INSERT_NOW = "alertInsertAdNow"

//延时加载插屏广告
const val ALERT_INSERT = "alertInsertAd"

//点击上报
const val HIT_CLICK = "hitClick"

//展示上报
const val HIT_PAGE = "hitPage"

/**
 * Shares through ShareHelper with the "wechat" channel; callNativeShareMoments uses "moment".
 */
const val CALL_NATIVE_SHARE = "callNativeShare"

const val CALL_NATIVE_SHARE_MOMENTS = "callNativeShareMoments"

//请求激励视频
const val CALL_NATIVE_VIDEO = "callNativeVideo"

//请求激励视频
const val CALL_NATIVE_VIDEO_WITH_ECPM = "callNativeVideoWithEcpm"

//激励视频
const val VIDEO_REWARD = "videoReward"

//Token过期
const val TOKEN_EXPIRED = "tokenExpired"

/**
 * Only onHandleImmediately handles this name; it returns the encrypted ecpm wrapped as a JSON
 * object with a single sign field.
 */
const val ENCRYPT_DATA = "getSign"

//获取设备信息
const val DEVICE_INFO = "listDeviceInfo"

//广告任务
const val CALL_VIDEO_TASK = "callVideoTask"

//返回按钮
const val ON_BACK_PRESSED = "onBackPressed"

/**
 * A singleton, so the ecpm value is shared by every activity and every call that goes through it.
 */
object EventHandler {

    /**
     * Holds the ecpm from the most recent completed callNativeVideoWithEcpm since the last
     * getSign. It starts at 0, so getSign before any such video encrypts "0".
     */
    private var ecpm: Int = 0

    /**
     * A null app drops the call entirely, and the callback never fires. Otherwise the work is
     * posted with runOnUiThread, so it runs after this method returns.
     */
    fun onHandle(
        app: AppActivity? = null, function: String, params: Map<String, Any?>?,
        callback: CallbackFunction?
    ) {
        app?.let {
            it.runOnUiThread { onHandleInner(it, function, params, callback) }
        }
    }

    fun onHandleImmediately(
        app: AppActivity? = null, function: String, params: Map<String, Any?>?,
    ): String {
        // Every other name, including all names that onHandle handles, yields an empty string.
        return when (function) {
            DEVICE_INFO -> {
                // A fresh DeviceInfo is collected on each call and its map is serialized to JSON.
                val deviceInfo = DeviceInfo()
                deviceInfo.collect()
                JsonUtils.toJson(deviceInfo.toMap())
            }

            ENCRYPT_DATA -> {
                // Encrypts the decimal text of ecpm (a stored 35 becomes "35") and then zeroes it,
                // so a second getSign without a new video signs "0".
                val encrypt = RsaEncryptor.encrypt(ecpm.toString())
                ecpm = 0
                "{\"sign\":\"" + encrypt + "\"}"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Runs on the UI thread. Each branch either opens a screen, shows an ad, reports a stat or
     * replies through the callback.
     */
    private fun onHandleInner(
        app: AppActivity, function: String, params: Map<String, Any?>?,
        callback: CallbackFunction?
    ) {
        //快速点击过滤
        if (function.startsWith("navigate") && ClickGuard.isBlocked()) return
        // Turns an overlay's result code into the JS callback: 0 calls callSuccess and any other
        // value calls callFail, so an overlay reporting 1 is seen as a failure.
        val callResult: (Int) -> Unit = {
            if (it == 0)
                callback?.callSuccess()
            else
                callback?.callFail()
        }
        // Names not listed here fall through silently and leave the callback uncalled.
        when (function) {
            NAVIGATE_PROFILE -> app.open(HomeProfile())

            NAVIGATE_YESTERDAY_WITHDRAW -> app.open(OverlayYesterdayData())

            NAVIGATE_EXCHANGE_RECORD -> app.open(
                BrowserNoActionBar.create(
                    UrlFactory.url("exchange.html")
                )
            )

            NAVIGATE_PROFIT -> app.open(
                BrowserNoBarLeadApp.create(
                    UrlFactory.url("profit.html")
                )
            )

            NAVIGATE_INVITE_MONEY -> app.open(FragmentInviteMoney())

            NAVIGATE_ACTIVE_WELFARE -> app.open(FragmentActive())

            NAVIGATE_PUNCH -> {
                app.open(FragmentSign())
            }

            NAVIGATE_WITHDRAW -> {
                // A missing value becomes "0". Present values are sent as their toString text, so
                // a Double 1.0 would be sent as "1.0".
                val isToFiveHundred = (params?.get("isToFiveHundred") ?: 0).toString()
                val onlineTime = (params?.get("onlineTime") ?: 0).toString()
                val url = UrlFactory.builder("mall.html").apply {
                    put("isToFiveHundred", isToFiveHundred)
                    put("onlineTime", onlineTime)
                }.build()
                // When AdGate.shouldSkip() is true, the mall page loads in a WebFragment with
                // title and linkUrl arguments; otherwise it opens in BrowserNoActionBar.
                if (AdGate.shouldSkip()) {
                    val fragment = WebFragment()
                    val args = Bundle()
                    args.putString("title", "提现")
                    args.putString("linkUrl", url)
                    fragment.arguments = args
                    app.open(fragment)
                } else
                    app.open(
                        BrowserNoActionBar.create(url)
                    )
            }

            ALERT_INSERT_NOW -> {
                app.showInsertAd(true)
            }

            ALERT_INSERT -> {
                app.showInsertAd(false)
            }

            // This branch and the two after it are empty: the call is accepted, but nothing is
            // opened and no callback is made.
            HIDE_LOADING -> {

            }

            NAVIGATE_LOTTERY -> {

            }

            NAVIGATE_RANK -> {

            }

            // Same flow as callNativeVideo, except that completion also stores the ad's ecpm for a
            // later getSign.
            CALL_NATIVE_VIDEO_WITH_ECPM -> {
                if (AdGate.shouldSkip()) {
                    callback?.callSuccess()
                } else {
                    // Any?.toString() on a missing key gives the text "null", which is what gets
                    // passed as the origin.
                    val origin = params?.get("origin").toString()
                    val toast = (params?.get("toast") ?: "观看完视频可获得奖励…").toString()
                    val videoAd = RewardVideoAd.create(
                        app,
                        origin,
                        0,
                        object : RewardVideoListener {
                            override fun videoComplete(ecpm: Int) {
                                AnalyticsTracker.track()
                                // Without this assignment, the next getSign would encrypt the old
                                // value or 0 instead of this video's ecpm.
                                EventHandler.ecpm = ecpm
                                callback?.callSuccess()
                            }
                        },
                        AdConfigs.rewardVideo(),
                        toast
                    )
                    // Ad errors are reported to JS as callFail, while completion reports
                    // callSuccess.
                    videoAd.setErrorListener { callback?.callFail() }
                    videoAd.show()
                }
            }

            // When AdGate.shouldSkip() is true, success is reported without showing an ad. The
            // ecpm from completion is discarded here.
            CALL_NATIVE_VIDEO -> {
                if (AdGate.shouldSkip()) {
                    callback?.callSuccess()
                } else {
                    val origin = params?.get("origin").toString()
                    val toast = (params?.get("toast") ?: "观看完视频可获得奖励…").toString()
                    val videoAd = RewardVideoAd.create(
                        app,
                        origin,
                        0,
                        object : RewardVideoListener {
                            override fun videoComplete(ecpm: Int) {
                                AnalyticsTracker.track()
                                callback?.callSuccess()
                            }
                        },
                        AdConfigs.rewardVideo(),
                        toast
                    )
                    videoAd.setErrorListener { callback?.callFail() }
                    videoAd.show()
                }
            }

            CALL_VIDEO_TASK -> {
                // taskId is required: a missing or non-integer value makes toInt throw before any
                // ad is shown.
                val taskId = params?.get("taskId").toString().toInt()
                val taskType = params?.get("taskType").toString()
                val origin = params?.get("origin").toString()
                // from defaults to 1. A value of 1 reports through watchAdVideo, and any other
                // value reports through finishBusinessTask.
                val from = (params?.get("from") ?: 1).toString().toInt()
                // When skipping, success is reported without calling TaskApi at all.
                if (AdGate.shouldSkip()) {
                    callback?.callSuccess()
                } else {
                    val videoAd = RewardVideoAd.create(
                        app,
                        origin,
                        0,
                        object : RewardVideoListener {
                            override fun videoComplete(ecpm: Int) {
                                AnalyticsTracker.track()
                                if (from == 1) {
                                    // callSuccess is sent only after the task request succeeds,
                                    // and the subscription is tied to app.disposable.
                                    TaskApi.watchAdVideo(taskId, taskType).subscribe(object :
                                        ApiObserver<VmResultString>(app.disposable) {
                                        override fun onSuccess(vm: VmResultString) = callback?.callSuccess() ?: Unit
                                    })
                                } else {
                                    TaskApi.finishBusinessTask(taskId, taskType).subscribe(object :
                                        ApiObserver<VmResultString>(app.disposable) {
                                        override fun onSuccess(vm: VmResultString) = callback?.callSuccess() ?: Unit
                                    })
                                }
                            }
                        },
                        AdConfigs.rewardVideo()
                    )
                    videoAd.setErrorListener { callback?.callFail() }
                    videoAd.show()
                }
            }

            HIT_CLICK -> {
                // Missing keys are passed on as the text "null".
                val elementPage = params?.get("elementPage").toString()
                val elementName = params?.get("elementName").toString()
                StatTracker.hitClick(elementPage, elementName)
            }

            HIT_PAGE -> {
                val pageName = params?.get("pageName").toString()
                StatTracker.hitPage(pageName)
            }

            CALL_NATIVE_SHARE -> {
                ShareHelper.share(app, "wechat")
            }

            CALL_NATIVE_SHARE_MOMENTS -> {
                ShareHelper.share(app, "moment")
            }

            // Posts the TOKEN_EXPIRED event through AppEvents; no callback is made.
            TOKEN_EXPIRED -> AppEvents.post("TOKEN_EXPIRED")

            "popupRedbagReward" -> {
                // The raw reward is divided by 10000 before display, so 5000 becomes 0.5. A
                // missing reward gives 0.0.
                val reward = (params?.get("reward") ?: 0f).toString().toFloat()
                app.open(OverlayRedReward(reward / 10000f, { callResult(it) }))
            }

            "popupRedbagVideo" -> {
                app.open(OverlayRedVideo { callResult(it) })
            }

            "popupAllSpeed" -> {
                // type defaults to 1 and lave to 0. Non-integer text makes toInt throw.
                val type = (params?.get("type") ?: 1).toString().toInt()
                val lave = (params?.get("lave") ?: 0).toString().toInt()
                app.open(OverlayAccelerate(type, lave, { callResult(it) }))
            }

            "popupSponsor" -> {
                // A missing reward defaults to 0 and must parse as an integer.
                val reward = (params?.get("reward") ?: 0).toString().toInt()
                app.open(OverlaySponsor(reward, { callResult(it) }))
            }

            "popupReward" -> {
                // Both values must parse as integers. type defaults to 1 and reward to 0.
                val type = (params?.get("type") ?: 1).toString().toInt()
                val reward = (params?.get("reward") ?: 0).toString().toInt()
                app.open(OverlayReward(type, reward, { callResult(it) }))
            }

            "popGuests" -> {
                val guests = (params?.get("guests") ?: 0).toString().toInt()
                val lave = (params?.get("lave") ?: 0).toString().toInt()
                // lave is passed before guests, the reverse of the order in which they are read
                // above.
                app.open(OverlayGuests(lave, guests, { callResult(it) }))
            }
        }
    }


}

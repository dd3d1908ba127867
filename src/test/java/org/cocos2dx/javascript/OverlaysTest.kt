/*
 * Opens each script-driven overlay through the bridge, taps its views and checks what it shows and
 * the code it answers the script with. In these tests 0 follows a confirmed reward or a watched
 * video. 1 follows a close, a failed or closed video, or no times left, except where the ad gate
 * is on. RewardVideoAd.nextOutcome steers a single video, and VmConf(adGate = true).remember()
 * turns the ad gate on for the rest of a test.
 */
package org.cocos2dx.javascript

import ad.FeedAdController
import ad.RewardVideoAd
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.webkit.WebView
import android.widget.TextView
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayOnlineAndExp
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayRedReward
import com.pelritro.wuyouxiaoyuan.remote.model.VmConf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stat.StatTracker

class OverlaysTest : AppTestBase() {

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /** Opens the overlay, taps the views in turn, and gives the code the script got. */
    private fun answer(name: String, json: String, vararg taps: Int): String {
        call(name, json)
        taps.forEach { tap(it) }
        // The last tap must have closed the overlay, otherwise answer fails here before it reads
        // any code.
        assertNull(top())
        // Cuts window.onNativeCallback("name", 0) down to its code, "0".
        return results().last().substringAfter(", ").removeSuffix(")")
    }

    @Test
    fun redRewardShowsTheAmountAndConfirms() {
        startApp()
        call("popupRedbagReward", """{"reward":2500}""")
        // The amount shows with two decimals. The same holds for 0.5f below, which shows as 0.50元.
        assertEquals("0.25元", text(R.id.tvAmount))
        // The single child is the feed ad view that FeedAdController adds to the container when it
        // loads.
        assertTrue((view(R.id.nativeAdContainer) as android.view.ViewGroup).childCount == 1)
        tap(R.id.ivGet)
        // Up to here only the ivGet tap has answered the script, so there is exactly one callback.
        assertEquals("0", results().single().substringAfter(", ").removeSuffix(")"))
        assertEquals("0", answer("popupRedbagReward", "{}", R.id.ivConfirm))
    }

    @Test
    fun redVideoGivesZeroOnlyForAWatchedVideo() {
        startApp()
        assertEquals("0", answer("popupRedbagVideo", "{}", R.id.ivBox))
        assertEquals("1", answer("popupRedbagVideo", "{}", R.id.ivClose))
        // A tap on conCl answers like the close button.
        assertEquals("1", answer("popupRedbagVideo", "{}", R.id.conCl))
        RewardVideoAd.nextOutcome = RewardVideoAd.Outcome.FAIL
        assertEquals("1", answer("popupRedbagVideo", "{}", R.id.ivBox))
    }

    @Test
    fun accelerateAndSponsor() {
        startApp()
        call("popupAllSpeed", """{"type":1,"lave":0}""")
        // A lave of 0 is shown as zero times left. Confirming then gives the limit toast and
        // answers 1 without a video.
        assertEquals("今日剩余0次", text(R.id.tvRemaining))
        tap(R.id.ivConfirm)
        assertEquals("今日已达上限，请明日再来~", toast())
        assertEquals("0", answer("popupAllSpeed", """{"lave":2}""", R.id.ivConfirm))
        call("popupSponsor", """{"reward":30}""")
        assertEquals("+30", text(R.id.tvReward))
        // A closed sponsor video answers 1.
        RewardVideoAd.nextOutcome = RewardVideoAd.Outcome.CLOSE
        tap(R.id.ivConfirm)
        assertEquals("1", answer("popupSponsor", "{}", R.id.ivClose))
        // In call order: speed-up with no times left (1), speed-up with a video (0), sponsor with
        // a closed video (1), sponsor closed (1).
        assertEquals(listOf(1, 0, 1, 1), results().map { it[it.length - 2].digitToInt() })
    }

    @Test
    fun rewardShowsTheRewardAndGivesZero() {
        startApp()
        call("popupReward", """{"type":1,"reward":50}""")
        assertEquals("+50", text(R.id.tvReward))
        tap(R.id.ivConfirm)
        assertNull(top())
        assertEquals("window.onNativeCallback(\"popupReward\", 0)", results().single())
    }

    @Test
    fun guestsNeedTimesLeftAndAVideo() {
        startApp()
        assertEquals("1", answer("popGuests", """{"guests":5,"lave":0}""", R.id.ivConfirm))
        assertEquals("今日已达上限，请明日再来~", toast())
        call("popGuests", """{"guests":5,"lave":3}""")
        assertEquals("+5", text(R.id.tvReward))
        tap(R.id.ivConfirm)
        RewardVideoAd.nextOutcome = RewardVideoAd.Outcome.CLOSE
        // With times left, a closed video still answers 1.
        assertEquals("1", answer("popGuests", """{"guests":5,"lave":3}""", R.id.ivConfirm))
        VmConf(adGate = true).remember()
        // With the ad gate on, confirming answers 0 even though lave is 0.
        assertEquals("0", answer("popGuests", """{"guests":5,"lave":0}""", R.id.ivConfirm))
        assertEquals(listOf(1, 0, 1, 0), results().map { it[it.length - 2].digitToInt() })
    }

    @Test
    fun onlineAndExpOpenedByTheApp() {
        startApp()
        val results = mutableListOf<Int>()
        // Opened by the app with a Kotlin callback rather than by the bridge, so the codes land in
        // results and not in the script's callbacks.
        activity.open(OverlayOnlineAndExp(2, 10, 0, { results += it }))
        settle()
        assertEquals("大量经验", text(R.id.tvValue))
        tap(R.id.ivConfirm)
        activity.open(OverlayOnlineAndExp(1, 10, 0, { results += it }))
        settle()
        tap(R.id.ivClose)
        // Confirm gave 0 and close gave 1.
        assertEquals(listOf(0, 1), results)
        assertNull(top())
    }

    @Test
    fun overlaysWithAdsGatedOffShowNoAdAndKeepTheirState() {
        startApp()
        VmConf(adGate = true).remember()
        call("popupRedbagReward", """{"reward":5000}""")
        // With the gate on, no ad is put in the container, where the ungated overlay holds one.
        assertEquals(0, (view(R.id.nativeAdContainer) as android.view.ViewGroup).childCount)
        tap(R.id.ivGet)
        activity.open(OverlayRedReward(0.5f, null))
        // recreate replaces the activity, so the field must be read again before top() sees the
        // new one.
        controller.recreate()
        activity = controller.get()
        settle()
        assertTrue(top() is OverlayRedReward)
        // The recreated overlay keeps its amount of 0.5f, shown as 0.50元.
        assertEquals("0.50元", text(R.id.tvAmount))
    }

    @Test
    fun dismissCountsAnInsertSkip() {
        startApp()
        // shownInserts lives in a companion object and outlasts a test, so it is emptied first.
        FeedAdController.shownInserts.clear()
        // Eight confirmed closes show exactly one insert ad, whose scene is "insert".
        repeat(8) { answer("popupReward", "{}", R.id.ivConfirm) }
        assertEquals(listOf("insert"), FeedAdController.shownInserts)
    }

    @Test
    fun browserPages() {
        startApp()
        call("navigateExchangeRecord")
        assertTrue(shadowOf(view(R.id.webView) as WebView).lastLoadedUrl.endsWith("/exchange.html"))
        back()
        call("navigateWithdraw", """{"isToFiveHundred":1}""")
        // isToFiveHundred from the JSON is passed on in the query, followed by onlineTime=0.
        assertTrue(shadowOf(view(R.id.webView) as WebView).lastLoadedUrl.endsWith("/mall.html?isToFiveHundred=1&onlineTime=0"))
        back()
        VmConf(adGate = true).remember()
        call("navigateWithdraw", "{}")
        // With the gate on, the withdraw call still opens a page, titled 提现.
        assertEquals("提现", text(R.id.tvTitle))
    }

    @Test
    fun reportsAndSharing() {
        startApp()
        call("hitClick", """{"elementPage":"farm","elementName":"sow"}""")
        call("hitPage", """{"pageName":"farm"}""")
        assertEquals(listOf("click farm/sow", "page farm"), StatTracker.events.takeLast(2))
        call("callNativeShare")
        // With no WeChat activity to share to, the app only toasts.
        assertEquals("请先安装微信", toast())
        val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        shadowOf(activity.packageManager).addActivityIfNotPresent(wechat)
        // Registers WeChat's timeline activity for ACTION_SEND with text/plain, so the moments
        // share resolves to it.
        shadowOf(activity.packageManager).addIntentFilterForActivity(wechat,
            android.content.IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        call("callNativeShareMoments")
        assertEquals(wechat, shadowOf(activity).nextStartedActivity.component)
    }
}

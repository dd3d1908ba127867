/*
 * Opens the app's native pages through script calls and checks the text they build from the
 * server's answers and what their buttons do. claim finds a button by its view tag, which lines up
 * with the server's reward id: tag 2 claims the 0.5 activity reward and tag 1 claims the first
 * sign-in day's 0.1.
 */
package org.cocos2dx.javascript

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.remote.game.SignRepository
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.application.App
import com.pelritro.wuyouxiaoyuan.game.fragment.HomeProfile
import com.pelritro.wuyouxiaoyuan.game.fragment.active.OverlayYesterdayData
import observer.ApiObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PagesTest : AppTestBase() {

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /** Taps the claim button tagged [tag] on the top page. */
    private fun claim(tag: Int) {
        top()!!.view!!.findViewWithTag<View>(tag).performClick()
        settle()
    }

    @Test
    fun profileShowsTheRegisteredUser() {
        startApp()
        call("navigateProfile")
        assertTrue(top() is HomeProfile)
        assertEquals("用户${App.userId()}\nID：${App.userId()}\n现金：0.0元", text(R.id.tvInfo))
    }

    @Test
    fun yesterdayShowsCashAndCloses() {
        startApp()
        // Claiming sign-in day 7 adds 0.7 to the cash. The answer itself is ignored, and settle
        // waits for the request.
        SignRepository.claimSignCash(7).subscribe(object : ApiObserver<Any>(activity.disposable) {
            override fun onSuccess(vm: Any) = Unit
        })
        settle()
        call("navigateYesterdayWithdraw")
        assertTrue(top() is OverlayYesterdayData)
        // The server's last/cash/detail answers the user's current cash, here the 0.7 claimed
        // above.
        assertEquals("昨日收益：0.7元", text(R.id.tvCash))
        tap(R.id.ivClose)
        assertNull(top())
    }

    @Test
    fun inviteShowsProfitAndDisciplesAndBindsMaster() {
        startApp()
        call("navigateInviteMoney")
        // The disciples' profits run 1, 1.5, 2, 2.5, 0.5 in each group of five. Five groups sum to
        // 37.5, and the first five alone sum to 7.5.
        assertEquals("总收益：37.5元  今日：7.5元", text(R.id.tvProfit))
        assertEquals(20, (view(R.id.llDisciples) as ViewGroup).childCount)
        (view(R.id.etMaster) as EditText).setText("99999")
        tap(R.id.btnBind)
        assertEquals("绑定成功：99999", toast())
    }

    @Test
    fun activeAddsProgressAndClaims() {
        startApp()
        call("navigateActiveWelfare")
        tap(R.id.btnAdd)
        assertEquals("活跃进度：1", toast())
        assertEquals("活跃进度：1", text(R.id.tvSchedule))
        claim(2)
        assertEquals("领取成功：活跃奖励2 0.5元", toast())
        // Once claimed, the reward's button with tag 2 is gone from the page.
        assertNull(top()!!.view!!.findViewWithTag(2))
    }

    @Test
    fun signClaimsAndShowsClaimed() {
        startApp()
        call("navigatePunch")
        claim(1)
        assertEquals("签到领取成功：0.1元", toast())
        assertEquals("已签到1天", text(R.id.tvSignDays))
        val row = (view(R.id.llItems) as ViewGroup).getChildAt(0) as TextView
        assertEquals("第1天  0.1元  已领取", row.text.toString())
    }
}

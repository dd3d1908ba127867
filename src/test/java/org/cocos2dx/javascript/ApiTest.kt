/*
 * Runs the app's API wrappers and repositories against the GameServer that AppTestBase starts on
 * the app_host port, and checks each decoded answer or error. await gives back either the value or
 * the Throwable, so each test casts the answer to the model it expects. The server keeps each
 * user's cash in memory, so a test that needs a balance earns it first through finishTask.
 */
package org.cocos2dx.javascript

import ad.RewardVideoAd
import api.FriendApi
import api.TaskApi
import api.TurnApi
import api.UserApi
import app.remote.game.AddressRepository
import app.remote.game.BubbleRepository
import app.remote.game.WithdrawRepository
import com.android.base.helper.Pref
import com.pelritro.wuyouxiaoyuan.application.App
import com.pelritro.wuyouxiaoyuan.game.model.BubbleReward
import com.pelritro.wuyouxiaoyuan.game.model.VmAddress
import com.pelritro.wuyouxiaoyuan.game.model.WithdrawData
import com.pelritro.wuyouxiaoyuan.game.model.WithdrawRecord
import com.pelritro.wuyouxiaoyuan.remote.model.VmApprentice
import com.pelritro.wuyouxiaoyuan.remote.model.VmCooperRecord
import com.pelritro.wuyouxiaoyuan.remote.model.VmResultBoolean
import com.pelritro.wuyouxiaoyuan.remote.model.VmResultString
import com.pelritro.wuyouxiaoyuan.remote.model.VmUserInfo
import com.pelritro.wuyouxiaoyuan.remote.model.VmWheelData
import location.LocationHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException

/** The game server's API, against its stand-in. */
class ApiTest : AppTestBase() {

    /**
     * Only for calls expected to fail. await hands back the Throwable then, and a success value
     * would make this cast throw.
     */
    private fun message(answer: Any) = (answer as Throwable).message

    @Test
    fun videoTaskAnswersAfterTheServer() {
        startApp()
        call("callVideoTask", """{"taskId":7,"taskType":"ad","origin":"farm"}""")
        call("callVideoTask", """{"taskId":8,"taskType":"shop","from":2}""")
        // nextOutcome goes back to COMPLETE after one show, so only the third call meets the
        // failure.
        RewardVideoAd.nextOutcome = RewardVideoAd.Outcome.FAIL
        call("callVideoTask", """{"taskId":9,"taskType":"ad"}""")
        // Each evaluated string ends in the code and ")", as in
        // window.onNativeCallback("callVideoTask", 0), so the character at length-2 is the code.
        // Here that gives 0 and 0 for the two watched videos and 1 for the failed one.
        assertEquals(listOf(0, 0, 1), results().map { it[it.length - 2].digitToInt() })
    }

    @Test
    fun userCalls() {
        startApp()
        val info = await(UserApi.getUserInfo()) as VmUserInfo
        assertEquals(App.userId(), info.userId)
        val login = await(UserApi.loginByWechat("code-1"))
        // The server looks up a user by authCode before creating one, so the same code gives back
        // the same key pair.
        assertEquals(login, await(UserApi.loginByWechat("code-1")))
        assertEquals(VmResultBoolean(true), await(UserApi.uploadInstalledApps("a.b,c.d")))
        assertEquals(VmResultBoolean(true), await(UserApi.uploadLocation(31.2, 121.5)))
        // The server requires only latitude and longitude, so it answers true both with and
        // without a current location.
        LocationHelper.instance()!!.current = LocationHelper.Location("上海", "上海", "021", "浦东", "310115")
        assertEquals(VmResultBoolean(true), await(UserApi.uploadLocation(31.2, 121.5)))
    }

    @Test
    fun anUnknownKeyIsRefused() {
        startApp()
        // The server finds no user for this accessKey, so every non-open path answers code 401
        // with its EXPIRED message.
        Pref.edit().putString("accessKey", "nobody").commit()
        call("navigateProfile")
        assertEquals("登录已失效，请重新登录", toast())
        // finishTask is one of the server's BARE_PATHS, which send the 401 as the HTTP status, so
        // it surfaces as an HttpException. Non-bare paths send status 200 and the toast shown
        // above.
        assertEquals(401, (await(TaskApi.finishTask(1, "x")) as HttpException).code())
    }

    @Test
    fun friendCalls() {
        startApp()
        assertEquals(25, (await(FriendApi.listApprentices(3, 10, 0)) as VmApprentice).total)
        // Page 3 of size 10 over 25 disciples starts at index 20 and stops at 25, so it holds 5.
        assertEquals(5, (await(FriendApi.listDisciples(3, 10)) as List<*>).size)
        // Page 2 of size 10 starts at the 11th cooperation record, worth 11 / 10.0 = 1.1.
        assertEquals(VmCooperRecord("合作收益11", 1.1), (await(FriendApi.listCooperRecords(2, 10)) as List<*>)[0])
        assertEquals(VmResultString("绑定成功：99999"), await(FriendApi.bindMaster("99999")))
    }

    @Test
    fun taskTurnAndBubbleCalls() {
        startApp()
        assertEquals("任务3完成：daily", (await(TaskApi.finishTask(3, "daily")) as VmResultString).result)
        assertEquals("分享任务4完成", (await(TaskApi.shareTask(4)) as VmResultString).result)
        assertEquals(5, (await(TurnApi.getWheelData()) as VmWheelData).remainTimes)
        // The server works out paoId 3 as a reward of 3 * 10 + 5 = 35 and adds 0.35 to the cash.
        assertEquals(3, (await(BubbleRepository.getBubbleReward(3)) as BubbleReward).paoId)
    }

    @Test
    fun addressReadsBackWhatWasSaved() {
        startApp()
        val address = VmAddress("张三", "13800000000", "浙江", "杭州", "西湖", "文三路 1 号")
        assertEquals(true, await(AddressRepository.saveAddress(address)))
        assertEquals(address, await(AddressRepository.getAddress()))
        // The phone is empty, so the server refuses with this message and no address is saved.
        assertEquals("地址信息不完整", message(await(AddressRepository.saveAddress(VmAddress(name = "李四")))))
    }

    @Test
    fun withdrawNeedsBalance() {
        startApp()
        assertEquals(3, (await(WithdrawRepository.getWithdrawPage()) as WithdrawData).products.size)
        assertEquals("余额不足", message(await(WithdrawRepository.submitWithdraw(1))))
        // Each finishTask adds 0.05, rounded to two decimals, so six calls reach exactly 0.3, the
        // cash of product 1.
        repeat(6) { await(TaskApi.finishTask(1, "x")) }
        assertEquals("提现申请已提交：0.3元", await(WithdrawRepository.submitWithdraw(1)))
        assertEquals(listOf(WithdrawRecord(1, 0.3, "审核中")), await(WithdrawRepository.getWithdrawRecords()))
    }
}

/*
 * Robolectric tests on the insert ad skip counter, its persistence and the reward video's answers,
 * built on AppTestBase's startApp, call, settle and results. shownInserts is cleared before each
 * test, so every test counts inserts from an empty list.
 */
package org.cocos2dx.javascript

import ad.FeedAdController
import android.os.Looper
import ad.RewardVideoAd
import app.insert.InsertAdManager
import com.android.base.helper.Pref
import com.pelritro.wuyouxiaoyuan.remote.model.VmConf
import org.cocos2dx.javascript.bridge.NativeCallCocosBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdsTest : AppTestBase() {

    @Before
    fun forgetInserts() = FeedAdController.shownInserts.clear()

    @Test
    fun insertAdShowsOnceTheSkipsReachTheThreshold() {
        startApp()
        // With the new-user flag off, two calls only raise the skip count to 2, and the third
        // shows an insert and resets it to 0.
        Pref.edit().putBoolean("isNewUser", false).commit()
        call("alertInsertAdNow")
        call("alertInsertAdNow")
        assertEquals(2, InsertAdManager.getInsertSkipCount())
        assertTrue(FeedAdController.shownInserts.isEmpty())
        call("alertInsertAdNow")
        assertEquals(listOf("insert"), FeedAdController.shownInserts)
        assertEquals(0, InsertAdManager.getInsertSkipCount())
        InsertAdManager.setInsertSkipCount(2)
        // With the count preset at 2 this call queues an insert; idle runs only what is due now,
        // so the 1000 ms flush waits until settle moves time past it.
        NativeCallCocosBridge.callNative("alertInsertAd", null, "later")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, FeedAdController.shownInserts.size)
        settle()
        assertEquals(2, FeedAdController.shownInserts.size)
    }

    @Test
    fun thresholdRules() {
        startApp()
        // The manager is asserted to need more than 6 skips here; in test mode 3 suffice while 1
        // does not, and a remembered config with showInsertAd false blocks the insert at any
        // count.
        InsertAdManager.setInsertSkipCount(6)
        assertFalse(InsertAdManager.shouldShowInsertAd())
        InsertAdManager.setInsertSkipCount(7)
        assertTrue(InsertAdManager.shouldShowInsertAd())
        assertFalse(InsertAdManager.isNewUser())
        InsertAdManager.setInsertSkipCount(1)
        Pref.edit().putBoolean("testMode", true).commit()
        assertFalse(InsertAdManager.shouldShowInsertAd())
        InsertAdManager.setInsertSkipCount(3)
        assertTrue(InsertAdManager.shouldShowInsertAd())
        VmConf(showInsertAd = false).remember()
        assertFalse(InsertAdManager.shouldShowInsertAd())
    }

    @Test
    fun countsPersistAcrossRestartsPerUser() {
        startApp()
        InsertAdManager.incrementInsertSkipCount()
        InsertAdManager.incrementVideoCount()
        InsertAdManager.setNewUser(false)
        // The second startApp has to keep the stored counts and the new-user flag; the
        // tokenExpired call then resets the skip count to 0.
        startApp()
        assertEquals(1, InsertAdManager.getInsertSkipCount())
        assertEquals(1, InsertAdManager.getVideoCount())
        assertFalse(InsertAdManager.isNewUser())
        call("tokenExpired")
        assertEquals(0, InsertAdManager.getInsertSkipCount())
    }

    @Test
    fun rewardVideoAnswersAfterTheVideo() {
        startApp()
        call("callNativeVideo", """{"origin":"farm"}""")
        RewardVideoAd.nextOutcome = RewardVideoAd.Outcome.FAIL
        call("callNativeVideoWithEcpm", "{}")
        VmConf(adGate = true).remember()
        RewardVideoAd.nextOutcome = RewardVideoAd.Outcome.FAIL
        call("callNativeVideo", "{}")
        RewardVideoAd.nextOutcome = RewardVideoAd.Outcome.COMPLETE
        // Each recorded callback is cut down to its name and code: the first video completes (0),
        // the failed one answers 1, and with ads gated the video answers 0 although FAIL was set.
        assertEquals(
            listOf("callNativeVideo\", 0", "callNativeVideoWithEcpm\", 1", "callNativeVideo\", 0"),
            results().map { it.substringAfter("(\"").removeSuffix(")") }
        )
    }
}

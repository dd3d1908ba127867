/*
 * Decides whether an interstitial ad may be shown, and queues ad controllers to show later. The
 * decision compares a per-user skip counter in Pref against a threshold from VmConf. That
 * threshold is raised by 5 while the user is flagged new, and forced to 3 in test mode. Queued
 * FeedAdController instances are shown in the order they were added when flushPendingInserts runs.
 * The object also keeps a video count and the new-user flag in Pref.
 */
package app.insert

import ad.FeedAdController
import com.android.base.helper.Pref
import com.pelritro.wuyouxiaoyuan.application.App
import com.pelritro.wuyouxiaoyuan.remote.model.VmConf
import common.TestMode

/**
 * 插页广告展示控制类
 */
object InsertAdManager {
    /**
     * Ads wait here in insertion order; flushPendingInserts drains them from the front.
     */
    private val pendingInserts = mutableListOf<FeedAdController>()


    /**
     * 对抗并发的同步锁。
     */
    private val lock = Any()

    /**
     * 添加广告。
     */
    fun addPendingInsert(insert: FeedAdController) {
        pendingInserts.add(insert)
    }

    /**
     * 展示广告，出栈
     */
    fun flushPendingInserts() {
        // Runs until the queue is empty. The ?. skips a null if the list emptied between the check
        // and the removal. Each controller is shown with showNow true and its own scene.
        while (pendingInserts.isNotEmpty()) {
            val insert = pendingInserts.removeFirstOrNull()
            insert?.showInsertAd(true, insert.insertScene())
        }
    }
    /**
     * 是否显示插页广告
     */
    fun shouldShowInsertAd():Boolean{
        if (!VmConf.rememberedNN().showInsertAd) return false  //插页广告关闭
        val insertSkip = getInsertSkipCount()
        val isNew = isNewUser()
        var skipTimes = VmConf.rememberedNN().insertSkipTimes
        if (isNew) {
            // Example: with insertSkipTimes 2, a new user needs 7 skips. Test mode overrides both
            // to 3.
            skipTimes += 5
        }
        skipTimes = if (TestMode.isTestMode())3 else skipTimes
        // Once a new user reaches the raised threshold, the flag is cleared, so later calls use
        // the base threshold only.
        if (isNew && insertSkip >= skipTimes) {
            setNewUser(false)
        }
        return insertSkip >= skipTimes
    }

    /**
     * 获取跳过次数
     */
    fun getInsertSkipCount(): Int {
        // The key includes the user id, so each account keeps its own count, starting at 0.
        return Pref.getInt("INSERT_SKIP-" + App.userId(), 0)
    }

    fun setInsertSkipCount(count: Int) {
        val key = "INSERT_SKIP-" + App.userId()
        synchronized(lock) {
            // commit writes synchronously, unlike the apply calls used for the video count and
            // new-user flag.
            Pref.edit().putInt(key, count).commit()
        }
    }

    /**
     * 递增插页跳过次数。
     */
    fun incrementInsertSkipCount() {
        val current = getInsertSkipCount()
        setInsertSkipCount(current + 1)
    }

    /**
     * 重置插页跳过次数
     */
    fun resetInsertSkipCount() {
        setInsertSkipCount(0)
    }

    /**
     * 递增视频局数
     */
    fun incrementVideoCount() {
        val current = getVideoCount()
        setVideoCount(current + 1)
    }

    /**
     * 重置视频局数
     */
    fun resetVideoCount() {
        setVideoCount(0)
    }

    fun getVideoCount(): Int {
        // This key has no user id, so the count is shared by all accounts on the device.
        return Pref.getInt("videoCount", 0)
    }

    fun setVideoCount(count: Int) {
        Pref.edit().putInt("videoCount", count).apply()
    }

    /**
     * 新用户标记
     */
    fun isNewUser(): Boolean {
        // The default is true, so a fresh install counts as new until shouldShowInsertAd clears
        // the flag.
        return Pref.getBoolean("isNewUser", true)
    }

    fun setNewUser(value: Boolean) {
        Pref.edit().putBoolean("isNewUser", value).apply()
    }

}

/*
 * The Cocos2d-x host activity: the stored agreed flag gates everything, and after it startGame
 * registers a user only when none is stored, then adds a bottom banner. Pages and overlays are
 * added over android.R.id.content, so the back key goes to the topmost one first and reaches the
 * script only when none is open. Requests and the token-expiry listener are held in disposable.
 * Insert ads defer to InsertAdManager's skip count, and a delayed flush is posted on the main
 * handler, which onDestroy empties.
 */
package org.cocos2dx.javascript

import ad.FeedAdController
import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import api.UserApi
import app.insert.InsertAdManager
import com.android.base.helper.Pref
import com.dreamlin.base.ui.BaseFragment
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.application.App
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayInstallAgreement
import com.pelritro.wuyouxiaoyuan.remote.model.VmAccessKey
import config.AdConfigs
import io.reactivex.rxjava3.disposables.CompositeDisposable
import observer.ApiObserver
import org.cocos2dx.javascript.bridge.ON_BACK_PRESSED
import org.cocos2dx.javascript.imp.AdImp
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import settings.AdSettings
import util.AppEvents

/**
 * The game's activity: asks for consent on first start, registers the user, and opens the pages
 * and overlays that the script asks for over the game view.
 */
class AppActivity : Cocos2dxActivity(), AdImp {

    /**
     * Public; onDestroy clears it, which disposes the token-expiry subscription and any pending
     * register call.
     */
    val disposable = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    private var banner: FeedAdController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so script calls routed through current reach this activity even while setup
        // runs.
        current = this
        // A TOKEN_EXPIRED event registers again whatever the stored id, unlike startGame, which
        // registers only when none is stored.
        disposable.add(AppEvents.subscribe("TOKEN_EXPIRED") { register() })
        if (Pref.getBoolean(AGREED, false)) {
            startGame()
        } else if (savedInstanceState == null) {
            open(OverlayInstallAgreement.create {
                // 0 stores the agreement and starts the game; any other code finishes the
                // activity.
                if (it == 0) {
                    Pref.edit().putBoolean(AGREED, true).apply()
                    startGame()
                } else {
                    finish()
                }
            })
        }
    }

    private fun startGame() {
        // An empty stored id means no registration yet; otherwise the stored user is kept.
        if (App.userId().isEmpty()) register()
        showBannerAd()
    }

    private fun register() {
        UserApi.register().subscribe(object : ApiObserver<VmAccessKey>(disposable) {
            override fun onSuccess(vm: VmAccessKey) = App.saveUser(vm)
        })
    }

    /** Adds the fragment over the game view; its close() removes it. */
    fun open(fragment: Fragment) {
        // commitNowAllowingStateLoss performs the add at once, even after state is saved, so
        // findFragmentById sees the new fragment right away.
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss()
    }

    override fun showBannerAd() {
        val container = FrameLayout(this)
        // -2 is WRAP_CONTENT for both sides; each call adds a new container at the bottom centre
        // of the game view.
        gameView.addView(container, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // The previous controller is destroyed before being replaced.
        banner?.destroy()
        banner = FeedAdController.create(this, "banner", 0, container, AdConfigs.feed(), AdSettings.width(), 50)
            .apply { load() }
    }

    /** Counts a skip under the threshold; at it, queues an insert ad, shown now or after a delay. */
    override fun showInsertAd(showNow: Boolean) {
        if (!InsertAdManager.shouldShowInsertAd()) {
            InsertAdManager.incrementInsertSkipCount()
            return
        }
        // The count restarts at zero as soon as an insert is queued, before it is shown.
        InsertAdManager.resetInsertSkipCount()
        InsertAdManager.addPendingInsert(
            FeedAdController.create(this, "insert", 0, null, AdConfigs.feed(), AdSettings.width(), AdSettings.height())
        )
        if (showNow) {
            InsertAdManager.flushPendingInserts()
        } else {
            // Delayed by INSERT_DELAY, 1000 ms, on the main handler; onDestroy removes it if the
            // activity goes first.
            handler.postDelayed({ InsertAdManager.flushPendingInserts() }, INSERT_DELAY)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With nothing added over the game, this is null, and the press goes to the script.
        val top = fragmentManager.findFragmentById(android.R.id.content)
        if (top is BaseFragment<*>) {
            // What the top overlay's × or the page's 返回 does; an overlay with neither stays.
            top.view?.let { it.findViewById<View>(R.id.ivClose) ?: it.findViewById(R.id.tvBack) }?.performClick()
        } else {
            // evalString has to run on the GL thread; the event name is quoted as a string inside
            // the JavaScript call.
            runOnGLThread { Cocos2dxJavascriptJavaBridge.evalString("window.onNativeEvent(\"$ON_BACK_PRESSED\")") }
        }
    }

    override fun onDestroy() {
        // Keeps a delayed insert flush from running after destroy.
        handler.removeCallbacksAndMessages(null)
        banner?.destroy()
        disposable.clear()
        // Clears current only if no newer activity has replaced it, so a re-created activity that
        // set itself in onCreate before this onDestroy keeps its reference.
        if (current === this) current = null
        super.onDestroy()
    }

    companion object {
        private const val AGREED = "agreed"
        private const val INSERT_DELAY = 1000L

        /** The running activity, for the script's calls. */
        var current: AppActivity? = null
            private set
    }
}

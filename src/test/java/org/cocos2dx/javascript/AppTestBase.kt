package org.cocos2dx.javascript

import android.app.Fragment
import android.os.Looper
import android.view.View
import com.android.base.helper.Pref
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.application.App
import config.ClickGuard
import gameserver.GameServer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.cocos2dx.javascript.bridge.NativeCallCocosBridge
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.BindException
import java.net.URI
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the app as it runs for a user: AppActivity, the script's calls through the bridge, and the
 * game server's stand-in on the hosts' setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var activity: AppActivity
    lateinit var controller: ActivityController<AppActivity>

    @Before
    fun startServer() {
        RxJavaPlugins.setScheduleHandler { task ->
            busy.incrementAndGet()
            Runnable {
                try {
                    task.run()
                } finally {
                    busy.decrementAndGet()
                }
            }
        }
        Cocos2dxJavascriptJavaBridge.evaluated.clear()
        // The clock starts over in each test, but the click filter's last click does not.
        ClickGuard::class.java.getDeclaredField("last").run {
            isAccessible = true
            setLong(null, -500L)
        }
        try {
            server = server ?: GameServer(URI(App.instance.getString(R.string.app_host)).port).start()
        } catch (e: BindException) {
            // another sandbox's server already answers on the port
        }
    }

    /** Starts the activity, with consent given unless said; a new user registers. */
    fun startApp(agreed: Boolean = true): AppActivity {
        if (agreed) Pref.edit().putBoolean("agreed", true).commit()
        controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        activity = controller.get()
        settle()
        return activity
    }

    /**
     * Lets the main looper run and the clock move on past the click filter, then waits while
     * requests are on their way (at most 10 s).
     */
    fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
            Thread.sleep(2)
        }
        var waited = 0
        while (busy.get() > 0 && waited++ < 2000) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A script call as the engine passes it; its callback id is the name. */
    fun call(name: String, json: String? = null) {
        NativeCallCocosBridge.callNative(name, json, name)
        settle()
    }

    fun results(): List<String> = Cocos2dxJavascriptJavaBridge.evaluated

    fun top(): Fragment? = activity.fragmentManager.findFragmentById(android.R.id.content)

    fun view(id: Int): View = top()!!.view!!.findViewById(id)!!

    fun tap(id: Int) {
        view(id).performClick()
        settle()
    }

    /** The value or error an API call answers with. */
    fun <T : Any> await(call: Observable<T>): Any {
        var answer: Any? = null
        call.subscribe({ answer = it }, { answer = it })
        repeat(1000) {
            if (answer == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
        return answer!!
    }

    fun back() {
        activity.onBackPressed()
        settle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    companion object {
        private var server: GameServer? = null

        /** Rx tasks scheduled and not yet run: requests and their answers to the main looper. */
        private val busy = AtomicInteger()
    }
}

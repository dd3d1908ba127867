/*
 * A JUnit test that also runs as a program: main runs it through JUnitCore and exits with 0 or 1.
 * run starts GameServer on the port of the app_host string, builds AppActivity and reads standard
 * input until it ends. Each command is dispatched, then the main looper is advanced, and the
 * newest toast and the top fragment's visible texts are printed. Script calls get the callback ids
 * cb1, cb2 and so on, and restart finishes the old activity before building a new one.
 */
package org.cocos2dx.javascript

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.remote.model.VmConf
import gameserver.GameServer
import org.cocos2dx.javascript.bridge.NativeCallCocosBridge
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start: AppActivity under Robolectric (the app's host here) beside the game server's
 * stand-in, with standard input playing the script's part. A line is a script call
 * `name {json}`, `now name {json}` for the calls answered at once, `back`, `tap <view id> [n]`
 * (or its text; n: the n-th link of a text), `type <view id> <text>` into a field, `restart`, or
 * `conf {json}` for the remembered remote config.
 */
@RunWith(RobolectricTestRunner::class)
class ScriptConsole {
    private var activity: AppActivity? = null
    /**
     * The last toast seen by report, compared by identity so that the same toast is printed only
     * once.
     */
    private var lastToast: Any? = null

    @Test
    fun run() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val server = GameServer(URI(app.getString(R.string.app_host)).port).start()
        start()
        var id = 0
        // readLine returns null at the end of input, which ends the sequence; blank lines are
        // skipped.
        generateSequence(::readLine).map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
            println("> $line")
            val name = line.substringBefore(' ')
            // Everything after the first space, or empty when the line holds only the command.
            val rest = line.substringAfter(' ', "").trim()
            when (name) {
                "back" -> activity?.onBackPressed()
                "tap" -> tap(rest.substringBefore(' '), rest.substringAfter(' ', "").toIntOrNull())
                "type" -> (find(rest.substringBefore(' ')) as? TextView)?.text = rest.substringAfter(' ', "")
                "restart" -> start()
                "conf" -> Gson().fromJson(rest, VmConf::class.java).remember()
                "now" -> println("<- " + NativeCallCocosBridge.callNativeImmediately(
                    rest.substringBefore(' '), rest.substringAfter(' ', "")))
                else -> NativeCallCocosBridge.callNative(name, rest, "cb${++id}")
            }
            // Every command is followed by settling and a report, so delayed work such as the
            // insert flush gets a chance to run and show.
            settle()
            report()
        }
        server.stop()
    }

    private fun start() {
        // On restart the old activity is finished first; on the first start activity is null and
        // nothing happens.
        activity?.finish()
        settle()
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        settle()
        report()
    }

    /**
     * 40 rounds of 30 ms of looper time make 1.2 s, past the 1000 ms insert delay; the real 15 ms
     * sleeps give io threads time to post their answers back.
     */
    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
        Thread.sleep(15)
    }

    private fun topView(): View? =
        activity?.fragmentManager?.findFragmentById(android.R.id.content)?.view

    /** The top page's view with that id, else the first whose text holds the name. */
    private fun find(name: String): View? {
        val act = activity ?: return null
        val root = topView() ?: return null
        // getIdentifier returns 0 for an unknown id name, and the text search is used then.
        val id = act.resources.getIdentifier(name, "id", act.packageName)
        return if (id != 0) root.findViewById(id)
        else ArrayList<View>().also { root.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
    }

    private fun tap(idName: String, link: Int?) {
        val view = find(idName)
        when {
            view == null -> println("no view $idName on top")
            // n counts from 1, and the view's text has to be Spanned for the cast to hold.
            link != null && view is TextView ->
                (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java)[link - 1].onClick(view)
            else -> view.performClick()
        }
    }

    private fun report() {
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast !== lastToast) println("[toast] " + ShadowToast.getTextOfLatestToast())
        lastToast = toast
        val act = activity
        // A finished or finishing activity ends the report before the top fragment is read.
        if (act == null || act.isFinishing) {
            println("[app] finished")
            return
        }
        val top = act.fragmentManager.findFragmentById(android.R.id.content)
        val texts = mutableListOf<String>()
        top?.view?.let { collect(it, texts) }
        // game is printed when no fragment covers the game view.
        println("[top] " + (top?.javaClass?.simpleName ?: "game") + texts.joinToString("") { " | $it" })
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) texts += view.text.toString().replace("\n", " ")
            is WebView -> texts += "page " + shadowOf(view).lastLoadedUrl
            is ViewGroup -> for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(ScriptConsole::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

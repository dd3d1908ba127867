/*
 * Follows the app's start and its dispatching of calls. A first start asks for consent and
 * registers after agreeing, then loads one banner ad. The tests also cover script calls and
 * immediate calls through the bridge, the back key, and registering again when the token expires.
 * banners counts the window's views whose text is 广告, the text FeedAdController's ad view carries.
 */
package org.cocos2dx.javascript

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.text.Spanned
import android.text.style.ClickableSpan
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.application.App
import com.pelritro.wuyouxiaoyuan.game.fragment.web.WebFragment
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayInstallAgreement
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayReward
import com.pelritro.wuyouxiaoyuan.remote.model.VmConf
import org.cocos2dx.javascript.bridge.NativeCallCocosBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {

    @Test
    fun firstStartAsksConsentThenRegisters() {
        startApp(agreed = false)
        assertTrue(top() is OverlayInstallAgreement)
        tap(R.id.btnAgree)
        assertNull(top())
        // Agreeing is what registers the user.
        assertTrue(App.userId().isNotEmpty())
        assertEquals(1, banners())
    }

    private fun banners() = ArrayList<View>().also {
        activity.window.decorView.findViewsWithText(it, "广告", View.FIND_VIEWS_WITH_TEXT)
    }.size

    @Test
    fun disagreeEndsTheActivity() {
        startApp(agreed = false)
        tap(R.id.tvDisagree)
        assertTrue(activity.isFinishing)
        // Disagreeing finishes the activity before any user is registered.
        assertEquals("", App.userId())
    }

    private fun link(n: Int): String {
        val tips = view(R.id.tvTips) as TextView
        (tips.text as Spanned).getSpans(0, tips.length(), ClickableSpan::class.java)[n].onClick(tips)
        settle()
        return shadowOf(view(R.id.webView) as WebView).lastLoadedUrl
    }

    @Test
    fun consentLinksOpenTheAgreements() {
        startApp(agreed = false)
        assertTrue(link(0).endsWith("/agreement.html"))
        assertTrue(top() is WebFragment)
        back()
        VmConf(adGate = true).remember()
        assertTrue(link(1).endsWith("/privacy.html"))
        // With the ad gate on, the privacy link still opens a page, titled 隐私政策.
        assertEquals("隐私政策", (view(R.id.tvTitle) as TextView).text.toString())
    }

    @Test
    fun secondStartGoesStraightToTheGame() {
        startApp()
        val user = App.userId()
        // The second start in the same test keeps the stored consent and user, so no overlay shows
        // and no new user registers.
        startApp()
        assertNull(top())
        assertEquals(user, App.userId())
        assertEquals(1, banners())
    }

    @Test
    fun scriptCallsReachTheHandlerAndAnswer() {
        startApp()
        call("noSuchCall", "{}")
        // An unknown call opens nothing.
        assertNull(top())
        NativeCallCocosBridge.callNative("navigateProfit", null, "a")
        NativeCallCocosBridge.callNative("navigateExchangeRecord", null, "b")
        settle()
        // Of the two calls made without settling between them, the profit page is the one shown.
        // One back then leaves nothing open.
        assertTrue(shadowOf(view(R.id.webView) as WebView).lastLoadedUrl.endsWith("/profit.html"))
        back()
        assertNull(top())
        call("popupReward", """{"type":1,"reward":50}""")
        tap(R.id.tvConfirm)
        // Neither the unknown call nor the two page calls answered the script. Only popupReward
        // did.
        assertEquals(listOf("window.onNativeCallback(\"popupReward\", 0)"), results())
    }

    @Test
    fun immediateCallsAnswerAtOnce() {
        startApp()
        val info = NativeCallCocosBridge.callNativeImmediately("listDeviceInfo", null)
        assertTrue(info.contains("\"packageName\":\"com.pelritro.wuyouxiaoyuan\""))
        val sign = NativeCallCocosBridge.callNativeImmediately("getSign", null)
        // 86 Base64 characters plus "==" make 88, which decode to 64 bytes.
        assertTrue(sign.matches(Regex("""\{"sign":"[A-Za-z0-9+/]{86}=="\}""")))
        // An unknown immediate call answers with an empty string.
        assertEquals("", NativeCallCocosBridge.callNativeImmediately("noSuchCall", "{}"))
    }

    @Test
    fun backDoesWhatTheTopOverlaysCloseDoesElseTellsTheScript() {
        startApp(agreed = false)
        back()
        // Back on the consent overlay finishes the activity.
        assertTrue(activity.isFinishing)
        startApp()
        call("popGuests", """{"guests":3,"lave":2}""")
        back()
        // Back on popGuests does what its close does: it answers 1 and closes.
        assertNull(top())
        call("popupReward", "{}")
        back()
        // Back leaves popupReward open.
        assertTrue(top() is OverlayReward)
        tap(R.id.tvConfirm)
        back()
        // With nothing open, back goes to the script as an onBackPressed event.
        assertEquals(listOf("window.onNativeCallback(\"popGuests\", 1)", "window.onNativeCallback(\"popupReward\", 0)",
            "window.onNativeEvent(\"onBackPressed\")"), results())
    }

    @Test
    fun tokenExpiredRegistersAgain() {
        startApp()
        val user = App.userId()
        call("tokenExpired")
        // An expired token makes the app register a new user with a different id.
        assertTrue(App.userId().isNotEmpty() && App.userId() != user)
    }
}

package org.cocos2dx.javascript

import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.application.App
import com.pelritro.wuyouxiaoyuan.game.overlay.OverlayInstallAgreement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestBase() {

    @Test
    fun firstStartAsksConsentThenRegisters() {
        startApp(agreed = false)
        assertTrue(top() is OverlayInstallAgreement)
        tap(R.id.btnAgree)
        assertEquals(null, top())
        assertTrue(App.userId().isNotEmpty())
    }
}

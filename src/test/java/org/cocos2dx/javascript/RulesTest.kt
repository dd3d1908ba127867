/*
 * Checks three helpers on their own: ParamsBuilder dropping null values, ClickGuard's 500 ms
 * window on the Robolectric clock, and RsaEncryptor encrypting with a Base64-encoded public key.
 */
package org.cocos2dx.javascript

import android.os.SystemClock
import android.util.Base64
import app.crypto.RsaEncryptor
import common.ParamsBuilder
import config.ClickGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.KeyPairGenerator
import javax.crypto.Cipher

/** The shared helpers that requests, taps and the sign rest on. */
class RulesTest : AppTestBase() {

    @Test
    fun paramsLeaveOutNulls() {
        val params = ParamsBuilder.instance().put("id", null).put("page", 1).params()
        assertEquals(mapOf("page" to 1), params)
    }

    @Test
    fun clickFilterDropsAQuickRepeat() {
        // AppTestBase sets the last click to -500, so the first click at clock 0 passes and opens
        // the window.
        assertFalse(ClickGuard.isBlocked())
        assertTrue(ClickGuard.isBlocked())
        SystemClock.sleep(499)
        assertTrue(ClickGuard.isBlocked())
        SystemClock.sleep(1)
        // Blocked at 0 and 499 ms, passing again at exactly 500 ms.
        assertFalse(ClickGuard.isBlocked())
    }

    @Test
    fun rsaEncryptsWithTheGivenKey() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val key = RsaEncryptor.parsePublicKey(Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP))
        val secret = Base64.decode(RsaEncryptor.encryptWithKey("ecpm 1500", key), Base64.NO_WRAP)
        // Decrypting with the private key under PKCS1 padding gets the text back, so
        // encryptWithKey gives Base64 of RSA ciphertext.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, pair.private) }
        assertEquals("ecpm 1500", String(cipher.doFinal(secret)))
    }
}

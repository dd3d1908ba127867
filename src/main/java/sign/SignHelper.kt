package sign

import app.crypto.RsaEncryptor
import com.pelritro.wuyouxiaoyuan.application.App

/**
 * The "sign" a protected request carries: the user id and the time, RSA-encrypted.
 */
object SignHelper {
    fun sign(): String = RsaEncryptor.encrypt(App.userId() + "-" + System.currentTimeMillis())
}

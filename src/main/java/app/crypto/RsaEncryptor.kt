/*
 * Encrypts text with RSA under a public key and returns the result as Base64. encrypt parses a
 * fixed Base64 key through parsePublicKey, then hands it to encryptWithKey, which UTF-8 encodes
 * the text, applies PKCS#1 v1.5 padding and Base64-encodes the ciphertext without line breaks.
 */
package app.crypto

import android.util.Base64
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaEncryptor {

    @JvmField
    val utf8Charset: Charset = Charset.forName("UTF-8")

    @Throws(Exception::class)
    fun encrypt(data: String): String {
        val base64PublicKey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIvrbMM3mHUceVQlJwTwsZIvBmA6iN5SuqQu01VSpK8wO7pjVwNi/8N78a2xNcs9VsIId3J0+VUW9CwLWHMWKRECAwEAAQ=="

        // 转换为公钥对象
        val publicKey = parsePublicKey(base64PublicKey)

        // 使用公钥进行加密
        return encryptWithKey(data, publicKey)
    }

    @Throws(Exception::class)
    fun encryptWithKey(plainText: String, publicKey: PublicKey?): String {
        // 使用RSA算法进行加密
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        val plainTextBytes = plainText.toByteArray(StandardCharsets.UTF_8)
        // PKCS#1 v1.5 padding uses 11 bytes, so the UTF-8 input must be at most the key's byte
        // length minus 11, or doFinal throws.
        val encryptedBytes = cipher.doFinal(plainTextBytes)

        // 将加密结果转换为Base64编码字符串
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    @Throws(Exception::class)
    fun parsePublicKey(pubStr: String): PublicKey {
        // The string must be a Base64 X.509 SubjectPublicKeyInfo; malformed input throws from
        // decode or generatePublic.
        val decode = Base64.decode(pubStr, Base64.NO_WRAP)
        return KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(decode))
    }
}

package device

import android.os.Build

/**
 * Stand-in for the fingerprint SDK: a digest of the device's build fields.
 */
object BlackBox {
    val value: String
        get() = Integer.toHexString("${Build.BRAND}|${Build.MODEL}|${Build.FINGERPRINT}".hashCode())
}

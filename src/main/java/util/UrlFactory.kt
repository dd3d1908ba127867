/*
 * A page address is the h5_host string with the page name appended directly, so the host has to
 * end with its own separator; Builder adds query parameters, which Uri encodes.
 */
package util

import android.net.Uri
import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.application.App

/**
 * Addresses of the H5 pages, on the h5_host setting.
 */
object UrlFactory {
    fun url(page: String): String = App.instance.getString(R.string.h5_host) + page

    fun builder(page: String) = Builder(url(page))

    class Builder(url: String) {
        private val uri = Uri.parse(url).buildUpon()

        fun put(key: String, value: String): Builder {
            uri.appendQueryParameter(key, value)
            return this
        }

        fun build(): String = uri.build().toString()
    }
}

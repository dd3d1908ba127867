/*
 * Builds one shared Retrofit client against the app_host string resource, with Gson conversion and
 * RxJava3 call adapters, and makes typed services from it. It also joins a path onto either the
 * app_host or the bp_host setting.
 */
package api

import com.pelritro.wuyouxiaoyuan.R
import com.pelritro.wuyouxiaoyuan.application.App
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit for every API object; the hosts are the app_host and bp_host settings.
 */
open class BaseApi {

    fun <T> getService(cls: Class<T>): T = retrofit.create(cls)

    fun url(path: String): String = appUrl(path)

    companion object {
        // Lazy, so App.instance is read only after Application.onCreate has set it.
        private val retrofit: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(App.instance.getString(R.string.app_host))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
        }

        fun appUrl(path: String): String = App.instance.getString(R.string.app_host) + path

        fun bpUrl(path: String): String = App.instance.getString(R.string.bp_host) + path
    }
}

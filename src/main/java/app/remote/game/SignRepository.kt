/*
 * Loads the sign page and claims its cash, both as RxJava Observables. Each call sends
 * CommonParams headers and ParamsBuilder query values, unwraps the BaseResponse with
 * ResponseMapper and applies SchedulerHelper. The claim adds the productId it is given to the
 * query.
 */
package app.remote.game

import io.reactivex.rxjava3.core.Observable
import api.BaseApi
import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.game.model.SignData
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import rx.SchedulerHelper
import common.CommonParams
import common.ParamsBuilder
import common.ResponseMapper

object SignRepository : BaseApi() {
    @JvmSuppressWildcards
    interface SignService {
        @GET
        fun fetchSignPage(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<SignData>>

        @GET
        fun claimSignCash(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<Any>>
    }

    /**
     * The request carries no values besides the ParamsBuilder defaults.
     */
    fun getSignPage(): Observable<SignData> {
        return getService(SignService::class.java).fetchSignPage(
            url("shua-wyxy/active/page"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * productId is nullable and is passed to ParamsBuilder as is.
     */
    fun claimSignCash(productId: Int?): Observable<Any> {
        val params = ParamsBuilder.instance().apply {
            put("productId", productId)
        }.params()
        return getService(SignService::class.java).claimSignCash(
            url("shua-wyxy/active/cash"),
            CommonParams.build(),
            params
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }
}

/*
 * Lists withdraw records, loads the withdraw page and submits a withdrawal through three Retrofit
 * GET calls. Each wraps the response in ResponseMapper and SchedulerHelper. Only submitWithdraw
 * adds a SignHelper.sign() value to its headers and a productId to its query. The other two send
 * the plain CommonParams headers and ParamsBuilder defaults.
 */
package app.remote.game

import io.reactivex.rxjava3.core.Observable
import api.BaseApi
import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.game.model.WithdrawData
import com.pelritro.wuyouxiaoyuan.game.model.WithdrawRecord
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import rx.SchedulerHelper
import common.CommonParams
import common.ParamsBuilder
import common.ResponseMapper
import sign.SignHelper

object WithdrawRepository : BaseApi() {
    @JvmSuppressWildcards
    interface WithdrawService {
        @GET
        fun fetchWithdrawRecords(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<List<WithdrawRecord>>>

        @GET
        fun fetchWithdrawPage(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<WithdrawData>>
        @GET
        fun submitWithdraw(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<Any>>

    }

    /**
     * Emits the record list that ResponseMapper unwraps from the BaseResponse.
     */
    fun getWithdrawRecords(): Observable<List<WithdrawRecord>> {
        return getService(WithdrawService::class.java).fetchWithdrawRecords(
            url("shua-wyxy/cooperation/cash/record"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }
    /**
     * Same pattern with the page path, giving a WithdrawData.
     */
    fun getWithdrawPage(): Observable<WithdrawData> {
        return getService(WithdrawService::class.java).fetchWithdrawPage(
            url("shua-wyxy/cooperation/cash/page"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }
    /**
     * The payload is Any, so subscribers learn only success or error.
     */
    fun submitWithdraw(productId: Int?): Observable<Any> {
        // The headers are kept in a local so they can be changed before sending. The assignment
        // below means CommonParams.build() returns a mutable map.
        val headers = CommonParams.build()
        // The sign is set on the map from CommonParams.build() before the call, so it travels
        // with this request.
        headers["sign"] = SignHelper.sign()
        val params = ParamsBuilder.instance().apply {
            put("productId", productId)
        }.params()
        return getService(WithdrawService::class.java).submitWithdraw(
            url("shua-wyxy/cooperation/cash"),
            headers,
            params
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }
}

/*
 * Wraps the friend and cooperation endpoints as Observables. Each public method builds a full
 * address with BaseApi.appUrl, a header map from CommonParams.build() and a query map from
 * ParamsBuilder, then calls the matching FriendService method. Replies wrapped in BaseResponse are
 * unwrapped by map(ResponseMapper()), so callers receive the model itself. fetchBinding has no
 * wrapper and skips that step. Every chain ends with compose(SchedulerHelper.schedulerHelper()),
 * which keeps the element type unchanged.
 */
package api

import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.remote.model.VmApprentice
import com.pelritro.wuyouxiaoyuan.remote.model.VmCooperRecord
import com.pelritro.wuyouxiaoyuan.remote.model.VmDiscipleBean
import com.pelritro.wuyouxiaoyuan.remote.model.VmProfitModel
import com.pelritro.wuyouxiaoyuan.remote.model.VmResultString

import java.util.ArrayList

import io.reactivex.rxjava3.core.Observable

import common.CommonParams

import common.ParamsBuilder
import common.ResponseMapper

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

import rx.SchedulerHelper

import sign.SignHelper

/**
 * api，好友
 */
object FriendApi : BaseApi() {
    /**
     * 获取我的徒弟们的数据
     * @param pageIndex     页码
     * @param pageSize      页大小
     * @param status        状态
     */
    fun listApprentices(pageIndex: Int, pageSize: Int, status: Int): Observable<VmApprentice> {
        // The three arguments go out as query parameters under the keys pageIndex, pageSize and
        // status. For example, (1, 20, 0) sends pageIndex=1, pageSize=20 and status=0 to the
        // myPrenticeList address.
        return service.fetchApprentices(
            BaseApi.appUrl("shua-wyxy/friend/myPrenticeList"),
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .put("status", status)
                .params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 绑定师傅
     * @param masterId  师傅ID
     */
    fun bindMaster(masterId: String): Observable<VmResultString> {
        // Unlike the other calls, the header map gets an extra sign entry from SignHelper.sign(),
        // put through apply on the map CommonParams.build() returns. The reply type has no
        // BaseResponse wrapper, so there is no ResponseMapper step.
        return service.fetchBinding(
            BaseApi.appUrl("shua-wyxy/friend/bound"),
            CommonParams.build().apply { put("sign", SignHelper.sign()) },
            ParamsBuilder.instance()
                .put("masterId", masterId)
                .params()
        ).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 获取我的徒弟数据
     * @param pageIndex     页码
     * @param pageSize      页大小
     */
    fun listDisciples(pageIndex: Int, pageSize: Int): Observable<ArrayList<VmDiscipleBean>> {
        // Uses the same paging pair as listApprentices but without status. The
        // ArrayList<VmDiscipleBean> reaches the caller after ResponseMapper strips the
        // BaseResponse.
        return service.fetchDisciples(
            BaseApi.appUrl("shua-wyxy/friend/myDiscipleList"),
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 我的合作列表
     * @param index     起始页
     * @param pageSize  页大小
     */
    fun listCooperRecords(index: Int, pageSize: Int): Observable<ArrayList<VmCooperRecord>> {
        // The page argument is sent under the key index, not pageIndex, so the server receives
        // index and pageSize.
        return service.fetchCooperRecords(
            BaseApi.appUrl("shua-wyxy/cooperation/record"),
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("index", index)
                .put("pageSize", pageSize)
                .params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 请求合作收益数据
     */
    fun loadProfitData(): Observable<VmProfitModel> {
        // Nothing is put into the builder before params(), so the query holds only what
        // ParamsBuilder adds by itself, if anything.
        return service.fetchProfitData(
            BaseApi.appUrl("shua-wyxy/cooperation/data"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /*******************************************************************************************************************************
     * 接口部分                                                                                                                    *
     ******************************************************************************************************************************/
    private val service: FriendService
        get() = getService(FriendService::class.java)

    @JvmSuppressWildcards
    interface FriendService {
        // A bare @GET plus @Url means the whole address comes from the url argument. @HeaderMap
        // sends each commonParams entry as a request header, and @QueryMap appends params to the
        // query string.
        @GET
        fun fetchProfitData(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                            @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmProfitModel>>

        @GET
        fun fetchApprentices(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                             @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmApprentice>>

        // Declared as Observable<VmResultString> rather than BaseResponse, so the converter parses
        // the body straight into VmResultString.
        @GET
        fun fetchBinding(@Url url: String, @HeaderMap commonParams: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<VmResultString>

        @GET
        fun fetchDisciples(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                           @QueryMap params: Map<String, Any>): Observable<BaseResponse<ArrayList<VmDiscipleBean>>>

        @GET
        fun fetchCooperRecords(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                               @QueryMap params: Map<String, Any>): Observable<BaseResponse<ArrayList<VmCooperRecord>>>
    }
}

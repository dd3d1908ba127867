/*
 * Exposes the active-page, yesterday-cash, schedule and active-cash server calls as RxJava
 * Observables. Each method gets the Retrofit service from BaseApi.getService and passes a path
 * through url(). It sends CommonParams.build() as headers and ParamsBuilder params as the query.
 * ResponseMapper unwraps the BaseResponse to its payload, and SchedulerHelper sets the threads.
 * Nothing is cached; each subscription makes a fresh request.
 */
package app.remote.game

import io.reactivex.rxjava3.core.Observable
import api.BaseApi
import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.game.model.ActivePageData
import com.pelritro.wuyouxiaoyuan.game.model.YesterdayData
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import rx.SchedulerHelper
import common.ParamsBuilder
import common.ResponseMapper
import common.CommonParams

object ActiveRepository : BaseApi() {
    /**
     * Keeps the Map<String, Any> parameters free of Java wildcard types in the generated
     * signatures, which Retrofit reads by reflection.
     */
    @JvmSuppressWildcards
    interface ActiveService {
        @GET
        fun getActivePage(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<ActivePageData>>

        @GET
        fun getYesterdayCash(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<YesterdayData>>

        @GET
        fun addActiveSchedule(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<Any>>
    }

    /**
     * No extra query values; only what ParamsBuilder.instance() supplies by itself.
     */
    fun getActivePage(): Observable<ActivePageData> {
        return getService(ActiveService::class.java).getActivePage(
            url("shua-wyxy/active/weal/page"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    fun getYesterdayCash(): Observable<YesterdayData> {
        return getService(ActiveService::class.java).getYesterdayCash(
            url("shua-wyxy/last/cash/detail"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * The payload type is Any, so callers can only react to success or error.
     */
    fun addActiveSchedule(): Observable<Any> {
        return getService(ActiveService::class.java).addActiveSchedule(
            url("shua-wyxy/add/active/schel"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    fun claimActiveCash(id: Int?): Observable<Any> {
        val params = ParamsBuilder.instance().apply {
            put("id", id)
        }.params()
        return getService(ActiveService::class.java).addActiveSchedule(
            url("shua-wyxy/active/weal/cash"),
            CommonParams.build(),
            params
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }
}

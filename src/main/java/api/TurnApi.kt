/*
 * Fetches the wheel data in a single call. TurnApi builds the appUrl address, the common headers
 * and a ParamsBuilder map with no entries put. TurnService posts them as a form, and
 * ResponseMapper unwraps BaseResponse<VmWheelData> into VmWheelData for the caller.
 */
package api

import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.remote.model.VmWheelData

import io.reactivex.rxjava3.core.Observable

import common.CommonParams

import common.ParamsBuilder
import common.ResponseMapper

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

import rx.SchedulerHelper

/**
 * api，转盘
 */
object TurnApi : BaseApi() {

  /**
   * 获取转盘数据
   */
  fun getWheelData(): Observable<VmWheelData> {
    // No entries are put into the builder, so the form body holds only what params() yields by
    // itself.
    return service.fetchWheelData(
      BaseApi.appUrl("shua-wyxy/turn/data"),
      CommonParams.build(),
      ParamsBuilder.instance().params()
    ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
  }

  /*******************************************************************************************************************************
   * 接口部分                                                                                                                    *
   ******************************************************************************************************************************/
  private val service: TurnService
    get() = getService(TurnService::class.java)

  /**
   * Needed so Retrofit sees Map<String, Object> rather than a wildcard type for the two map
   * parameters.
   */
  @JvmSuppressWildcards
  interface TurnService {
    // @FieldMap is only accepted with @FormUrlEncoded. Here params becomes a form-encoded body,
    // while commonParams still go out as headers.
    @FormUrlEncoded
    @POST
    fun fetchWheelData(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                       @FieldMap params: Map<String, Any>): Observable<BaseResponse<VmWheelData>>

  }
}

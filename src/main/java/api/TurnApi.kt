package api

import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.remote.model.VmWheelData

import io.reactivex.rxjava3.core.Observable

import common.CommonParams

import common.ParamsBuilder as Params
import common.ResponseMapper

import nb.d_2
import nb.e_2
import nb.j_2
import nb.n_2
import nb.w_2

import rx.SchedulerHelper as RxUtil

/**
 * api，转盘
 */
object TurnApi : BaseApi() {

  /**
   * 获取转盘数据
   */
  fun getWheelData(): Observable<VmWheelData> {
    // fetchWheelData returns BaseResponse<VmWheelData>, so ResponseMapper stays in the chain to
    // hand out the bare VmWheelData. Only the common parameters carry values; the other map is
    // empty.
    return service.fetchWheelData(
      BaseApi.appUrl("shua-wyxy/turn/data"),
      CommonParams.build(),
      Params.instance().params()
    ).map(ResponseMapper()).compose(RxUtil.schedulerHelper())
  }

  /*******************************************************************************************************************************
   * 接口部分                                                                                                                    *
   ******************************************************************************************************************************/
  private val service: TurnService
    get() = getService(TurnService::class.java)

  @JvmSuppressWildcards
  interface TurnService {
    @e_2
    @n_2
    fun fetchWheelData(@w_2 url: String, @j_2 commonParams: Map<String, Any>,
                       @d_2 params: Map<String, Any>): Observable<BaseResponse<VmWheelData>>

  }
}

package app.remote.game

import io.reactivex.rxjava3.core.Observable
import api.BaseApi
import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.game.model.VmAddress
import nb.f_2
import nb.j_2
import nb.n_2
import nb.t_2
import nb.w_2
import rx.SchedulerHelper
import common.CommonParams
import common.ParamsBuilder
import common.ResponseMapper

/**
 * Reads and saves the user's address record with the shared headers.
 */
object AddressRepository : BaseApi() {
    @JvmSuppressWildcards
    interface AddressService {
        @f_2
        fun fetchAddress(
            @w_2 url: String,
            @j_2 headers: Map<String, Any>,
            @t_2 params: Map<String, Any>
        ): Observable<BaseResponse<VmAddress>>

        @n_2
        fun postAddress(
            @w_2 url: String,
            @j_2 headers: Map<String, Any>,
            @t_2 params: Map<String, Any>
        ): Observable<BaseResponse<Boolean>>
    }

    fun getAddress(): Observable<VmAddress> {
        return getService(AddressService::class.java).fetchAddress(
            url("shua-wyxy/get/user/address"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    fun saveAddress(
        vmAddress: VmAddress,
    ): Observable<Boolean> {
        // Each of the six address fields is sent as its own param. The reply carries only a
        // Boolean.
        val params = ParamsBuilder.instance().apply {
            put("name", vmAddress.name)
            put("phone", vmAddress.phone)
            put("province", vmAddress.province)
            put("city", vmAddress.city)
            put("county", vmAddress.county)
            put("detail", vmAddress.detail)
        }.params()
        return getService(AddressService::class.java).postAddress(
            url("shua-wyxy/insert/user/address"),
            CommonParams.build(),
            params
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }


}

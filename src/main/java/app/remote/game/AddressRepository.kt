/*
 * Reads and saves the user's address through two Retrofit calls wrapped as Observables. Both
 * methods send CommonParams headers and ParamsBuilder query values. The BaseResponse is unwrapped
 * with ResponseMapper, and SchedulerHelper sets the threads. saveAddress copies the six VmAddress
 * fields one by one into the params.
 */
package app.remote.game

import io.reactivex.rxjava3.core.Observable
import api.BaseApi
import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.game.model.VmAddress
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import rx.SchedulerHelper
import common.CommonParams
import common.ParamsBuilder
import common.ResponseMapper

object AddressRepository : BaseApi() {
    @JvmSuppressWildcards
    interface AddressService {
        @GET
        fun fetchAddress(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<VmAddress>>

        @POST
        fun postAddress(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<Boolean>>
    }

    fun getAddress(): Observable<VmAddress> {
        return getService(AddressService::class.java).fetchAddress(
            url("shua-wyxy/get/user/address"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * Only name, phone, province, city, county and detail are sent; any other VmAddress field is
     * not included.
     */
    fun saveAddress(
        vmAddress: VmAddress,
    ): Observable<Boolean> {
        val params = ParamsBuilder.instance().apply {
            put("name", vmAddress.name)
            put("phone", vmAddress.phone)
            put("province", vmAddress.province)
            put("city", vmAddress.city)
            put("county", vmAddress.county)
            put("detail", vmAddress.detail)
        }.params()
        // Emits the Boolean payload that ResponseMapper extracts from the response.
        return getService(AddressService::class.java).postAddress(
            url("shua-wyxy/insert/user/address"),
            CommonParams.build(),
            params
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }


}

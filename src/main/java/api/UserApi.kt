/*
 * Covers account calls to the bp addresses: WeChat login, registration, user info, and uploads of
 * the installed-app list and the location. Each method pairs BaseApi.bpUrl with
 * CommonParams.build() headers and a ParamsBuilder map, calls UserService, and passes the result
 * through SchedulerHelper.schedulerHelper(). Login, register and user info are unwrapped from
 * BaseResponse by ResponseMapper. The two uploads return VmResultBoolean directly and send their
 * data as form fields.
 */
package api

import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.application.App
import com.pelritro.wuyouxiaoyuan.remote.model.VmAccessKey
import com.pelritro.wuyouxiaoyuan.remote.model.VmResultBoolean
import com.pelritro.wuyouxiaoyuan.remote.model.VmUserInfo

import io.reactivex.rxjava3.core.Observable

import common.CommonParams

import device.BlackBox

import common.ParamsBuilder
import common.ResponseMapper

import location.LocationHelper

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

import rx.SchedulerHelper

/**
 * api，用户
 */
object UserApi : BaseApi() {

    /**
     * 微信登录
     * @param authCode  授权码
     */
    fun loginByWechat(authCode: String): Observable<VmAccessKey> {
        // Sends authCode together with BlackBox.value as query parameters. The type argument on
        // schedulerHelper is written out here, while the other methods let Kotlin infer it.
        return service.loginByWechatApi(
            BaseApi.bpUrl("bp/user/bindOrLoginByWechat"),
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("authCode", authCode)
                .put("blackBox", BlackBox.value)
                .params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper<VmAccessKey>())
    }

    /**
     * 获取用户数据
     */
    fun getUserInfo(): Observable<VmUserInfo> {
        // Only the bp/user/info address and the common headers are supplied; nothing is put into
        // the query map.
        return service.fetchUserInfo(
            BaseApi.bpUrl("bp/user/info"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 注册用户
     */
    fun register(): Observable<VmAccessKey> {
        // Reuses loginByWechatApi because it takes any @Url. Only the address differs, and the
        // reply is the same BaseResponse<VmAccessKey>, unwrapped to VmAccessKey.
        return service.loginByWechatApi(
            BaseApi.bpUrl("bp/user/register"),
            CommonParams.build(),
            ParamsBuilder.instance().params()
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 上传安装应用包名列表
     * @param pkgNames  包名列表
     */
    fun uploadInstalledApps(pkgNames: String): Observable<VmResultBoolean> {
        // pkgNames is a single string field, so any joining of several package names happens
        // before this call. The form POST result is returned without ResponseMapper.
        return service.uploadInstalledAppsApi(
            BaseApi.bpUrl("bp/user/uploadInstalledApps"),
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("pkgNames", pkgNames)
                .params()
        ).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 上传地理位置信息
     * @param latitude  纬度
     * @param longitude 经度
     */
    fun uploadLocation(latitude: Double, longitude: Double): Observable<VmResultBoolean> {
        // The safe call yields null when instance() is null, as well as when currentLocation()
        // returns null. The bean only supplies the address fields; latitude and longitude come
        // from the arguments in both branches.
        val bean = LocationHelper.instance()?.currentLocation()
        val builder = ParamsBuilder.instance()
        // When a location bean exists, the form carries userId, latitude and longitude plus
        // province, city, cityCode, district and adcode.
        if (bean != null) {
            builder
                .put("userId", App.userId())
                .put("latitude", latitude)
                .put("longitude", longitude)
                .put("province", bean.province)
                .put("city", bean.city)
                .put("cityCode", bean.cityCode)
                .put("district", bean.district)
                .put("adcode", bean.adcode)
        } else {
            // Without a bean, only userId, latitude and longitude are sent, so the upload still
            // goes ahead.
            builder
                .put("userId", App.userId())
                .put("latitude", latitude)
                .put("longitude", longitude)
        }
        // The builder filled in either branch becomes the form body of a POST to
        // bp/user/uploadLbs/client.
        return service.uploadLocationApi(
            BaseApi.bpUrl("bp/user/uploadLbs/client"),
            CommonParams.build(),
            builder.params()
        )
            .compose(SchedulerHelper.schedulerHelper())
    }

    /*******************************************************************************************************************************
     * 接口部分                                                                                                                    *
     ******************************************************************************************************************************/
    private val service: UserService
        get() = getService(UserService::class.java)

    @JvmSuppressWildcards
    interface UserService {

        // Shared by loginByWechat and register, with the path taken only from the url argument.
        @GET
        fun loginByWechatApi(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                             @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmAccessKey>>

        @GET
        fun fetchUserInfo(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                          @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmUserInfo>>

        @FormUrlEncoded
        @POST
        fun uploadInstalledAppsApi(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                                   @FieldMap params: Map<String, Any>): Observable<VmResultBoolean>

        @FormUrlEncoded
        @POST
        fun uploadLocationApi(@Url url: String, @HeaderMap commonParams: Map<String, Any>,
                              @FieldMap params: Map<String, Any>): Observable<VmResultBoolean>
    }

}

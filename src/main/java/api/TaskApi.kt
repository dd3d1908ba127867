/*
 * Reports task completions and share or ad-video events to the server, each as an
 * Observable<VmResultString> with no BaseResponse unwrapping. finishTask and finishBusinessTask
 * hit fixed paths written in the TaskService annotations. shareTask and watchAdVideo both go
 * through reportAdVideo, which takes its address from BaseApi.appUrl. Headers come from
 * CommonParams.build(), the query comes from ParamsBuilder, and every chain passes through
 * SchedulerHelper.schedulerHelper().
 */
package api

import com.pelritro.wuyouxiaoyuan.remote.model.VmResultString

import io.reactivex.rxjava3.core.Observable

import common.CommonParams

import common.ParamsBuilder

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

import rx.SchedulerHelper

/**
 * api，任务
 */
object TaskApi : BaseApi() {

    /**
     * 完成公共任务
     * @param taskId    任务ID
     * @param type      任务类型
     */
    fun finishTask(taskId: Int, type: String): Observable<VmResultString> {
        // No address argument is passed; the path comes from the @GET annotation on
        // finishCommonTask.
        return service.finishCommonTask(
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("taskId", taskId)
                .put("type", type)
                .params()
        ).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 完成商家任务
     * @param taskId    任务ID
     * @param actionId  任务类型
     */
    fun finishBusinessTask(taskId: Int, actionId: String): Observable<VmResultString> {
        // actionId is sent under the key type, the same key finishTask uses, so the two requests
        // differ only by their annotated path.
        return service.finishBusinessTaskApi(
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("taskId", taskId)
                .put("type", actionId)
                .params()
        ).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 公共分享任务
     * @param taskId    任务ID
     */
    fun shareTask(taskId: Int): Observable<VmResultString> {
        // Reuses reportAdVideo, so the share report is a POST to task/common/share. It carries
        // only taskId in the query string and has no body.
        return service.reportAdVideo(
            BaseApi.appUrl("shua-wyxy/task/common/share"),
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("taskId", taskId)
                .params()
        ).compose(SchedulerHelper.schedulerHelper())
    }

    /**
     * 上报看广告视频事件
     * @param taskId    任务ID
     */
    fun watchAdVideo(taskId: Int, campaignId: String): Observable<VmResultString> {
        // campaignId travels under the key type. For example, (5, "abc") sends taskId=5 and
        // type=abc as query parameters of a POST to task/common/adVideo.
        return service.reportAdVideo(
            BaseApi.appUrl("shua-wyxy/task/common/adVideo"),
            CommonParams.build(),
            ParamsBuilder.instance()
                .put("taskId", taskId)
                .put("type", campaignId)
                .params()
        ).compose(SchedulerHelper.schedulerHelper())
    }

    /*******************************************************************************************************************************
     * 接口部分                                                                                                                    *
     ******************************************************************************************************************************/
    private val service: TaskService
        get() = getService(TaskService::class.java)

    @JvmSuppressWildcards
    interface TaskService {
        /**
         * 公共任务完成
         */
        @GET("/shua-wyxy/task/common/finish")
        fun finishCommonTask(@HeaderMap params: Map<String, Any>,
                             @QueryMap query: Map<String, Any>): Observable<VmResultString>

        /**
         * 按地址上报任务
         */
        @POST
        fun reportAdVideo(@Url url: String,
                          @HeaderMap params: Map<String, Any>,
                          @QueryMap query: Map<String, Any>): Observable<VmResultString>

        /**
         * 完成商家任务
         */
        @GET("/shua-wyxy/task/business/finish")
        fun finishBusinessTaskApi(@HeaderMap params: Map<String, Any>,
                                  @QueryMap query: Map<String, Any>): Observable<VmResultString>
    }
}

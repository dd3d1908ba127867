/*
 * Fetches the reward for one paoId with a single GET. It adds the id to the ParamsBuilder query,
 * sends CommonParams headers, unwraps the BaseResponse with ResponseMapper and applies
 * SchedulerHelper threading.
 */
package app.remote.game

import io.reactivex.rxjava3.core.Observable
import api.BaseApi
import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.game.model.BubbleReward
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import rx.SchedulerHelper
import common.CommonParams
import common.ParamsBuilder
import common.ResponseMapper

object BubbleRepository : BaseApi() {
    @JvmSuppressWildcards
    interface BubbleService {
        @GET
        fun fetchBubbleReward(
            @Url url: String,
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<BubbleReward>>
    }

    /**
     * Each call builds a new request; repeated calls with the same paoId are not merged or cached
     * here.
     */
    fun getBubbleReward(paoId: Int): Observable<BubbleReward> {
        val params = ParamsBuilder.instance().apply {
            put("paoId", paoId)
        }.params()
        return getService(BubbleService::class.java).fetchBubbleReward(
            url("shua-wyxy/reward/paopao"),
            CommonParams.build(),
            params
        ).map(ResponseMapper()).compose(SchedulerHelper.schedulerHelper())
    }


}

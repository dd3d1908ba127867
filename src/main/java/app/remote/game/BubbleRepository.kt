package app.remote.game

import io.reactivex.rxjava3.core.Observable
import api.BaseApi
import com.android.base.net.BaseResponse
import com.pelritro.wuyouxiaoyuan.game.model.BubbleReward
import nb.f_2
import nb.j_2
import nb.t_2
import nb.w_2
import rx.SchedulerHelper
import common.CommonParams
import common.ParamsBuilder
import common.ResponseMapper

object BubbleRepository : BaseApi() {
    @JvmSuppressWildcards
    interface BubbleService {
        @f_2
        fun fetchBubbleReward(
            @w_2 url: String,
            @j_2 headers: Map<String, Any>,
            @t_2 params: Map<String, Any>
        ): Observable<BaseResponse<BubbleReward>>
    }

    /**
     * paoId picks the bubble whose reward is requested. It is the only param added to the shared
     * ones.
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

/*
 * A transformer for Observables: subscription work runs on the io pool, and each emission is
 * posted to a main-looper Handler wrapped as an RxJava scheduler.
 */
package rx

import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * Requests run on io and answer on the main looper.
 */
object SchedulerHelper {
    private val main: Scheduler = Schedulers.from(Executor { Handler(Looper.getMainLooper()).post(it) })

    fun <T : Any> schedulerHelper(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(main) }
}

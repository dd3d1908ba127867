package observer

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import toast.ToastUtils

/**
 * Holds its subscription in the screen's disposable and toasts the message of an error.
 */
abstract class ApiObserver<T : Any>(private val disposable: CompositeDisposable) : Observer<T> {

    abstract fun onSuccess(vm: T)

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onNext(t: T) = onSuccess(t)

    override fun onError(e: Throwable) {
        ToastUtils.show(e.message ?: e.toString())
    }

    override fun onComplete() = Unit
}

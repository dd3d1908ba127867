/*
 * One serialised subject carries event names; each subscriber filters for its own name and runs
 * its action, seeing only posts made after it subscribed.
 */
package util

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * App-wide events by name.
 */
object AppEvents {
    private val bus = PublishSubject.create<String>().toSerialized()

    fun post(name: String) = bus.onNext(name)

    fun subscribe(name: String, action: () -> Unit): Disposable =
        bus.filter { it == name }.subscribe { action() }
}

package a9

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.functions.Function

/**
 * RxJava 3's Observable under the name the API files use; q is map and j is compose.
 */
typealias h_2<T> = Observable<T>

fun <T : Any, R : Any> Observable<T>.q(mapper: Function<in T, out R>): Observable<R> = map(mapper)

fun <T : Any, R : Any> Observable<T>.j(transformer: ObservableTransformer<in T, out R>): Observable<R> =
    compose(transformer)

// Stand-in for RxLife (com.rxjava.rxlife, rxlife-rxjava3; not served here): ties a subscription to a LifecycleOwner,
// which disposes it when the owner is destroyed (at once if it already is). Kotlin: observable.life(owner) /
// lifeOnMain(owner); Java: observable.to(RxLife.to(owner)) / RxLife.toMain(owner).
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableConverter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers

class ObservableLife<T : Any> internal constructor(private val upstream: Observable<T>, private val owner: LifecycleOwner) {

    fun subscribe(): Disposable = subscribe(Functions.emptyConsumer())

    fun subscribe(onNext: Consumer<in T>): Disposable = subscribe(onNext, Functions.ON_ERROR_MISSING)

    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
        subscribe(onNext, onError, Functions.EMPTY_ACTION)

    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>, onComplete: Action): Disposable =
        upstream.subscribe(onNext, onError, onComplete).also { bind(it) }

    fun subscribe(observer: Observer<in T>) {
        upstream.subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                bind(d)
                observer.onSubscribe(d)
            }

            override fun onNext(t: T) = observer.onNext(t)
            override fun onError(e: Throwable) = observer.onError(e)
            override fun onComplete() = observer.onComplete()
        })
    }

    private fun bind(disposable: Disposable) = runOnMain {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            disposable.dispose()
        } else if (!disposable.isDisposed) {
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose()
                        lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }
}

object RxLife {
    private val mainHandler = Handler(Looper.getMainLooper())
    internal val mainThread = Schedulers.from { mainHandler.post(it) }

    @JvmStatic
    fun <T : Any> to(owner: LifecycleOwner) = ObservableConverter<T, ObservableLife<T>> { ObservableLife(it, owner) }

    /** As [to], with the events delivered on the main thread. */
    @JvmStatic
    fun <T : Any> toMain(owner: LifecycleOwner) = ObservableConverter<T, ObservableLife<T>> { ObservableLife(it.observeOn(mainThread), owner) }
}

private fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

fun <T : Any> Observable<T>.life(owner: LifecycleOwner): ObservableLife<T> = to(RxLife.to(owner))

fun <T : Any> Observable<T>.lifeOnMain(owner: LifecycleOwner): ObservableLife<T> = to(RxLife.toMain(owner))

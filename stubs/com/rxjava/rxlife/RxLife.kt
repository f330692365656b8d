// Stand-in for RxLife (com.rxjava.rxlife, rxlife-rxjava3; not served here): ties a subscription to a LifecycleOwner,
// which disposes it when the owner is destroyed (at once if it already is). Kotlin: observable.life(owner) /
// lifeOnMain(owner) (events delivered on the main thread).
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class ObservableLife<T : Any> internal constructor(private val upstream: Observable<T>, private val owner: LifecycleOwner) {

    /**
     * Only the onNext/onError form is given in this stub; RxLife's ObservableLife also has other
     * subscribe overloads, such as one taking an Observer.
     */
    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
        upstream.subscribe(onNext, onError).also { bind(it) }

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

private val mainHandler = Handler(Looper.getMainLooper())
private val mainThread = Schedulers.from { mainHandler.post(it) }

private fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

fun <T : Any> Observable<T>.life(owner: LifecycleOwner): ObservableLife<T> = ObservableLife(this, owner)

fun <T : Any> Observable<T>.lifeOnMain(owner: LifecycleOwner): ObservableLife<T> = ObservableLife(observeOn(mainThread), owner)

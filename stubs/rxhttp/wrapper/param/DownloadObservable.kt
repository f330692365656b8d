// Stand-in for RxHttp's download observable (not served here): runs the download on the io scheduler,
// reports each new percentage on the main thread to onMainProgress's callback, then emits the result.
package rxhttp.wrapper.param

import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import rxhttp.wrapper.entity.Progress

class DownloadObservable<T : Any>(private val download: ((Progress) -> Unit) -> T) : Observable<T>() {

    private var onProgress: ((Progress) -> Unit)? = null

    fun onMainProgress(callback: (Progress) -> Unit): DownloadObservable<T> = apply { onProgress = callback }

    override fun subscribeActual(observer: Observer<in T>) {
        val main = Handler(Looper.getMainLooper())
        Observable.fromCallable { download { p -> onProgress?.let { cb -> main.post { cb(p) } } } }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.from { main.post(it) })
            .subscribe(observer)
    }
}

// Stand-in for RxHttp's ObservableCall (not served here): runs a download on the IO scheduler, copying the body
// into the destination's stream, and emits the destination's result. After onMainProgress the progress and the
// result are delivered on the main thread. Disposing cancels the call.
package rxhttp

import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import rxhttp.wrapper.callback.OutputStreamFactory
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.param.RxHttp
import java.io.IOException

class ObservableCall<T : Any>(private val http: RxHttp, private val factory: OutputStreamFactory<T>) : Observable<T>() {
    private var progressConsumer: Consumer<Progress>? = null

    /** Only onMainProgress sets a consumer, and it moves delivery to the main thread. */
    private val onMain get() = progressConsumer != null

    fun onMainProgress(consumer: Consumer<Progress>): ObservableCall<T> = apply { progressConsumer = consumer }

    override fun subscribeActual(observer: Observer<in T>) {
        val call = http.newCall()
        val disposable = Disposable.fromAction { call.cancel() }
        observer.onSubscribe(disposable)
        val main = Handler(Looper.getMainLooper())
        fun deliver(block: () -> Unit) {
            if (onMain) main.post { if (!disposable.isDisposed) block() } else if (!disposable.isDisposed) block()
        }
        Schedulers.io().scheduleDirect {
            try {
                // A failing HTTP status ends in a plain IOException naming the code in this stub,
                // where RxHttp raises its own HttpStatusCodeException.
                call.execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body ?: throw IOException("empty body")
                    val total = body.contentLength()
                    val wrapper = factory.openOutputStream(response)
                    var done = 0L
                    var lastPercent = -1
                    wrapper.os.use { out ->
                        body.byteStream().use { input ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                                done += n
                                val progress = Progress(done, total)
                                if (progressConsumer != null && progress.progress != lastPercent) {
                                    lastPercent = progress.progress
                                    deliver { progressConsumer?.accept(progress) }
                                }
                            }
                        }
                    }
                    // In this stub, onMainProgress also moves the result to the main thread; in
                    // RxHttp it moves only the progress callbacks, and the result's thread follows
                    // observeOn.
                    deliver {
                        observer.onNext(wrapper.result)
                        observer.onComplete()
                    }
                }
            } catch (e: Throwable) {
                deliver { observer.onError(e) }
            }
        }
    }
}

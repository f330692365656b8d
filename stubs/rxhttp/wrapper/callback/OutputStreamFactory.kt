// Stand-in for RxHttp's OutputStreamFactory (not served here): where a download is written, and what the
// download yields once the stream is closed.
package rxhttp.wrapper.callback

import java.io.OutputStream

abstract class OutputStreamFactory<T> {
    abstract fun openOutputStream(): OutputStream

    abstract fun result(): T
}

// Stand-in for RxHttp's OutputStreamFactory (not served here): opens the stream a download is written to.
package rxhttp.wrapper.callback

import okhttp3.Response
import rxhttp.wrapper.entity.OutputStreamWrapper

abstract class OutputStreamFactory<T> {
    abstract fun openOutputStream(response: Response): OutputStreamWrapper<T>
}

// Stand-in for RxHttp's OutputStreamWrapper (not served here): where a download is written, and what it yields.
package rxhttp.wrapper.entity

import java.io.OutputStream

class OutputStreamWrapper<T>(val result: T, val os: OutputStream)

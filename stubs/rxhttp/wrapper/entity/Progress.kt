// Stand-in for RxHttp's Progress (not served here): a download's percentage and byte counts.
package rxhttp.wrapper.entity

class Progress(val currentSize: Long, val totalSize: Long) {
    val progress: Int get() = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else 0
}

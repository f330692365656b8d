package com.zt.commonlib.network

import com.blankj.utilcode.util.ToastUtils
import rxhttp.wrapper.exception.ParseException

/**
 * A failed request: the server's code and message when the server answered with an error, else the
 * transport error's message with code [NETWORK_ERROR].
 */
class ApiResponse(val throwable: Throwable) {

    val code: Int = (throwable as? ParseException)?.errorCode?.toIntOrNull() ?: NETWORK_ERROR

    val errorCode: Int get() = code

    val errMsg: String = throwable.message ?: throwable.toString()

    val errorMessage: String get() = errMsg

    val message: String get() = errMsg

    fun showError() {
        ToastUtils.showShort(errMsg)
    }

    fun code(): Int = code

    fun errorCode(): Int = code

    fun errorMessage(): String = errMsg

    fun show() = showError()

    fun handle() = showError()

    fun handleError() = showError()

    companion object {
        const val NETWORK_ERROR = -100
    }
}

/** A list request where the server's code -1 (nothing there, or no more pages) reads as an empty list. */
suspend fun <T> emptyOnNone(request: suspend () -> List<T>): List<T> = try {
    request()
} catch (e: ParseException) {
    if (ApiResponse(e).code == -1) emptyList() else throw e
}

package app.network

import com.zt.commonlib.network.ApiResponse

/** A failed request: the server's code (-1: nothing more) and a toast of its message. */
class ResultException(throwable: Throwable) : Exception(throwable.message, throwable) {
    private val response = ApiResponse(throwable)

    val code: Int get() = response.code

    fun handleError() = response.showError()
}

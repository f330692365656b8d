package com.zt.commonlib.network

import io.reactivex.rxjava3.functions.Consumer

/**
 * Error callback of a request; as an Rx error consumer it wraps the throwable in an [ApiResponse].
 */
fun interface OnError : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        onError(ApiResponse(throwable))
    }

    fun onError(error: ApiResponse)
}

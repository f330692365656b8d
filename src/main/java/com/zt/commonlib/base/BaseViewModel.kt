package com.zt.commonlib.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zt.commonlib.network.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs requests in the view model's scope and tells the screen what to show through [uiChange].
 */
open class BaseViewModel : ViewModel() {

    val uiChange = UIChange()

    val defUI: UIChange get() = uiChange

    fun uiEvents(): UIChange = uiChange

    fun uiChange(): UIChange = uiChange

    /**
     * Runs [block]; a failure goes to [error] as an [ApiResponse], and [complete] runs either way.
     * With [showDialog] the screen shows its progress dialog until the request ends.
     */
    fun launchRequest(
        block: suspend CoroutineScope.() -> Unit,
        error: (ApiResponse) -> Unit = {},
        complete: () -> Unit = {},
        showDialog: Boolean = false
    ): Job {
        if (showDialog) uiChange.showDialog.postValue("")
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                error(ApiResponse(e))
            } finally {
                if (showDialog) uiChange.dismissDialog.postValue("")
                complete()
            }
        }
    }

    /** The page request under way (see [launchPage]). */
    private var pageLoad: Job? = null
    private var loadingPage = 0

    /** [launchRequest] for page [page] of a list; the same page asked for again while it loads (a load-more racing the refresh) is dropped. */
    fun launchPage(page: Int, block: suspend CoroutineScope.() -> Unit, error: (ApiResponse) -> Unit, complete: () -> Unit) {
        if (pageLoad?.isActive == true && loadingPage == page) return
        loadingPage = page
        pageLoad = launchRequest(block, error, complete)
    }

    fun launchUIDefault(
        block: suspend CoroutineScope.() -> Unit,
        error: (ApiResponse) -> Unit = {},
        complete: () -> Unit = {},
        showDialog: Boolean = false
    ): Job = launchRequest(block, error, complete, showDialog)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchRequest(block)

    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        error: (ApiResponse) -> Unit = {},
        complete: () -> Unit = {},
        onlyCare: Boolean = false
    ): Job = launchRequest(block, error, complete)

    val uiState = UiState()

    /** [launchRequest] in the order (block, error, complete, showDialog), for the live-room screens. */
    fun request(
        block: suspend CoroutineScope.() -> Unit,
        error: (ApiResponse) -> Unit = {},
        complete: () -> Unit = {},
        showDialog: Boolean = false
    ): Job = launchRequest(block, error, complete, showDialog)

    /** What a request tells its screen besides [uiChange]: data, an error, the end of a dialog. */
    class UiState {
        val dataLiveData = MutableLiveData<Any?>()
        val errorMessage = MutableLiveData<String>()
        val dismissDialog = MutableLiveData<String>()
        val removeDrawWorkError = MutableLiveData<String>()
    }

    class UIChange {
        val showDialog = MutableLiveData<String>()
        val dismissDialog = MutableLiveData<String>()
        val toastEvent = MutableLiveData<String>()
        val successEvent = MutableLiveData<String>()
        val errorEvent = MutableLiveData<String>()
        val finishRefreshEvent = MutableLiveData<Boolean>()
        val loadSuccessEvent = MutableLiveData<Boolean>()
        val loadErrorEvent = MutableLiveData<String>()
        val loadFinishEvent = MutableLiveData<String>()

        fun toastMessage() = toastEvent
        fun successMessage() = successEvent
        fun errorMessage() = errorEvent
        fun toastEvent() = toastEvent
        fun loadErrorEvent() = loadErrorEvent
        fun loadFinishEvent() = loadFinishEvent
    }
}

/*
 * Keeps the URLs of the uploaded video and cover in observable fields, which the layout can bind
 * to. When asked, it submits them together as one work and publishes the server's result.
 */
package com.alneza.huitun.ui.digital.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.DrawWorkResult
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel

/** Upload of a digital-human video: the uploaded video and cover, then the work (new, or resubmitted). */
class DigitalUploadViewModel : BaseViewModel() {

    val videoUrl = ObservableField<String>()
    val coverImageUrl = ObservableField<String>()
    val uploadResult = MutableLiveData<DrawWorkResult>()

    /**
     * URLs that are not set yet go to the server as empty strings. On failure errMsg becomes a
     * toast and uploadResult keeps its previous value.
     */
    fun submitWork(drawWorkId: Long?, title: String, type: Int) {
        launchRequest({
            uploadResult.value = DrawStyleApi.createAvatarCloneDrawWork(
                drawWorkId, title, type, videoUrl.get() ?: "", coverImageUrl.get() ?: ""
            )
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}

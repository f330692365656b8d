/*
 * Creates a video extract work from a link and posts the returned ArtisticDetailBean on
 * extractResult; errors go to the toast event.
 */
package com.alneza.huitun.ui.videoextract

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel

class VideoExtractViewModel : BaseViewModel() {

    val extractResult = MutableLiveData<ArtisticDetailBean>()

    fun extract(url: String) {
        launchRequest({ extractResult.value = DrawStyleApi.createVideoExtractDrawWork(url) },
            { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}

package com.alneza.huitun.ui.soundclone

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.network.emptyOnNone

/** The user's cloned voices, and the name a new clone gets (step one) before its recording (step two). */
class SoundCloneViewModel : BaseViewModel() {

    val cloneList = MutableLiveData<List<DrawStyleBean>>()
    val cloneName = MutableLiveData<String>()
    val createResult = MutableLiveData<DrawStyleBean>()

    fun loadList() {
        launchRequest({ cloneList.value = emptyOnNone { DrawStyleApi.mySoundCloneList(1) } }, { uiChange.toastEvent.value = it.errMsg })
    }

    fun create(audioUrl: String) {
        launchRequest({ createResult.value = DrawStyleApi.createSoundClone(cloneName.value ?: "", audioUrl) },
            { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}

package com.alneza.huitun.ui.priterix.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel

/** The voice step of a new business card: voice, text, speed, pitch, name, photo; audition. */
class PriteRixVoiceViewModel : BaseViewModel() {

    val styleBean = DistinctLiveData<DrawStyleBean>()
    val text = MutableLiveData<String>()
    val hasText = MutableLiveData(false)
    /** The speaking speed (the slider's tenths). */
    val speed = MutableLiveData(1f)
    val pitch = MutableLiveData(0)
    val name = MutableLiveData<String>()
    val bitmap = MutableLiveData<Bitmap>()
    val audioDetail = MutableLiveData<ArtisticDetailBean>()

    /** Speaks the text in the chosen voice; the spoken audio comes back in [audioDetail]. */
    fun submit() {
        launchRequest({
            val work = DrawStyleApi.createAvatarAudioDrawWork(
                styleBean.value?.drawStyleId ?: 0L, speed.value ?: 1f, pitch.value ?: 0, text.value ?: "", 0
            )
            audioDetail.value = DrawStyleApi.getOriginalDrawWorkDetail(work.drawWorkId.toLong())
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}

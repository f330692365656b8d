package com.alneza.huitun.ui.priterix.viewmodel

import android.graphics.Bitmap
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.CommonApi
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** A new business card: the voice, the spoken text and its speed and volume, the face, the name; save. */
class PriteRixNewViewModel : BaseViewModel() {

    val drawStyle = DistinctLiveData<DrawStyleBean>()
    val content = ObservableField("")
    val speed = ObservableField(1f)
    val volume = ObservableField(50)
    val headerBitmap = ObservableField<Bitmap>()
    val userName = ObservableField<String>()

    fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    /** Uploads the rendered card image at [path], then makes the card's video from it and the text. */
    fun createPriteRix(voiceId: Long, text: String, path: String) {
        launchRequest({
            val imageUrl = CommonApi.uploadImage(path).url
            DrawStyleApi.createDigitalCardDrawWork(voiceId, text, speed.get() ?: 1f, volume.get() ?: 50, imageUrl)
            uiChange.successEvent.value = BaseApplication.getInstance().getString(R.string.text_toast_save_success)
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }
}

/** LiveData that ignores being set to the value it holds (the card pages set it back from its own observer). */
class DistinctLiveData<T> : MutableLiveData<T>() {
    override fun setValue(value: T?) {
        if (value !== this.value) super.setValue(value)
    }
}

/*
 * Registers audio files as sound items of a live resource, either from given paths or from speech
 * generated from text. Both public methods run their API calls one after another inside the
 * private launchRequest wrapper, which calls success only once every call in the block has
 * returned. Completion is signalled by setting resultLiveData to an empty string.
 */
package com.alneza.huitun.ui.live.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.ext.Some
import com.zt.commonlib.network.ApiResponse
import kotlinx.coroutines.CoroutineScope

class DigitalLiveSoundAddViewModel : BaseViewModel() {


    /**
     * Creates one sound item per path, in list order. An empty list makes no calls but still posts
     * the empty result.
     */
    fun createSoundLiveItem(liveResourceBean: LiveResourceBean, path: List<String>) {
        launchRequest(
            block = {
                for(it in path)
                {
                    // The file name is the text after the last slash, so "dir/voice.mp3" gives
                    // "voice.mp3", and a path with no slash is used whole.
                    val split = it.split("/")
                    val fileName=split.last()

                    DrawStyleApi.createSoundLiveItem(
                        liveResourceBean.soundLiveItemId,
                        501,
                        fileName,
                        2,
                        it
                    )
                }
                resultLiveData.value=""
            }, success = {
                uiState.dataLiveData.value = it.data
            }, error = {}, isShowProgress = true
        )
    }

    /**
     * Lazy, so the instance is created on first access from either method's block.
     */
    val resultLiveData by lazy { MutableLiveData<String>() }
    fun createSoundLiveItemText(
        liveResourceBean: LiveResourceBean,
        avatarId: Long,
        voiceText: String,
        speed: Float,
        pitch: Int
    ) {
        // The steps depend on each other: the generated work's id is needed to fetch its detail,
        // and that detail supplies the audio URL that gets registered.
        launchRequest(
            block = {
                val workBean = DrawStyleApi.createAvatarAudioDrawWork(
                    audioId = avatarId,
                    speed = speed,
                    pitch = pitch,
                    audioContent = voiceText,
                    emotion = 0
                )
                val drawWorkId = workBean.drawWorkId.toLong()
                val detail = DrawStyleApi.getOriginalDrawWorkDetail(drawWorkId)
                val path = detail.workAudioUrl
                val split = path.split("/")
                val fileName=split.last()
                DrawStyleApi.createSoundLiveItem(
                    liveResourceBean.soundLiveItemId,
                    501,
                    fileName,
                    2,
                    detail.workAudioUrl
                )
                resultLiveData.value=""
            }, success = {
                uiState.dataLiveData.value = it.data
            }, error = {}, isShowProgress = true
        )
    }

    /** A request whose [success] gets the finished block's (empty) result. */
    private fun launchRequest(
        block: suspend CoroutineScope.() -> Unit,
        success: (Some<Unit>) -> Unit,
        error: (ApiResponse) -> Unit,
        isShowProgress: Boolean
    ) = launchRequest({ block(); success(Some(Unit)) }, error, {}, isShowProgress)
}

/*
 * Holds the state for building a digital-human work: voice, avatar and background choices, speed,
 * volume, mode and text or file input, all observable by the screen. Upload methods send media
 * through CommonApi, then register it with DrawStyleApi. The two create methods first check that
 * the needed selections are present, then call the API and post results to LiveData. The list
 * loaders all go through fetchList, which turns results or errors into list updates or UI events.
 */
package com.alneza.huitun.ui.creation.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.DrawWorkResult
import com.alneza.huitun.network.api.CommonApi
import com.alneza.huitun.network.api.DrawStyleApi
import com.alneza.huitun.network.api.UserApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel

import kotlinx.coroutines.delay

class CreationDetailViewModel : BaseViewModel() {

    /**
     * Defaults sent with both generation calls are speed 1.0 and volume 75. The !! reads in the
     * create methods assume these fields are never set to null.
     */
    var speedRatio = ObservableField<Float>(1.0f)
    var volume = ObservableField<Int>(75)
    /**
     * Mode 3 means file input; any other value means text input when a video is created.
     */
    var mode = ObservableField(1)
    var textContent = ObservableField<String>("")
    var fileContent = ObservableField<String>("")

    //为false且已有声音作品时直接复用，否则重新生成声音
    var useCachedResult = ObservableField<Boolean>(true)

    /**
     * After audio is generated, this holds the fetched work, and its workAudioUrl decides whether
     * audio can be reused.
     */
    val artisticDetail = MutableLiveData<ArtisticDetailBean>()
    val voiceStyle = MutableLiveData<DrawStyleBean>()
    val digitalStyle = MutableLiveData<DrawStyleBean>()
    val digitalList = MutableLiveData<List<DrawStyleBean>>()
    val avatarStyle = MutableLiveData<DrawStyleBean>()

    val backgroundList = MutableLiveData<List<DrawStyleBean>>()

    //背景图
    val backgroundCustomList = MutableLiveData<List<DrawStyleBean>>()

    //背景视频
    val backgroundVideoList = MutableLiveData<List<DrawStyleBean>>()

    val imageUploadResult = MutableLiveData<String>()
    val videoUploadResult = MutableLiveData<String>()
    val backgroundUploadUrl = MutableLiveData<String>()
    val imageUploadError = MutableLiveData<String>()

    val drawWorkResult = MutableLiveData<DrawWorkResult>()
    val videoUploadError = MutableLiveData<String>()

    /**
     * Uploads the image, then registers its returned url as a work. The empty string in
     * imageUploadResult only marks success.
     */
    fun uploadBackground(imagePath: String) {
        launchRequest({
            val uploadBean = CommonApi.uploadImage(imagePath)
            DrawStyleApi.createOriginalDrawWork(uploadBean.url)
            imageUploadResult.value=""
        }, {
            uiChange().toastEvent().value = it.errorMessage()
        }, {}, true)
    }

    /**
     * @param coverPath 视频封面图
     */
    fun uploadBackgroundVideo(coverPath: String, videoPath: String) {
        launchRequest({
            // The video is uploaded before the cover image. If either upload fails, nothing is
            // registered and the error is shown as a toast.
            val resultVideo = CommonApi.uploadVideo(videoPath)
            val uploadImageBean = CommonApi.uploadImage(coverPath)
            DrawStyleApi.createOriginalVideoDrawWork(uploadImageBean.url, resultVideo.url)
            videoUploadResult.value=""
        }, {
            uiChange().toastEvent().value = it.errorMessage()
        }, {}, true)
    }

    fun createAvatarAudioDrawWork() {
        // useCachedResult becomes false only after a successful generation below. So a repeat call
        // with a non-empty audio url skips the request.
        if (useCachedResult.get() == false) {
            artisticDetail.value?.workAudioUrl?.let {
                if (it.isNotEmpty()) {
                    // Setting the same value again makes LiveData notify its observers, so the
                    // screen reacts as if audio had just been produced. The !! holds because the
                    // value was non-null inside this let.
                    artisticDetail.value = artisticDetail.value!!
                    return
                }
            }
        }
        // A voice style counts as missing when it is null or its drawStyleId is 0.
        voiceStyle.value?.takeIf { it.drawStyleId != 0L } ?: run {
            uiChange().toastEvent().value =
                BaseApplication.instance().getString(R.string.text_toast_select_voice_style)
            return
        }
        textContent.get()?.takeIf { it.isNotEmpty() } ?: run {
            uiChange().toastEvent().value = BaseApplication.instance().getString(R.string.text_toast_input_text)
            return
        }
        launchRequest({
            val generateAvatarAudioDrawWorkBean =
                DrawStyleApi.createAvatarAudioDrawWork(
                    voiceStyle.value!!.drawStyleId,
                    speedRatio.get()!!,
                    volume.get()!!,
                    textContent.get() ?: "",
                    0
                )
            // Waits 1.5 seconds after the create call before reading the work back by its returned
            // id.
            delay(1500)
            val resultWork = DrawStyleApi.getSingleAudioDrawWork(
                generateAvatarAudioDrawWorkBean.drawWorkId.toLong()
            )
            artisticDetail.value = resultWork
            useCachedResult.set(false)
        }, {
            uiChange().toastEvent().value = it.errorMessage()
        }, {}, true)
    }

    fun createAvatarVideoDrawWork(audioId: Long, x: Int, y: Int, width: Int, height: Int) {
        digitalStyle.value?.takeIf { it.drawStyleId != 0L } ?: run {
            uiChange().toastEvent().value = BaseApplication.instance().getString(R.string.text_toast_select_digital)
            return
        }
        voiceStyle.value?.takeIf { it.drawStyleId != 0L } ?: run {
            uiChange().toastEvent().value =
                BaseApplication.instance().getString(R.string.text_toast_select_voice_style)
            return
        }
        // Unlike the other checks, an avatar style passes when either its drawStyleId or its
        // drawWorkId is non-zero.
        avatarStyle.value?.takeIf { it.drawStyleId != 0L || it.drawWorkId != 0L } ?: run {
            uiChange().toastEvent().value = BaseApplication.instance().getString(R.string.text_toast_select_background)
            return
        }
        // The input checked depends on the mode. Mode 3 requires fileContent; every other mode
        // requires textContent.
        if (mode.get() != 3) {
            textContent.get()?.takeIf { it.isNotEmpty() } ?: run {
                uiChange().toastEvent().value = BaseApplication.instance().getString(R.string.text_toast_enter_text_or_file)
                return
            }
        } else {
            fileContent.get()?.takeIf { it.isNotEmpty() } ?: run {
                uiChange().toastEvent().value = BaseApplication.instance().getString(R.string.text_toast_enter_text_or_file)
                return
            }
        }
        // Clears any earlier error message before a new request starts.
        imageUploadError.value=""
        launchRequest({
            // Only one content field is sent. The other one goes as an empty string. For example,
            // in mode 3 the text is "" and the file is fileContent.
            val createAvatarVideoDrawWork = DrawStyleApi.createAvatarVideoDrawWork(
                digitalStyle.value!!.drawStyleId,
                voiceStyle.value!!.drawStyleId,
                avatarStyle.value!!.drawStyleId,
                avatarStyle.value!!.drawWorkId,
                audioId,
                speedRatio.get()!!,
                volume.get()!!,
                if (mode.get() == 3) "" else textContent.get(),
                if (mode.get() == 3) fileContent.get() else "",
                x, y, width, height
            )
            drawWorkResult.value = createAvatarVideoDrawWork
        }, {
            uiChange().toastEvent().value = it.errorMessage()
            // A failure is posted both as a toast and to videoUploadError, so observers of either
            // one see it.
            videoUploadError.value = it.errorMessage()
        }, {}, true)
    }

    /**
     * 查询数字人列表
     */
    fun loadDigitalList(page: Int, healthyType: Int) {

        fetchList(
            page,
            {
                DrawStyleApi.getDrawStyleList(page, null, 2011, 3996, null, null, healthyType)
            },
            digitalList,
            false
        )
    }

    //查询公共背景
    fun getBackgroundList(page: Int) {
        fetchList(page, {
            DrawStyleApi.getDrawStyleList(page, null, 2031, 3996, null)
        }, backgroundList, false)
    }

    //查询背景图列表
    fun getBackgroundCustomList(page: Int) {
        fetchList(page, {
            val list = UserApi.myAlbumDrawWorkList(110, page).toMutableList()
            if (page == 1) {
                // Only page 1 gets an empty DrawStyleBean placed at index 0 of the album list,
                // ahead of the fetched items.
                list.add(0, DrawStyleBean())
            }
            list
        }, backgroundCustomList, true)
    }

    //查询背景视频列表
    fun getBackgroundVideoList(page: Int) {
        fetchList(page, {
            val list = UserApi.myVideoAlbumimgDrawWorkList(330, page).toMutableList()
            if (page == 1) {
                list.add(0, DrawStyleBean())
            }
            list
        }, backgroundVideoList, true)
    }

    //查询声音列表 //获取第一个声音风格
    fun getSoundFirstStyle() {
        launchRequest({
            // Two steps: the first style in the first query supplies the id used by the second
            // query, and the first result of that becomes the voice style. If either list is empty
            // or null, voiceStyle stays as it was. Errors are ignored.
            val list1 = DrawStyleApi.getDrawStyleList(1, null, 2020, null, null)
            list1?.takeIf { it.isNotEmpty() }?.let { list2 ->
                val list = DrawStyleApi.getDrawStyleList(1, null, 2021, list2[0].drawStyleId, null)
                list?.takeIf { it.isNotEmpty() }?.let {
                    voiceStyle.value = it[0]
                }
            }
        }, {}, {}, false)
    }

    /**
     * Shared loader for the list queries. On success, the fetched list replaces the LiveData
     * value. The third block sets loadFinishEvent.
     */
    fun fetchList(
        page: Int,
        res: suspend () -> List<DrawStyleBean>,
        liveData: MutableLiveData<List<DrawStyleBean>>,
        addFirestItem: Boolean
    ) {
        launchRequest({
            val list = res.invoke()
            liveData.value = list
        }, {
            // Error code -1 is treated as an empty result, not a failure. The list is cleared, but
            // on page 1 it keeps the placeholder item when addFirestItem is true. Any other code
            // raises loadErrorEvent.
            if (it.errorCode() == -1) {
                val result = ArrayList<DrawStyleBean>()
                if (addFirestItem && (page == 1)) {
                    result.add(0, DrawStyleBean())
                }
                liveData.value = result
            } else {
                uiChange().loadErrorEvent().value = it.errorMessage()
            }
        }, { uiChange().loadFinishEvent().value = "" }, false)
    }

    //删除资源
    fun removeDrawWork(styleBean: DrawStyleBean) {
        launchRequest({
            val removeDrawWork = DrawStyleApi.removeDrawWork(styleBean.drawWorkId)
            // Posts an empty string as the signal that the removal succeeded.
            backgroundUploadUrl.value = ""
        }, {
            uiChange().toastEvent().value = it.errorMessage()
        }, {}, true)
    }

}

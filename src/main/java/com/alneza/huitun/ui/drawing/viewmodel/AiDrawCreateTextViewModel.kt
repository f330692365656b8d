/*
 * Backs the text-to-image screen. loadData fills the model, size, picture-type and
 * recommended-word lists, loadPageData pages the style and artist lists, and createDrawWork
 * submits the user's picks. Every request goes through launchRequest, and every failure is toasted
 * from errorMessage. All selectable lists come from getDrawStyleList and differ only in the
 * artAppKey passed as its third argument.
 */
package com.alneza.huitun.ui.drawing.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.DefaultWordBean
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.DrawWorkResult
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseViewModel
import event.LiveEvent

/**
 * AI绘画 文生图：模型、尺寸、图片类型、风格、艺术家、推荐词，以及提交创作
 */
class AiDrawCreateTextViewModel : BaseViewModel() {
    /**
     * Each value is the artAppKey that picks one catalog in getDrawStyleList; the second argument
     * is always null here.
     */
    companion object {
        //风格目录（artAppKey）：模型、尺寸、图片类型、艺术家、风格
        const val ART_APP_KEY_MODEL = 3001
        const val ART_APP_KEY_SIZE = 3002
        const val ART_APP_KEY_PIC_TYPE = 3003
        const val ART_APP_KEY_ARTIST = 3004
        const val ART_APP_KEY_STYLE = 3005
    }

    val modelList = MutableLiveData<List<DrawStyleBean>>()
    val sizeList = MutableLiveData<List<DrawStyleBean>>()
    val styleList = MutableLiveData<List<DrawStyleBean>>()
    val selectStyleList = MutableLiveData<List<DrawStyleBean>>()
    val artistList = MutableLiveData<List<DrawStyleBean>>()
    val defaultWordList = MutableLiveData<List<DefaultWordBean>>()
    val createResult = LiveEvent<DrawWorkResult>()
    val refreshCountEvent = LiveEvent<Boolean>()

    /**
     * 模型、尺寸、图片类型和推荐词
     */
    fun loadData() {
        launchRequest({
            modelList.value = DrawStyleApi.getDrawStyleList(1, null, ART_APP_KEY_MODEL)
            sizeList.value = DrawStyleApi.getDrawStyleList(1, null, ART_APP_KEY_SIZE)
            // styleList gets the picture-type catalog (3003); the real style catalog (3005) goes
            // to selectStyleList in loadPageData.
            styleList.value = DrawStyleApi.getDrawStyleList(1, null, ART_APP_KEY_PIC_TYPE)
            defaultWordList.value = DrawStyleApi.getDefaultWordList()
        }, {
            uiChange.toastEvent.value = it.errorMessage
        })
    }

    /**
     * 风格和艺术家（分页）
     */
    fun loadPageData(pageNo: Int) {
        launchRequest({
            // Styles and artists are fetched for the same pageNo, one after the other, so both
            // lists advance together.
            selectStyleList.value = DrawStyleApi.getDrawStyleList(pageNo, null, ART_APP_KEY_STYLE)
            artistList.value = DrawStyleApi.getDrawStyleList(pageNo, null, ART_APP_KEY_ARTIST)
        }, {
            uiChange.toastEvent.value = it.errorMessage
        })
    }

    fun createDrawWork(
        model: DrawStyleBean, size: DrawStyleBean, pictureTypes: List<DrawStyleBean>,
        styles: List<DrawStyleBean>, artists: List<DrawStyleBean>, prompt: String
    ) {
        launchRequest({
            //图片类型和风格一起作为风格提交
            createResult.value = DrawStyleApi.createDrawWork(
                model.drawStyleId, size.drawStyleId,
                (pictureTypes + styles).joinToString(",") { it.drawStyleId.toString() },
                artists.joinToString(",") { it.drawStyleId.toString() }, prompt
            )
        }, {
            uiChange.toastEvent.value = it.errorMessage
            // The create request sets refreshCountEvent only here, after a failure, never on
            // success.
            refreshCountEvent.value = true
        }, showDialog = true)
    }
}

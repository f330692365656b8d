/*
 * Suspend requests for the style catalogue, for works and for live-room items, each an RxHttp GET
 * or form POST under /api awaited through toAwaitResponse. createAIDrawWorkAgainOb alone returns
 * an RxJava Observable, so its request is only sent once subscribed. getDrawStyleList serves every
 * kind of catalogue entry through artAppKey; DialogCreationSoundSelect asks it for voice groups
 * first, then for voices with parentId set to the chosen group. A create call returns a
 * DrawWorkResult, whose drawWorkId can be read back with getSingleDrawWork, as
 * DialogCreationVideoToText does to get workText.
 */
package com.alneza.huitun.network.api

import com.alneza.huitun.bean.ArtisticDetailAdditionalBean
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.bean.ArtisticHdBean
import com.alneza.huitun.bean.DefaultWordBean
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.DrawWorkResult
import com.alneza.huitun.bean.LiveResourceBean
import io.reactivex.rxjava3.core.Observable
import rxhttp.toAwaitResponse
import rxhttp.toObservableResponse
import rxhttp.wrapper.param.RxHttp

/**
 * Requests of styles (the server's catalogue, by artAppKey: 2011 digital humans, 2020/2021 voice
 * groups/voices, 2031 backgrounds, 3011 chat roles ...), works (AI drawing, chat, dubbing, video,
 * video-to-text, the user's uploads) and live-room items. Lists answer code -1 when there is
 * nothing (more).
 */
object DrawStyleApi {

    /** 风格列表 */
    suspend fun getDrawStyleList(
        pageNo: Int,
        sizeStyleId: Long? = null,
        artAppKey: Int,
        parentId: Long? = null,
        drawStyleId: Long? = null,
        keyword: String? = null,
        healthyType: Int? = null
    ): List<DrawStyleBean> =
        RxHttp.get("/api/DrawStyle_findDrawStyleList")
            .add("pageNo", pageNo)
            .add("sizeStyleId", sizeStyleId)
            .add("artAppKey", artAppKey)
            .add("parentId", parentId)
            .add("drawStyleId", drawStyleId)
            .add("keyword", keyword)
            .add("healthyType", healthyType)
            .toAwaitResponse<List<DrawStyleBean>>()
            .await()

    /** 单个风格 */
    suspend fun singleDrawStyle(drawStyleId: Long, artAppKey: Int): DrawStyleBean =
        RxHttp.get("/api/DrawStyle_singleDrawStyle")
            .add("drawStyleId", drawStyleId)
            .add("artAppKey", artAppKey)
            .toAwaitResponse<DrawStyleBean>()
            .await()

    /** AI绘画: a picture from the prompt, model, size, styles and artists (ids comma-separated). */
    suspend fun createDrawWork(
        modelId: Long,
        sizeStyleId: Long,
        styleIds: String,
        artistIds: String,
        prompt: String
    ): DrawWorkResult =
        RxHttp.postForm("/api/DrawWork_createDrawWork")
            .add("modelId", modelId)
            .add("sizeStyleId", sizeStyleId)
            .add("styleIds", styleIds)
            .add("artistIds", artistIds)
            .add("workPrompt", prompt)
            .toAwaitResponse<DrawWorkResult>()
            .await()

    /** 推荐描述词 */
    suspend fun getDefaultWordList(): List<DefaultWordBean> =
        RxHttp.get("/api/DefaultWord_findDefaultWordList").toAwaitResponse<List<DefaultWordBean>>().await()

    /** 再次生成 */
    fun createAIDrawWorkAgainOb(drawWorkId: Long): Observable<DrawWorkResult> =
        RxHttp.postForm("/api/DrawWork_createAIDrawWorkAgain")
            .add("drawWorkId", drawWorkId)
            .toObservableResponse<DrawWorkResult>()

    /** 补全草稿 */
    suspend fun complementDrawWork(drawWorkId: Long): String =
        RxHttp.postForm("/api/DrawWork_complementDrawWork")
            .add("drawWorkId", drawWorkId)
            .toAwaitResponse<String>()
            .await()

    /**
     * The full work by id; DialogCreationVideoToText reads workText from it right after creating
     * the work.
     */
    suspend fun getSingleDrawWork(drawWorkId: Long): ArtisticDetailBean = work("getSingleDrawWork", drawWorkId)

    /**
     * Same parameters and result type as getSingleDrawWork; only the endpoint action differs.
     */
    suspend fun getSingleAudioDrawWork(drawWorkId: Long): ArtisticDetailBean = work("getSingleAudioDrawWork", drawWorkId)

    /**
     * Same shape again, on the getOriginalDrawWorkDetail action.
     */
    suspend fun getOriginalDrawWorkDetail(drawWorkId: Long): ArtisticDetailBean = work("getOriginalDrawWorkDetail", drawWorkId)

    /**
     * Appends action to /api/DrawWork_; for example "getSingleDrawWork" requests
     * /api/DrawWork_getSingleDrawWork with drawWorkId as a query parameter.
     */
    private suspend fun work(action: String, drawWorkId: Long): ArtisticDetailBean =
        RxHttp.get("/api/DrawWork_$action")
            .add("drawWorkId", drawWorkId)
            .toAwaitResponse<ArtisticDetailBean>()
            .await()

    /**
     * Style data of a work, parsed into ArtisticDetailAdditionalBean rather than the
     * ArtisticDetailBean of getSingleDrawWork.
     */
    suspend fun getSingleDrawWorkStyleInfo(drawWorkId: Long): ArtisticDetailAdditionalBean =
        RxHttp.get("/api/DrawWork_getSingleDrawWorkStyleInfo")
            .add("drawWorkId", drawWorkId)
            .toAwaitResponse<ArtisticDetailAdditionalBean>()
            .await()

    /** 高清图 */
    suspend fun getSingleDrawWorkHdImage(drawWorkId: Long): ArtisticHdBean =
        RxHttp.get("/api/DrawWork_getSingleDrawWorkHdImage")
            .add("drawWorkId", drawWorkId)
            .toAwaitResponse<ArtisticHdBean>()
            .await()

    /** AI对话: one message to a chat role; the reply is the work's workText. */
    suspend fun createChatAiDrawWork(chatDrawStyleId: Long, inputPrompt: String, workType: Int): DrawWorkResult =
        RxHttp.postForm("/api/DrawWork_createChatAiDrawWork")
            .add("chatDrawStyleId", chatDrawStyleId)
            .add("inputPrompt", inputPrompt)
            .add("workType", workType)
            .toAwaitResponse<DrawWorkResult>()
            .await()

    /** 视频提取文案: the text of the video at a link. */
    suspend fun createVideoToTextDrawWork(videoUrl: String): DrawWorkResult =
        RxHttp.postForm("/api/DrawWork_createVideoToTextDrawWork")
            .add("videoUrl", videoUrl)
            .toAwaitResponse<DrawWorkResult>()
            .await()

    /** 我的视频文案 */
    suspend fun myVideoToTextDrawWorkList(workType: Int, composeWorkType: Int, pageNo: Int): List<ArtisticDetailBean> =
        RxHttp.get("/api/DrawWork_myVideoToTextDrawWorkList")
            .add("workType", workType)
            .add("composeWorkType", composeWorkType)
            .add("pageNo", pageNo)
            .toAwaitResponse<List<ArtisticDetailBean>>()
            .await()

    /** 配音: speech of audioContent in the voice audioId. */
    suspend fun createAvatarAudioDrawWork(audioId: Long, speed: Float, pitch: Int, audioContent: String, emotion: Int): DrawWorkResult =
        RxHttp.postForm("/api/DrawWork_createAvatarAudioDrawWork")
            .add("audioId", audioId)
            .add("speed", speed)
            .add("pitch", pitch)
            .add("audioContent", audioContent)
            .add("emotion", emotion)
            .toAwaitResponse<DrawWorkResult>()
            .await()

    /** 数字人视频: the digital human speaking the text (or the audio file) over the background. */
    suspend fun createAvatarVideoDrawWork(
        avatarDrawStyleId: Long,
        audioDrawStyleId: Long,
        backgroundDrawStyleId: Long,
        backgroundDrawWorkId: Long,
        audioDrawWorkId: Long,
        speed: Float,
        volume: Int,
        audioContent: String?,
        audioFileUrl: String?,
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ): DrawWorkResult =
        RxHttp.postForm("/api/DrawWork_createAvatarVideoDrawWork")
            .add("avatarDrawStyleId", avatarDrawStyleId)
            .add("audioDrawStyleId", audioDrawStyleId)
            .add("backgroundDrawStyleId", backgroundDrawStyleId)
            .add("backgroundDrawWorkId", backgroundDrawWorkId)
            .add("audioDrawWorkId", audioDrawWorkId)
            .add("speed", speed)
            .add("volume", volume)
            .add("audioContent", audioContent)
            .add("audioFileUrl", audioFileUrl)
            .add("x", x)
            .add("y", y)
            .add("width", width)
            .add("height", height)
            .toAwaitResponse<DrawWorkResult>()
            .await()

    /** 数字人克隆: a digital human from the user's uploaded video; drawWorkId resubmits that work. */
    suspend fun createAvatarCloneDrawWork(
        drawWorkId: Long?,
        workTitle: String,
        workType: Int,
        workVideoUrl: String,
        workCoverImage: String
    ): DrawWorkResult =
        RxHttp.postForm("/api/DrawWork_createAvatarCloneDrawWork")
            .add("drawWorkId", drawWorkId)
            .add("workTitle", workTitle)
            .add("workType", workType)
            .add("workVideoUrl", workVideoUrl)
            .add("workCoverImage", workCoverImage)
            .toAwaitResponse<DrawWorkResult>()
            .await()

    /** Adds an uploaded image to the user's album. */
    suspend fun createOriginalDrawWork(imageUrl: String): String =
        RxHttp.postForm("/api/DrawWork_createOriginalDrawWork")
            .add("workImage", imageUrl)
            .toAwaitResponse<String>()
            .await()

    /** Adds an uploaded video (and its cover) to the user's album. */
    suspend fun createOriginalVideoDrawWork(coverUrl: String, videoUrl: String): String =
        RxHttp.postForm("/api/DrawWork_createOriginalVideoDrawWork")
            .add("workCoverImage", coverUrl)
            .add("workVideoUrl", videoUrl)
            .toAwaitResponse<String>()
            .await()

    /**
     * Deletes a work by id. Like the other actions here, the reply is typed only as a String.
     */
    suspend fun removeDrawWork(drawWorkId: Long): String =
        RxHttp.postForm("/api/DrawWork_removeDrawWork")
            .add("drawWorkId", drawWorkId)
            .toAwaitResponse<String>()
            .await()

    /** 直播间 (itemType 501, no parentId) or the sound items of one (parentId = the room). */
    suspend fun findSoundLiveItemList(pageNo: Int, itemType: Int, parentId: Long?): List<LiveResourceBean> =
        RxHttp.get("/api/SoundLiveItem_findSoundLiveItemList")
            .add("pageNo", pageNo)
            .add("itemType", itemType)
            .add("parentId", parentId)
            .toAwaitResponse<List<LiveResourceBean>>()
            .await()

    /** A room (no parentId, with its digital human) or a sound item of a room (sourceUrl: its audio). */
    suspend fun createSoundLiveItem(
        parentId: Long?,
        itemType: Int,
        itemName: String,
        sourceType: Int,
        sourceUrl: String?,
        avatarDrawStyleId: Long? = null
    ): LiveResourceBean =
        RxHttp.postForm("/api/SoundLiveItem_createSoundLiveItem")
            .add("parentId", parentId)
            .add("itemType", itemType)
            .add("itemName", itemName)
            .add("sourceType", sourceType)
            .add("sourceUrl", sourceUrl)
            .add("avatarDrawStyleId", avatarDrawStyleId)
            .toAwaitResponse<LiveResourceBean>()
            .await()

    /**
     * Sends the new sort value of one live item, given by soundLiveItemId.
     */
    suspend fun updateSoundLiveItemSort(soundLiveItemId: Long, sort: Int): String =
        RxHttp.postForm("/api/SoundLiveItem_updateSoundLiveItemSort")
            .add("soundLiveItemId", soundLiveItemId)
            .add("sort", sort)
            .toAwaitResponse<String>()
            .await()

    /**
     * Deletes one live item by soundLiveItemId.
     */
    suspend fun removeSoundLiveItem(soundLiveItemId: Long): String =
        RxHttp.postForm("/api/SoundLiveItem_removeSoundLiveItem")
            .add("soundLiveItemId", soundLiveItemId)
            .toAwaitResponse<String>()
            .await()

    /** 视频提取: the plain video of a share link. */
    suspend fun createVideoExtractDrawWork(videoUrl: String): ArtisticDetailBean =
        RxHttp.postForm("/api/DrawWork_createVideoExtractDrawWork")
            .add("videoUrl", videoUrl)
            .toAwaitResponse<ArtisticDetailBean>()
            .await()

    /** 我的克隆音色 */
    suspend fun mySoundCloneList(pageNo: Int): List<DrawStyleBean> =
        RxHttp.get("/api/DrawStyle_mySoundCloneList")
            .add("pageNo", pageNo)
            .toAwaitResponse<List<DrawStyleBean>>()
            .await()

    /** 声音克隆: a voice named [styleName] from the uploaded recording. */
    suspend fun createSoundClone(styleName: String, styleAudioUrl: String): DrawStyleBean =
        RxHttp.postForm("/api/DrawStyle_createSoundClone")
            .add("styleName", styleName)
            .add("styleAudioUrl", styleAudioUrl)
            .toAwaitResponse<DrawStyleBean>()
            .await()

    /** 数字人精选: the shelf (tab 0 all, 1 green screen, 2 original), mine, and putting on / taking off / picking. */
    suspend fun sellDrawWorkList(pageNo: Int, tab: Int): List<ArtisticDetailBean> =
        RxHttp.get("/api/DrawWorkSell_findSellDrawWorkList").add("pageNo", pageNo).add("tab", tab)
            .toAwaitResponse<List<ArtisticDetailBean>>().await()

    /**
     * The user's own shelf entries, paged by pageNo only; sellDrawWorkList also takes a tab.
     */
    suspend fun mySellDrawWorkList(pageNo: Int): List<ArtisticDetailBean> =
        RxHttp.get("/api/DrawWorkSell_mySellDrawWorkList").add("pageNo", pageNo)
            .toAwaitResponse<List<ArtisticDetailBean>>().await()

    /**
     * Puts a work on the shelf; price is sent as the given String, with no conversion here.
     */
    suspend fun createSellDrawWork(drawWorkId: Long, workTitle: String, price: String): ArtisticDetailBean =
        RxHttp.postForm("/api/DrawWorkSell_createSellDrawWork").add("drawWorkId", drawWorkId).add("workTitle", workTitle).add("price", price)
            .toAwaitResponse<ArtisticDetailBean>().await()

    /**
     * Picks a shelf work by its drawWorkId.
     */
    suspend fun selectSellDrawWork(drawWorkId: Long): String =
        RxHttp.postForm("/api/DrawWorkSell_selectSellDrawWork").add("drawWorkId", drawWorkId).toAwaitResponse<String>().await()

    /**
     * Takes a work off the shelf by its drawWorkId.
     */
    suspend fun removeSellDrawWork(drawWorkId: Long): String =
        RxHttp.postForm("/api/DrawWorkSell_removeSellDrawWork").add("drawWorkId", drawWorkId).toAwaitResponse<String>().await()

    /** 数字名片: my cards, and a new card's video from its picture and the spoken text. */
    suspend fun myDigitalCardDrawWorkList(pageNo: Int): List<ArtisticDetailBean> =
        RxHttp.get("/api/DrawWork_myDigitalCardDrawWorkList").add("pageNo", pageNo)
            .toAwaitResponse<List<ArtisticDetailBean>>().await()

    /**
     * Compared with createAvatarAudioDrawWork, it also sends volume and cardImage and drops pitch
     * and emotion.
     */
    suspend fun createDigitalCardDrawWork(audioId: Long, audioContent: String, speed: Float, volume: Int, cardImage: String): DrawWorkResult =
        RxHttp.postForm("/api/DrawWork_createDigitalCardDrawWork")
            .add("audioId", audioId)
            .add("audioContent", audioContent)
            .add("speed", speed)
            .add("volume", volume)
            .add("cardImage", cardImage)
            .toAwaitResponse<DrawWorkResult>()
            .await()
}

/*
 * Reads and writes a room's decoration rows in LitePal, matched by room id, the current user id
 * from KvStore and type. Each load queries the matching rows in rank order and publishes them
 * behind an empty upload cell at index 0, so real rows start at position 1. Additions are saved
 * first and then published on the added-* streams for the pages to merge. Each stream is reachable
 * both as a property and through an accessor function that returns the same object.
 */
package com.alneza.huitun.ui.live.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.ext.KvStore
import org.litepal.LitePal

/**
 * Decoration of one live room, shared by the screen and its background and sticker pages. The
 * room's resources live in LitePal ([ResourceRoomBean]: 101 image, 201 video, 301 sticker, 401 the
 * avatar layer, which is always there); each list starts with an empty upload cell.
 */
class DigitalLiveDecorationViewModel : BaseViewModel() {

    /** 1 no hint, 2 the video hint, 3 the sticker hint. */
    val tabLiveData = PostLiveData<Int>()
    val backgroundLiveData = PostLiveData<ResourceRoomBean?>()
    val backgroundVideosLiveData = PostLiveData<List<ResourceRoomBean>>()
    val selectedStickersLiveData = MutableLiveData<List<ResourceRoomBean>>()
    val bannerTypeLiveData = PostLiveData<Int>()

    private val images = MutableLiveData<List<ResourceRoomBean>>()
    private val videos = MutableLiveData<List<ResourceRoomBean>>()
    private val addedImages = MutableLiveData<List<ResourceRoomBean>>()
    private val addedVideos = MutableLiveData<List<ResourceRoomBean>>()
    private val stickers = MutableLiveData<List<ResourceRoomBean>>()
    private val addedStickers = MutableLiveData<List<ResourceRoomBean>>()

    fun backgroundType() = tabLiveData
    fun selectedImage() = backgroundLiveData
    fun selectedVideos() = backgroundVideosLiveData
    fun selectedResult() = selectedStickersLiveData
    fun bannerType() = bannerTypeLiveData
    fun imageResources() = images
    fun videoResources() = videos
    fun addedImageResources() = addedImages
    fun addedVideoResources() = addedVideos
    fun resourceList() = stickers
    fun selectedList() = addedStickers

    fun loadImageResources(room: LiveResourceBean) {
        images.value = withUploadCell(find(room, 101))
    }

    fun loadVideoResources(room: LiveResourceBean) {
        videos.value = withUploadCell(find(room, 201))
    }

    /** The room's stickers after the avatar layer (made from the room's avatar on first use). */
    fun loadResources(room: LiveResourceBean) {
        // The avatar layer is created only once. When no type-401 row exists, it is built from the
        // room's style image, or else from avatarDrawStyleImage parsed out of avatarConfigData. It
        // is then saved as checked, so later loads find it.
        val avatarLayer = find(room, 401).ifEmpty {
            val avatar = room.avatarDrawStyleBean?.styleImage
                ?: room.avatarConfigData?.let { JSON.parseObject(it, DrawStyleBean.StyleConfigData::class.java) }?.avatarDrawStyleImage
            listOf(ResourceRoomBean().apply {
                soundLiveItemId = room.soundLiveItemId
                userId = userId()
                resourcePath = avatar
                thumbnailPath = avatar
                type = 401
                isCheck = true
            }.also { it.save() })
        }
        // The result is ordered as upload cell, avatar layer, then stickers by rank.
        stickers.value = withUploadCell(avatarLayer + find(room, 301))
    }

    fun updateVideoRank(room: LiveResourceBean, list: List<ResourceRoomBean>) {
        list.forEachIndexed { index, bean ->
            if (bean.id != 0L) {
                bean.rank = index
                bean.saveOrUpdate("id = ?", bean.id.toString())
            }
        }
    }

    fun addResources(type: Int, list: List<ResourceRoomBean>) {
        list.forEach { it.type = type; it.save() }
        // Whatever type is passed, the saved list is published on the added-images stream.
        addedImages.value = list
    }

    fun addResource(bean: ResourceRoomBean) {
        bean.save()
        addedVideos.value = listOf(bean)
    }

    fun uploadStickers(type: Int, list: List<ResourceRoomBean>) {
        // New stickers are ranked after the room's existing ones, using the room of the first
        // item. With 2 saved stickers, a batch of three gets ranks 3, 4 and 5.
        val rank = find(list.firstOrNull()?.soundLiveItemId, 301).size + 1
        list.forEachIndexed { i, it -> it.type = type; it.rank = rank + i; it.save() }
        addedStickers.value = list
    }

    private fun userId() = KvStore.mmkv().decodeLong("userId")

    private fun find(room: LiveResourceBean, type: Int) = find(room.soundLiveItemId, type)

    private fun find(roomId: Long?, type: Int): List<ResourceRoomBean> =
        LitePal.where("soundLiveItemId = ? and userId = ? and type = ?", roomId.toString(), userId().toString(), type.toString())
            .order("rank").find(ResourceRoomBean::class.java)

    private fun withUploadCell(list: List<ResourceRoomBean>) = listOf(ResourceRoomBean()) + list
}

/** LiveData that the decoration pages set from any thread with post(). */
class PostLiveData<T> : MutableLiveData<T>() {
    /**
     * postValue can be called from any thread and hands the value to the main thread. If several
     * posts arrive before it runs, only the last one is delivered.
     */
    fun post(value: T) = postValue(value)
}

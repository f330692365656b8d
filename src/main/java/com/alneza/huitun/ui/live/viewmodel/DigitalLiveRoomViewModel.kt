package com.alneza.huitun.ui.live.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.bean.lite.LiveRoomConfig
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.ext.KvStore
import download.VideoDownloader
import org.litepal.LitePal

/**
 * A live room's chosen decoration, with every file downloaded to the cache first ([ResourceRoomBean.locationPath]):
 * the checked images or videos (by the room's banner type) and the checked stickers.
 */
class DigitalLiveRoomViewModel : BaseViewModel() {

    val imageResources = MutableLiveData<List<ResourceRoomBean>>()
    val videoResources = MutableLiveData<List<ResourceRoomBean>>()
    val workVideoResources = MutableLiveData<List<ResourceRoomBean>>()

    fun loadResources(room: LiveResourceBean) {
        launchRequest({
            val user = KvStore.mmkv().decodeLong("userId").toString()
            val config = LitePal.where("soundLiveItemId = ? and userId = ?", room.soundLiveItemId.toString(), user)
                .findFirst(LiveRoomConfig::class.java)
            val checked = LitePal.where("soundLiveItemId = ? and userId = ?", room.soundLiveItemId.toString(), user)
                .order("rank").find(ResourceRoomBean::class.java).filter { it.isCheck }
            val bannerType = config?.bannerType ?: 101
            val banner = checked.filter { it.type == (if (bannerType == 201) 201 else 101) }
            val works = checked.filter { it.type == 301 || it.type == 401 }
            (banner + works).forEach { it.locationPath = local(it.resourcePath) }
            if (bannerType == 201) videoResources.value = banner else imageResources.value = banner
            workVideoResources.value = works
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    /** A local path for [path]: a URL is downloaded to the cache (null if that fails). */
    private suspend fun local(path: String?): String? =
        if (path.isNullOrEmpty() || !path.startsWith("http")) path else runCatching { VideoDownloader.download(path) }.getOrNull()
}

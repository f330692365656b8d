package com.alneza.huitun.ui.live.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.bean.lite.LiveRoomConfig
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel
import com.zt.commonlib.ext.KvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.litepal.LitePal
import java.io.File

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
            withContext(Dispatchers.IO) { checked.forEach { it.locationPath = download(it.resourcePath) } }
            if ((config?.bannerType ?: 101) == 201) videoResources.value = checked.filter { it.type == 201 }
            else imageResources.value = checked.filter { it.type == 101 }
            workVideoResources.value = checked.filter { it.type == 301 || it.type == 401 }
        }, { uiChange.toastEvent.value = it.errMsg }, {}, true)
    }

    private fun download(url: String?): String? {
        if (url.isNullOrEmpty() || !url.startsWith("http")) return url
        val file = File(BaseApplication.getInstance().cacheDir, "live_" + url.hashCode() + "_" + url.substringAfterLast('/'))
        if (!file.exists()) client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return null
            file.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        return file.absolutePath
    }

    private companion object {
        val client = OkHttpClient()
    }
}

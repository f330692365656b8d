package com.alneza.huitun.network

import com.alneza.huitun.network.api.CommonApi
import com.zt.commonlib.network.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Uploads local files to the server one after another and hands back the URLs they are served at.
 * Callbacks run on the main thread; progress is (files done, files in all).
 */
class UploadFileManager private constructor() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Images, in order; the first failure stops the sequence. */
    fun uploadSequential(
        paths: List<String>,
        success: (List<String>) -> Unit,
        error: (ApiResponse) -> Unit,
        progress: (Int, Int) -> Unit
    ) = start(success, error) {
        paths.mapIndexed { i, path -> CommonApi.uploadImage(path).url.also { progress(i + 1, paths.size) } }
    }

    fun uploadMusic(path: String, success: (String) -> Unit, error: () -> Unit, progress: (Int, Int) -> Unit) =
        start(success, { error() }) { CommonApi.uploadAudio(path).url.also { progress(1, 1) } }

    fun uploadMusicList(
        paths: List<String>,
        success: (List<String>) -> Unit,
        error: (ApiResponse) -> Unit,
        progress: (Int, Int) -> Unit
    ) = start(success, error) {
        paths.mapIndexed { i, path -> CommonApi.uploadAudio(path).url.also { progress(i + 1, paths.size) } }
    }

    /** The video, then its cover; success gets (video URL, cover URL). */
    fun uploadVideo(
        videoPath: String,
        coverPath: String,
        success: (String, String) -> Unit,
        error: (ApiResponse) -> Unit,
        progress: (Int, Int) -> Unit
    ) = start({ (video, cover) -> success(video, cover) }, error) {
        val video = CommonApi.uploadVideo(videoPath).url
        progress(1, 2)
        val cover = CommonApi.uploadImage(coverPath).url
        progress(2, 2)
        video to cover
    }

    private fun <T> start(success: (T) -> Unit, error: (ApiResponse) -> Unit, block: suspend () -> T) {
        scope.launch {
            val result = try {
                block()
            } catch (e: Exception) {
                error(ApiResponse(e))
                return@launch
            }
            success(result)
        }
    }

    companion object {
        private val instance by lazy { UploadFileManager() }

        fun get(): UploadFileManager = instance
    }
}

/*
 * One suspend function for each common server request. Each builds an RxHttp GET or form POST
 * under /api and awaits it through toAwaitResponse, typed to its result. The callers shown here,
 * such as UploadFileManager and the creation dialogs, catch the exceptions these calls throw. The
 * three upload functions share one helper, so they differ only in endpoint.
 */
package com.alneza.huitun.network.api

import com.alneza.huitun.bean.AdNoticeBean
import com.alneza.huitun.bean.AppH5Info
import com.alneza.huitun.bean.FeedBackBean
import com.alneza.huitun.bean.InviteConfigBean
import com.alneza.huitun.bean.InviteRewardBean
import com.alneza.huitun.bean.OemConfigBean
import com.alneza.huitun.bean.OemInstitutionAuthBean
import com.alneza.huitun.bean.UpgradeBean
import com.alneza.huitun.bean.UploadFileBean
import com.alneza.huitun.bean.WellKnownWordBean
import rxhttp.toAwaitResponse
import rxhttp.wrapper.param.RxHttp
import java.io.File

/**
 * Requests of the app's common parts: institution config, web pages, banners, sayings, upgrade,
 * invite, feedback and uploads. Lists answer code -1 when there is nothing (more).
 */
object CommonApi {

    /** 机构信息 */
    suspend fun getSzrOemInstitution(): OemConfigBean =
        RxHttp.get("/api/OemInstitution_getSzrOemInstitution").toAwaitResponse<OemConfigBean>().await()

    /** 机构权限 */
    suspend fun oemInstitutionAuth(): OemInstitutionAuthBean =
        RxHttp.get("/api/OemInstitution_oemInstitutionAuth").toAwaitResponse<OemInstitutionAuthBean>().await()

    suspend fun getAppH5Info(): AppH5Info =
        RxHttp.get("/api/AppInfo_getAppH5Info").toAwaitResponse<AppH5Info>().await()

    /** 首页轮播 */
    suspend fun getAdNoticeList(): List<AdNoticeBean> =
        RxHttp.get("/api/AdNotice_findAdNoticeList").toAwaitResponse<List<AdNoticeBean>>().await()

    /** 字词库 */
    suspend fun getWellKnownWord(): List<WellKnownWordBean> =
        RxHttp.get("/api/WellKnownWord_findWellKnownWordList").toAwaitResponse<List<WellKnownWordBean>>().await()

    /** Code -1 means there is no newer version. */
    suspend fun getAppUpgrade(): UpgradeBean =
        RxHttp.get("/api/AppInfo_getAppUpgrade")
            .add("device", "Android")
            .toAwaitResponse<UpgradeBean>()
            .await()

    suspend fun extConfigList(): List<InviteConfigBean> =
        RxHttp.get("/api/ShareRegisterInfo_extConfigList").toAwaitResponse<List<InviteConfigBean>>().await()

    suspend fun myCommissionRewardList(): List<InviteRewardBean> =
        RxHttp.get("/api/ShareRegisterInfo_myCommissionRewardList").toAwaitResponse<List<InviteRewardBean>>().await()

    /** 我的反馈 */
    suspend fun getSelfFeedBack(pageNo: Int): MutableList<FeedBackBean>? =
        RxHttp.get("/api/FeedBack_getSelfFeedBack")
            .add("pageNo", pageNo)
            .toAwaitResponse<MutableList<FeedBackBean>>()
            .await()

    /** images: comma-separated URLs of files uploaded before. */
    suspend fun addFeedBack(title: String, content: String, images: String): String =
        RxHttp.postForm("/api/FeedBack_addFeedBack")
            .add("title", title)
            .add("content", content)
            .add("images", images)
            .toAwaitResponse<String>()
            .await()

    /**
     * UploadFileManager hands back the url field of the result.
     */
    suspend fun uploadImage(path: String): UploadFileBean = upload("/api/File_uploadImage", path)

    suspend fun uploadVideo(path: String): UploadFileBean = upload("/api/File_uploadVideo", path)

    suspend fun uploadAudio(path: String): UploadFileBean = upload("/api/File_uploadAudio", path)

    /**
     * Sends the file at path as the form field "file". The path is wrapped in a File with no check
     * here.
     */
    private suspend fun upload(url: String, path: String): UploadFileBean =
        RxHttp.postForm(url).addFile("file", File(path)).toAwaitResponse<UploadFileBean>().await()
}

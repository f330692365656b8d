/*
 * Wraps the app's user, login, artwork and account endpoints as one-call functions over RxHttp.
 * Each suspend function builds a new GET or form POST request, adds its arguments as named
 * parameters, and suspends until the response is parsed into the type given to toAwaitResponse.
 * Each function ending in Ob, and realNameVerifyStatus, returns the request as an RxJava
 * Observable instead, so callers subscribe to get the result. No state is kept here; the login
 * calls read the device code and usePl value from UserConfig each time they run.
 */
package com.alneza.huitun.network.api

import android.os.Build
import app.userconfig.UserConfig
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.bean.BalanceInfo
import com.alneza.huitun.bean.CaptchaImageBean
import com.alneza.huitun.bean.DrawDraftCount
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.LoginInfo
import com.alneza.huitun.bean.ReferralInfo
import com.alneza.huitun.bean.UserInfo
import com.alneza.huitun.bean.VerifyStatusBean
import com.alneza.huitun.bean.VipStateInfo
import io.reactivex.rxjava3.core.Observable
import rxhttp.wrapper.param.RxHttp
import rxhttp.toAwaitResponse
import rxhttp.toObservableResponse

/**
 * A stateless singleton that holds no fields. Every call builds its own request, so calls may
 * overlap without sharing anything.
 */
object UserApi {

    /**
     * Takes no parameters and returns a CaptchaImageBean. The password overload of userLogin takes
     * separate imageCaptchaToken and imageCaptchaCode fields.
     */
    suspend fun loginImageCaptcha(): CaptchaImageBean =
        RxHttp.get("/api/ImageCaptca_findImageCaptcha")
            .toAwaitResponse<CaptchaImageBean>()
            .await()


    /**
     * 登录获取验证码
     */
    suspend fun loginCaptcha(userName: String, userNameType: Int) =
        RxHttp.get("/api/Login_loginCaptcha")
            .add("userName", userName)
            .add("userNameType", userNameType)
            .toAwaitResponse<String>()
            .await()

    /**
     * 用户登录
     */
    suspend fun userLogin(userName: String, passWord: String, channelId: String, imageCaptchaToken: String, imageCaptchaCode: String): LoginInfo =
        RxHttp.postForm("/api/Login_passLogin")
            .add("userName", userName)
            .add("passWord", passWord)
            .add("device", "Android")
            .add("deviceSysVersion", Build.VERSION.RELEASE)
            .add("deviceCode", UserConfig.deviceCode())
            .add("channelId", channelId)
            .add("usePl", UserConfig.usePl())
            .add("imageCaptchaToken", imageCaptchaToken)
            .add("imageCaptchaCode", imageCaptchaCode)
            .toAwaitResponse<LoginInfo>()
            .await()


    /**
     * 用户登录
     */
    suspend fun userLogin(userName: String, captcha: String, channelId: String, userNameType: Int): LoginInfo =
        RxHttp.postForm("/api/Login_capLogin")
            .add("userName", userName)
            .add("captcha", captcha)
            .add("device", "Android")
            .add("deviceSysVersion", Build.VERSION.RELEASE)
            .add("deviceCode", UserConfig.deviceCode())
            .add("channelId", channelId)
            .add("usePl", UserConfig.usePl())
            .add("userNameType", userNameType)
            .toAwaitResponse<LoginInfo>()
            .await()

    /**
     * 用户信息
     */
    suspend fun userInfo(): UserInfo =
        RxHttp.get("/api/Member_myInfo")
            .toAwaitResponse<UserInfo>()
            .await()

    /**
     * 修改个人信息
     */
    suspend fun modifyMyInfo(nickName: String, headLogo: String): String =
        RxHttp.postForm("/api/Member_modifyMyInfo")
            .add("nickName", nickName)
            .add("headLogo", headLogo)
            .toAwaitResponse<String>()
            .await()

    /**
     * Posts only newPassWord to the same path that resetPassCaptcha calls with GET and
     * resetPassWord calls with POST. The request carries no userName or captcha, so only the
     * parameter set tells the three requests apart.
     */
    suspend fun modifyResetPass(newPassWord: String): String =
        RxHttp.postForm("/api/Login_resetPassCaptcha")
            .add("newPassWord", newPassWord)
            .toAwaitResponse<String>()
            .await()

    /**
     * 我绘制的作品
     */
    suspend fun myDrawWorkList(pageNo: Int, composeWorkType: Int = 1): List<ArtisticDetailBean> =
        RxHttp.get("api/DrawWork_myDrawWorkList")
            .add("pageNo", pageNo)
            .add("composeWorkType", composeWorkType)
            .toAwaitResponse<List<ArtisticDetailBean>>()
            .await()

    /**
     * 我绘制的草稿
     */
    suspend fun myDraftDrawWorkList(pageNo: Int, composeWorkType: Int): List<ArtisticDetailBean> =
        RxHttp.get("api/DrawWork_myDraftDrawWorkList")
            .add("pageNo", pageNo)
            .add("composeWorkType", composeWorkType)
            .toAwaitResponse<List<ArtisticDetailBean>>()
            .await()

    /**
     * 我绘制画作草稿
     */
    suspend fun myDraftDrawWorkCount(composeWorkType: Int): DrawDraftCount =
        RxHttp.get("api/DrawWork_myDraftDrawWorkCount")
            .add("composeWorkType", composeWorkType)
            .toAwaitResponse<DrawDraftCount>()
            .await()

    /**
     * 我的AI分身视频作品
     */
    suspend fun myAvatarVideoDrawWorkList(workType: Int, pageNo: Int): List<ArtisticDetailBean> =
        RxHttp.get("api/DrawWork_myAvatarVideoDrawWorkList")
            .add("workType", workType)
            .add("pageNo", pageNo)
            .toAwaitResponse<List<ArtisticDetailBean>>()
            .await()

    /**
     * 我的视频图集画作
     */
    suspend fun myVideoAlbumimgDrawWorkList(workType: Int, pageNo: Int): List<DrawStyleBean> =
        RxHttp.get("api/DrawWork_myVideoAlbumimgDrawWorkList")
            .add("workType", workType)
            .add("pageNo", pageNo)
            .toAwaitResponse<List<DrawStyleBean>>()
            .await()

    /**
     * 我的相册画作
     */
    suspend fun myAlbumDrawWorkList(workType: Int, pageNo: Int): List<DrawStyleBean> =
        RxHttp.get("api/DrawWork_myAlbumDrawWorkList")
            .add("workType", workType)
            .add("pageNo", pageNo)
            .toAwaitResponse<List<DrawStyleBean>>()
            .await()


    /**
     * Sends a GET with userName to the reset path. The captcha sent back for that user is then
     * passed to resetPassWord on the same path as a form POST.
     */
    suspend fun resetPassCaptcha(userName: String): String =
        RxHttp.get("/api/Login_resetPassCaptcha")
            .add("userName", userName)
            .toAwaitResponse<String>()
            .await()

    /**
     * Sends userName, the new passWord and the captcha together in one form POST. The captcha is
     * the one resetPassCaptcha requested for that userName.
     */
    suspend fun resetPassWord(
        userName: String,
        passWord: String,
        captcha: String
    ): String = RxHttp.postForm("/api/Login_resetPassCaptcha")
        .add("userName", userName)
        .add("passWord", passWord)
        .add("captcha", captcha)
        .toAwaitResponse<String>()
        .await()

    /**
     * 查询当前实名认证状态
     */
    fun realNameVerifyStatus(): Observable<VerifyStatusBean> =
        RxHttp.get("/api/Verify_realNameVerifyStatus")
            .toObservableResponse<VerifyStatusBean>()

    /**
     * All three image arguments are plain Strings and are added as ordinary form fields, not
     * multipart file parts. Whatever the server expects in them must already be available as text
     * before this call.
     */
    suspend fun upRealNameInfo(
        realName: String,
        identityNum: String,
        idFrontImage: String,
        idBackImage: String,
        personalImage: String
    ): String {
        // The result is read as a String. Callers that need the verification outcome can query it
        // separately through realNameVerifyStatus.
        return RxHttp.postForm("/api/Verify_upRealNameInfo")
            .add("realName", realName)
            .add("identityNum", identityNum)
            .add("idFrontImage", idFrontImage)
            .add("idBackImage", idBackImage)
            .add("personalImage", personalImage)
            .toAwaitResponse<String>()
            .await()
    }

    /**
     * 我的邀请码
     */
    suspend fun myReferralInfo(): List<ReferralInfo> =
        RxHttp.postForm("/api/ShareRegisterInfo_myReferralInfo")
            .toAwaitResponse<List<ReferralInfo>>()
            .await()

    /**
     * Returns the same request as myAccountInfoOb, as a suspend call. Note that this path has no
     * leading slash, unlike the login and member paths.
     */
    suspend fun myAccountInfo(): BalanceInfo =
        RxHttp.get("api/Tran_myAccountInfo")
            .toAwaitResponse<BalanceInfo>()
            .await()

    /**
     * Observable form of myAccountInfo with the same path and no parameters. It suits callers that
     * compose results with RxJava operators.
     */
    fun myAccountInfoOb(): Observable<BalanceInfo> =
        RxHttp.get("api/Tran_myAccountInfo")
            .toObservableResponse<BalanceInfo>()

    /**
     * Observable form of userInfo. It sends the same GET to Member_myInfo and parses the response
     * as UserInfo.
     */
    fun userInfoOb(): Observable<UserInfo> =
        RxHttp.get("/api/Member_myInfo")
            .toObservableResponse<UserInfo>()

    /**
     * Has no suspend counterpart here. It reads the membership state from Member_myMemberInfo as
     * VipStateInfo and takes no parameters.
     */
    fun getMyMemberInfoOb(): Observable<VipStateInfo> =
        RxHttp.get("/api/Member_myMemberInfo")
            .toObservableResponse<VipStateInfo>()
}

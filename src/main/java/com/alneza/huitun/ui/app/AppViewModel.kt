/*
 * Keeps one app-wide view model that caches server data (H5 info, draw styles, institution config
 * and auth, HD image links and a word library) in observable fields and lists. Each getter checks
 * its cache first and answers its callback at once on a hit. On a miss it starts a request through
 * launchUIDefault, stores the reply, then calls back. On a failed request the callbacks are
 * skipped, except for the word library, which hands back its current list. The companion builds
 * the single instance lazily from BaseApplication.getInstance().
 */
package com.alneza.huitun.ui.app

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.R
import com.alneza.huitun.bean.AppH5Info
import com.alneza.huitun.bean.ArtisticHdBean
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.OemConfigBean
import com.alneza.huitun.bean.OemInstitutionAuthBean
import com.alneza.huitun.bean.WellKnownWordBean
import com.alneza.huitun.network.api.CommonApi
import com.alneza.huitun.network.api.DrawStyleApi
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseViewModel
import toast.ToastUtil
import util.LogUtil

class AppViewModel(app: BaseApplication) : BaseViewModel() {
    val application: BaseApplication = app

    /**
     * 用作多次获取图片高清图链接的缓存
     */
    val artisticHdList = ObservableArrayList<ArtisticHdBean>()

    /**
     * 字词库用作多次获取字词库的缓存
     */
    val wellKnownWordList = ObservableArrayList<WellKnownWordBean>()

    /**
     * Null until the first successful getAppH5Info; once set, later calls reuse it and make no
     * request.
     */
    val appH5InfoLiveData = ObservableField<AppH5Info>()

    fun getAppH5Info(showLoading: Boolean, callback: ((AppH5Info) -> Unit)? = null) {
        if (appH5InfoLiveData.get() == null) {
            // The loading dialog opens only when a top activity exists; the third block passed
            // below dismisses it under the same showLoading flag.
            if (showLoading) ActivityUtils.getTopActivity()?.let { MProgressDialog.showProgress(it, "") }

            launchUIDefault(
                {
                    val info = CommonApi.getAppH5Info()
                    appH5InfoLiveData.set(info)
                    callback?.invoke(info)
                }, { e ->
                    uiChange.toastEvent.postValue(e.errorMessage)
                }, {
                    if (showLoading) MProgressDialog.dismissProgress()
                }, false
            )
        } else {
            callback?.invoke(appH5InfoLiveData.get()!!)
        }
    }

    val drawStyleLiveData = ObservableField<List<DrawStyleBean>>()

    val oemInstitutionAuthLiveData = ObservableField<OemInstitutionAuthBean>()

    val oemConfigLiveData = ObservableField<OemConfigBean>()

    fun getArtisticHdImage(context: Context, drawWorkId: Long, result: (ArtisticHdBean) -> Unit) {
        // The dialog is posted before the cache check, so a cache hit dismisses it straight away.
        // Cached entries with a null drawWorkId never match.
        ThreadUtils.runOnUiThread { MProgressDialog.showProgress(context, context.getString(R.string.text_toast_get_image_hd)) }
        // 命中缓存时直接返回，不再请求
        artisticHdList.forEach { artistic ->
            if (artistic.drawWorkId != null && drawWorkId == artistic.drawWorkId) {
                MProgressDialog.dismissProgress()
                result.invoke(artistic)
                return
            }
        }
        launchUIDefault(
            {
                val bean = DrawStyleApi.getSingleDrawWorkHdImage(drawWorkId)
                // Each fetched bean is appended, so the list grows by one for each new drawWorkId
                // and is never trimmed here.
                artisticHdList.add(bean)
                MProgressDialog.dismissProgress()
                result.invoke(bean)
            },{ error ->
                MProgressDialog.dismissProgress()
                ToastUtil.show(error.errorMessage)
            }, {
            }, false
        )
    }

    /**
     * 获取第一个AI画风
     */
    fun getGptFirst(callback: ((DrawStyleBean) -> Unit)? = null) {
        // Both null and empty count as a miss, so an empty cached list triggers a fresh request.
        // An empty reply is only logged, which leaves the field unchanged and the callback
        // uncalled.
        if (drawStyleLiveData.get() == null || drawStyleLiveData.get()!!.isEmpty()) {
            launchUIDefault(
                {
                    DrawStyleApi.getDrawStyleList(
                        1, null, artAppKey = 3011
                    ).let {
                        if (it.isEmpty()) {
                            LogUtil.d("no data")
                        } else {
                            drawStyleLiveData.set(it)
                            callback?.invoke(it[0])
                        }
                    }
                }, { error ->
                    LogUtil.d(error.errorMessage)
                }, {
                }, false
            )
        } else {
            // The emptiness check above guarantees index 0 exists here.
            callback?.invoke(drawStyleLiveData.get()!![0])
        }
    }

    /**
     * 获取所有AI画风
     */
    fun getGptList(callback: ((List<DrawStyleBean>) -> Unit)? = null) {
        // Only null counts as a miss here. Unlike getGptFirst, the fetched list goes to the
        // callback without being stored, so this cache is filled only by getGptFirst.
        if (drawStyleLiveData.get() == null) {
            launchUIDefault(
                {
                    DrawStyleApi.getDrawStyleList(
                        1, null, artAppKey = 3011
                    ).let {
                        if (it.isNullOrEmpty()) {
                            LogUtil.d("no data")
                        } else {
                            callback?.invoke(it.toMutableList())
                        }
                    }
                }, { error ->
                    LogUtil.d(error.errorMessage)
                }, {
                }, false
            )
        } else {
            // Callers get a mutable copy, so their edits do not reach the cached list.
            callback?.invoke(drawStyleLiveData.get()!!.toMutableList())
        }
    }

    /**
     * 获取机构信息
     */
    fun getSzrOemInstitution(callback: ((OemConfigBean) -> Unit)? = null) {
        // Refetches unless the cached bean's oemInstitutionNo, turned to text, equals the literal.
        // A null number becomes the text "null", so it also forces a request.
        if (
            oemConfigLiveData.get() == null ||
            oemConfigLiveData.get()?.oemInstitutionNo.toString() != "290880"
        ) {
            launchUIDefault(
                {
                    val bean = CommonApi.getSzrOemInstitution()
                    oemConfigLiveData.set(bean)
                    callback?.invoke(bean)
                }, { error ->
                    LogUtil.d(error.errorMessage)
                }, {
                }, false
            )
        } else {
            callback?.invoke(oemConfigLiveData.get()!!)
        }
    }

    /**
     * 获取字词库
     */
    fun getWellKnownWord(showLoading: Boolean, resultList: (List<WellKnownWordBean>) -> Unit) {
        // Passing showLoading forces a request even with a filled cache. The reply replaces what
        // the list holds.
        if (wellKnownWordList.size > 0 && !showLoading) {
            resultList.invoke(wellKnownWordList)
        } else {
            launchUIDefault(
                {
                    // The request finishes before also clears the list. A failed request therefore
                    // leaves the old words in place, and the error branch hands them back,
                    // possibly empty.
                    wellKnownWordList.addAll(
                        CommonApi.getWellKnownWord().also { wellKnownWordList.clear() }
                    )
                    resultList.invoke(wellKnownWordList)
                }, { error ->
                    resultList.invoke(wellKnownWordList)
                }, {
                }, false
            )
        }
    }

    /**
     * 校验机构权限
     */
    fun oemInstitutionAuth(callback: ((OemInstitutionAuthBean) -> Unit)? = null) {
        // Uses the same cache rule as getSzrOemInstitution, applied to the auth bean: anything but
        // a matching oemInstitutionNo, including null, refetches.
        if (
            oemInstitutionAuthLiveData.get() == null ||
            oemInstitutionAuthLiveData.get()?.oemInstitutionNo.toString() != "290880"
        ) {
            launchUIDefault(
                {
                    val bean = CommonApi.oemInstitutionAuth()
                    oemInstitutionAuthLiveData.set(bean)
                    callback?.invoke(bean)
                }, { error ->
                    LogUtil.d(error.errorMessage)
                }, {
                }, false
            )
        } else {
            callback?.invoke(oemInstitutionAuthLiveData.get()!!)
        }
    }

    companion object {
        private var instance: AppViewModel? = null
        /**
         * getInstance is synchronized but getOrCreateInstance is not. Both create the instance on
         * first call from BaseApplication.getInstance() and return that same object afterwards.
         */
        @Synchronized
        fun getInstance(): AppViewModel {
            // getOrCreateInstance sets the field before returning it, so the non-null assertion
            // holds.
            return getOrCreateInstance()!!
        }
        fun getOrCreateInstance(): AppViewModel? {
            if (instance == null) {
                instance = AppViewModel(BaseApplication.getInstance())
            }
            return instance
        }
    }
}

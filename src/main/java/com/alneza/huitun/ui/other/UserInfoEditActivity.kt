/*
 * Lets the user view and edit their profile: the avatar, the nickname and a copyable user ID. The
 * profile lives in the view model's observable userInfo. lazyLoadData fetches it from UserApi,
 * caches its JSON in KvStore under "user_info" and sets it. The callback registered in
 * initListener then pushes the avatar, nickname and ID into the views. Tapping the header picks an
 * image by camera or gallery, and onImageSelected uploads the chosen paths behind a progress
 * dialog; on success the first URL becomes headLogo. Save copies the trimmed nickname into the
 * same object before calling modifyMyInfo.
 */
package com.alneza.huitun.ui.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.databinding.Observable

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ClipboardUtils
import com.luck.picture.lib.entity.LocalMedia
import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.R
import com.alneza.huitun.bean.UserInfo
import com.alneza.huitun.network.UploadFileManager
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.other.viewmodel.UserInfoEditViewModel
import com.zt.commonlib.base.BaseActivity

import app.userconfig.ErrorReporter
import app.userconfig.FallbackErrorReporter

import dj.ActivityUserInfoEditBinding

import com.zt.commonlib.ext.None
import com.zt.commonlib.ext.Option
import com.zt.commonlib.ext.Some
import app.util.TaskRunner
import toast.ToastUtil as Toasts

import image.loadImage

import rx.bindLife

import com.zt.commonlib.network.ApiResponse

import popup.PopupFactory as PopupDialog

import com.zt.commonlib.ext.KvStore

class UserInfoEditActivity : BaseActivity<UserInfoEditViewModel, ActivityUserInfoEditBinding>() {

    companion object {
        /**
         * Opens the screen with no extras, so all profile data has to come from the request made
         * in lazyLoadData.
         */
        fun start(context: Context) {
            val intent = Intent(context, UserInfoEditActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Failure path of the upload: it closes the progress dialog and shows a generic upload error
     * message.
     */
    private fun UserInfoEditActivity.onUploadFailed(it: ApiResponse) {
        dismissProgressDialog()
        showErrorMsgDialog(resources.getString(R.string.text_toast_upload_error))
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Fires each time userInfo.set replaces the value, as after the network load. Assigning a
        // field on the held object, as the Save handler and onImageUploaded do, does not fire it,
        // because the ObservableField itself is not replaced.
        viewModel.userInfo.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                mBinding.ivUserHeader.loadImage(mContext, viewModel.userInfo.get()?.headLogo, R.mipmap.icon_user_header_placeholder)
                val nickName = viewModel.userInfo.get()?.nickName
                // An empty or missing nickname leaves the text field as it is, so a refresh never
                // blanks what the user has typed.
                if (nickName.isNullOrEmpty()) {
                    // no_op
                } else {
                    mBinding.etNickName.setText(viewModel.userInfo.get()?.nickName.toString())
                }
                mBinding.tvUserId.text = viewModel.userInfo.get()?.userId.toString()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_user_info_edit))
        mBinding.layoutHeader.setOnClickListener { view ->
            PopupDialog.Builder(mContext)
                .asList(
                    getString(R.string.text_ai_chat_select_one),
                    arrayOf(
                        getString(R.string.text_btn_take_photo),
                        getString(R.string.text_btn_take_album)
                    )
                ) { position, text ->
                    when (position) {
                        // Position 0 is the first list entry (take photo) and position 1 the
                        // second (album), matching the order of the array above.
                        0 -> selectImageCamera()
                        1 -> selectImageGallery(1)
                    }
                }.show()
        }
        // The trimmed text is written straight into the held UserInfo before modifyMyInfo runs;
        // for example, "  Ann " is stored as "Ann".
        mBinding.btnSave.setOnClickListener { view ->
            viewModel.userInfo.get()?.nickName = mBinding.etNickName.getText()
                .toString().trim()
            viewModel.modifyMyInfo()
        }
        // Copies the ID shown in the view to the clipboard and confirms with a toast.
        mBinding.tvUserId.setOnClickListener { view ->
            val userId = viewModel.userInfo.get()
            ClipboardUtils.copyText(userId?.userId.toString())
            Toasts.show(getString(R.string.text_copy_success))
        }
    }

    override fun layoutId() = R.layout.activity_user_info_edit

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun lazyLoadData() {
        super.lazyLoadData()

        // Loads the user info from the network; the other branches fall back to the cached copy and then a second request
        val netResult: Option<*> = Some(
            UserApi.userInfoOb()
                .bindLife(this@UserInfoEditActivity)
                .subscribe({ detailsBean: UserInfo ->
                    MProgressDialog.dismissProgress()
                    // Stores the bean as fastjson text under the same key that the cache branch
                    // reads back.
                    KvStore.putString("user_info", JSON.toJSONString(detailsBean))
                    // Replacing the value fires the callback from initListener, which refreshes
                    // the avatar, the nickname and the ID views.
                    viewModel.userInfo.set(detailsBean)
                }, ErrorReporter)
        )
        when (netResult) {
            is Some<*> -> netResult.data
            None -> {
                val json = KvStore.getString("user_info")
                val cacheResult: Option<*> = if (TextUtils.isEmpty(json)) {
                    None
                } else {
                    TaskRunner.run {
                        val cachedBean = JSON.parseObject(json, object : TypeReference<UserInfo>() {})
                        viewModel.userInfo.set(cachedBean)
                    }
                    Some(Unit)
                }
                when (cacheResult) {
                    is Some<*> -> cacheResult.data
                    None -> {
                        UserApi.userInfoOb()
                            .bindLife(this@UserInfoEditActivity)
                            .subscribe({ detailsBean: UserInfo ->
                                MProgressDialog.dismissProgress()
                                KvStore.putString("user_info", JSON.toJSONString(detailsBean))
                                viewModel.userInfo.set(detailsBean)
                            }, FallbackErrorReporter)
                    }
                }
            }
        }
    }

    override fun onImageSelected(paths: List<String>, list: List<LocalMedia>) {
        super.onImageSelected(paths, list)
        // Opens the dialog at 0 of paths.size before any upload starts; for example, one selected
        // image shows 0 of 1 with the text suffix ":0".
        showProgressDialog(
            true,
            0,
            paths.size,
            resources.getString(R.string.text_toast_upload_schedule) + ":0"
        )
        // Hands every path to UploadFileManager with three callbacks: the first receives the
        // resulting URLs, the second any error, and the third progress counts, which are converted
        // to Int for the dialog.
        UploadFileManager.get().uploadSequential(
            paths,
            { urls -> onImageUploaded(urls) },
            { error -> onUploadFailed(error) },
            { completed, total ->
                showUploadProgress(completed.toInt(), total.toInt())
            },
        )
    }

    private fun UserInfoEditActivity.onImageUploaded(it: List<String>) {
        // Only the first URL is used, so the list must not be empty. Because only a field of the
        // held object changes, no observer fires, which is why the image is reloaded directly on
        // the next line.
        viewModel.userInfo.get()?.headLogo = it[0]

        mBinding.ivUserHeader.loadImage(mContext, viewModel.userInfo.get()?.headLogo)
        dismissProgressDialog()
        showSuccessMsgDialog(resources.getString(R.string.text_toast_upload_success))
    }

    /**
     * Rebuilds the dialog text as completed/total; with 2 of 3 done, the suffix reads ":2/3".
     */
    private fun UserInfoEditActivity.showUploadProgress(completed: Int, total: Int) {
        showProgressDialog(
            false,
            completed,
            total,
            resources.getString(R.string.text_toast_upload_schedule) + ":" + completed + "/" + total
        )
    }
}

/*
 * This screen lets the user pick one video, make a cover image from one of its frames, upload
 * both, and then submit the work with a title. Tapping the video or the reselect icon asks for
 * media permissions and opens a gallery limited to videos. onImageSelected saves a frame as a
 * JPEG, uploads it with the video, and stores the returned URLs in the view model's observable
 * fields. The callbacks registered in initListener then update the cover and the reselect icon.
 * When launched with a serialized detail, lazyLoadData prefills the form for resubmission, and
 * submitting posts event 1055 and finishes.
 */
package com.alneza.huitun.ui.digital

import com.hjq.permissions.Permission.*
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.Observable
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.network.UploadFileManager
import com.alneza.huitun.ui.digital.viewmodel.DigitalUploadViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityDigitalUploadBinding
import engine.PictureImageEngine
import event.EventMessage as MessageEvent
import app.util.DensityUtils
import image.ImageLoader
import image.loadRoundImage
import interceptor.PermissionInterceptor
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.hjq.permissions.OnPermissionCallback as PermissionCallback
import com.hjq.permissions.XXPermissions as PermissionRequester
import storage.CacheDirUtils
import toast.ToastUtil as ToastHelper
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DigitalUploadActivity : BaseActivity<DigitalUploadViewModel, ActivityDigitalUploadBinding>() {

    /**
     * The type is read lazily from the "type" extra, falling back to 2030 when the extra is absent
     * or reading it throws. startWithDetail never puts "type", so resubmissions always submit with
     * 2030.
     */
    private val typeLazy = lazy {
        var type = 2030
        try {
            type = intent.getIntExtra("type", 2030)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        type
    }

    val uploadType: Int
        get() = typeLazy.value

    /**
     * Parsed in initData from the "artDetail" extra. Null means a fresh upload, while non-null
     * switches lazyLoadData into resubmission mode and supplies drawWorkId on submit.
     */
    private var artisticDetail: ArtisticDetailBean? = null

    /**
     * Both the video image and the reselect icon call this, so every selection goes through a
     * permission request first.
     */
    private fun requestMediaPermissions() {
        val permissions = run {
            arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO, CAMERA)
        }

        PermissionRequester.with(this).permission(permissions).interceptor(PermissionInterceptor())
                .request(
                        object : PermissionCallback {
                            // A denial is ignored here, so the gallery simply does not open.
                            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {}
                            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                                // A partial grant returns without opening the gallery, which opens
                                // only when every requested permission is granted.
                                if (!allGranted) {
                                    return
                                }

                                fun openGallery() {
                                    // The gallery shows videos only, hides the camera entry, and
                                    // forces exactly one selection because the minimum and maximum
                                    // are both 1.
                                    PictureSelector.create(this@DigitalUploadActivity)
                                            .openGallery(SelectMimeType.ofVideo())
                                            .setImageEngine(PictureImageEngine.create())
                                            .setMaxSelectNum(1)
                                            .setMinSelectNum(1)
                                            .isOriginalControl(true)
                                            .isOpenClickSound(true)
                                            .isDisplayCamera(false)
                                            .forResult(object : OnResultCallbackListener<LocalMedia> {
                                                override fun onResult(result: ArrayList<LocalMedia>) {
                                                    // An empty result shows a toast and skips the
                                                    // upload.
                                                    if (result.isEmpty()) {
                                                        ToastHelper.show(resources.getString(R.string.text_toast_select_video_fail))
                                                    } else {
                                                        val selectedList = arrayListOf<String>()

                                                        // Prefer the compressed file, fall back to the original path
                                                        result.forEach {
                                                            it.run {

                                                                if (!TextUtils.isEmpty(compressPath)) {
                                                                    selectedList.add(compressPath)
                                                                } else {
                                                                    selectedList.add(realPath)
                                                                }
                                                            }
                                                        }
                                                        // Both lists are passed in the same order, so
                                                        // paths[0] matches the first picked media item.
                                                        onImageSelected(selectedList, result)
                                                    }
                                                }

                                                override fun onCancel() {}
                                            })
                                }
                                openGallery()
                            }
                        })

    }


    override fun initData(savedInstanceState: Bundle?) {
        val artDetailStr = intent.getStringExtra("artDetail")
        // A missing or empty extra leaves artisticDetail null. Otherwise the JSON written by
        // startWithDetail is parsed back into the same bean type.
        artisticDetail = if (artDetailStr.isNullOrEmpty()) null else JSON.parseObject(artDetailStr, object : TypeReference<ArtisticDetailBean>() {})
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // These callbacks fire whenever the view model sets a field, whether after an upload or
        // from the prefill in lazyLoadData. The reselect icon is shown only while a video URL
        // exists.
        viewModel.videoUrl.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (viewModel.videoUrl.get().isNullOrEmpty()) {
                    mBinding.ivReselect.visibility = View.GONE
                } else {
                    mBinding.ivReselect.visibility = View.VISIBLE
                }
            }
        })

        viewModel.coverImageUrl.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (viewModel.coverImageUrl.get().isNullOrEmpty()) {
                    // Resource id 0 clears the image instead of loading anything.
                    mBinding.ivDigitalVideo.setImageResource(0)
                } else {
                    ImageLoader.loadRoundImage(mBinding.ivDigitalVideo, mContext, viewModel.coverImageUrl.get(),
                            DensityUtils.dp2px(5f))
                }
            }
        })

        // uploadResult is emitted by the view model after submitWork succeeds. Posting the event
        // and finishing both happen inside the success dialog's callback, so the screen closes
        // only from there.
        viewModel.uploadResult.observe(this) {
            showSuccessMsgDialog(getString(R.string.text_toast_upload_success)) {
                EventBus.getDefault().post(MessageEvent(1055, ""))
                finish()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_title_videos_character))
        mBinding.ivReselect.setOnClickListener {
            requestMediaPermissions()
        }
        mBinding.ivDigitalVideo.setOnClickListener {
            requestMediaPermissions()
        }
        mBinding.btnSubmit.setOnClickListener {
            // artisticDetail is null for a fresh upload, so drawWorkId is passed as null.
            viewModel.submitWork(artisticDetail?.run {
               this.drawWorkId
            }, mBinding.etTitle.text.toString().trim(), uploadType)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_digital_upload
    }

    /**
     * This reads artisticDetail, so it depends on initData having parsed the extra first.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        if (artisticDetail == null) {
            mBinding.llResult.visibility = View.GONE
            mBinding.tvSubmitTitle.text = getString(R.string.text_btn_submit)
        } else {
            mBinding.llResult.visibility = View.VISIBLE
            mBinding.tvResultMsg.text = artisticDetail?.workResultMsg
            mBinding.tvSubmitTitle.text = getString(R.string.text_reupload)
            if (!artisticDetail?.workTitle.isNullOrEmpty()) {
                mBinding.etTitle.setText(artisticDetail?.workTitle.toString())
            }

            // Setting these fields triggers the callbacks from initListener, which show the
            // reselect icon and load the existing cover.
            viewModel.videoUrl.set(artisticDetail?.workVideoUrl)
            viewModel.coverImageUrl.set(artisticDetail?.workCoverImage)
        }
    }

    override fun onImageSelected(paths: List<String>, list: List<LocalMedia>) {
        super.onImageSelected(paths, list)
        if (paths.isNotEmpty()) {
            // The cover comes from the video itself. getFrameAtTime takes microseconds, so 1 with
            // OPTION_CLOSEST_SYNC picks the sync frame closest to the very start.
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(paths[0])
            val bmp = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            mmr.release()

            val file = File(CacheDirUtils.createImagePath(mContext))
            try {
                val bos = BufferedOutputStream(FileOutputStream(file))
                // The frame is saved as a JPEG at quality 50. If no frame could be extracted, bmp
                // is null and compress is skipped.
                bmp?.compress(Bitmap.CompressFormat.JPEG, 50, bos)
                bos.flush()
                bos.close()

                // The loading dialog appears only after the cover file is written. An IOException
                // while writing jumps to the catch block, which shows the failure dialog without
                // any loading to dismiss.
                showLoading(getString(R.string.text_toast_uploading))
                lifecycleScope.launch {
                    // The arguments are the video path, the cover path, then a success callback
                    // that receives the video and image URLs, a failure callback, and a progress
                    // callback that is left empty.
                    UploadFileManager.get().uploadVideo(paths[0], file.absolutePath, { videoUrl, imgUrl ->
                        dismissLoading()
                        showSuccessMsgDialog(getString(R.string.text_toast_upload_success)) {
                            // The URLs are stored only inside the success dialog's callback, and
                            // the observers from initListener then refresh the cover image.
                            viewModel.videoUrl.set(videoUrl)
                            viewModel.coverImageUrl.set(imgUrl)
                        }
                    }, {
                        dismissLoading()
                        showErrorMsgDialog(getString(R.string.text_toast_upload_fail))

                    }, { videoProgress: Int, imgProgress: Int ->

                    })
                }
            } catch (e: IOException) {
                e.printStackTrace()
                showErrorMsgDialog(getString(R.string.text_toast_upload_fail))
            }
        }
    }


    /**
     * start passes only the type, while startWithDetail passes only the serialized detail, so the
     * two launches fill different fields of the activity.
     */
    companion object Launcher {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, DigitalUploadActivity::class.java).apply {
                putExtra("type", type)
            }
            context.startActivity(intent)
        }

        /**再次提交*/
        fun startWithDetail(context: Context, artisticDetail: ArtisticDetailBean) {
            val intent = Intent(context, DigitalUploadActivity::class.java).apply {
                // fastjson turns the bean into a string extra, which initData parses back with a
                // TypeReference for ArtisticDetailBean.
                putExtra("artDetail", JSON.toJSONString(artisticDetail))
            }
            context.startActivity(intent)
        }
    }
}

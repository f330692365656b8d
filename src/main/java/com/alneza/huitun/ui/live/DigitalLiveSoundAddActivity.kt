/*
 * Lets the user add audio to a live resource, either by picking audio files or by typing text.
 * Picked files need an audio-read permission first, are resolved to local paths and uploaded
 * through UploadFileManager behind a progress dialog, and the returned list goes to the view model
 * together with the resource. Typed text reaches the view model from an input popup. Both routes
 * use the resource bean that start() serialises into the intent, and when the view model's
 * resultLiveData emits, a success dialog is shown, an event is posted on EventBus and the screen
 * closes.
 */
package com.alneza.huitun.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import event.EventMessage
import com.zt.commonlib.ext.toast
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.alneza.huitun.R
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.dialog.DialogCreationInputText
import com.alneza.huitun.network.UploadFileManager
import com.alneza.huitun.ui.live.viewmodel.DigitalLiveSoundAddViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityDigitalLiveSoundAddBinding
import interceptor.PermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil
import engine.PictureCompressEngine
import engine.PictureImageEngine

class DigitalLiveSoundAddActivity : BaseActivity<DigitalLiveSoundAddViewModel, ActivityDigitalLiveSoundAddBinding>() {

    // Parsed from the JSON extra; falls back to an empty bean when parsing fails
    private val liveResource by lazy {
        try {
            JSON.parseObject(intent.getStringExtra("LiveResourceBean"),object :
                TypeReference<LiveResourceBean>() {})
        } catch (e:Exception){
            e.printStackTrace()
            LiveResourceBean()
        }
    }

    companion object{
        /**
         * The bean travels as a JSON string under the same key that liveResource reads, so the two
         * key strings must stay in step.
         */
        fun start(context: Context, liveResourceBean: LiveResourceBean){
            val intent = Intent(context,DigitalLiveSoundAddActivity::class.java)
            val json = JSON.toJSONString(liveResourceBean)
            intent.putExtra("LiveResourceBean",json)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_digital_live_sound_add
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Each emission leads to the same success flow, whatever its value, because the value
        // itself is never read.
        viewModel.resultLiveData.observe(this){
            showSuccessMsgDialog(resources.getString(R.string.text_toast_upload_success)){
                // The success dialog's callback posts the event before finish(), so subscribers
                // hear of it while this screen is still open.
                EventBus.getDefault().post(
                    EventMessage(
                        3061,""
                    )
                )
                finish()
            }
        }
    }



    override fun initView(savedInstanceState: Bundle?) {
        setTitle("上传音频")
        // Tapping the picker asks for READ_MEDIA_AUDIO only, and the gallery opens only when that
        // request reports every permission granted.
        mBinding.selectAudio.setOnClickListener {
            //选择了音频
            XXPermissions.with(this)
                .permission(arrayOf("android.permission.READ_MEDIA_AUDIO"))
                .interceptor(PermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if (allGranted) {
                            PictureSelector.create(this@DigitalLiveSoundAddActivity)
                                .openGallery(SelectMimeType.ofAudio())
                                .setImageEngine(PictureImageEngine.create())
                                .isDisplayCamera(false)
                                .setCompressEngine(PictureCompressEngine())
                                .setMaxSelectNum(9)
                                .setMinSelectNum(1)
                                .isOriginalControl(true)
                                .isOpenClickSound(true)
                                .forResult(object : OnResultCallbackListener<LocalMedia> {
                                    override fun onResult(result: ArrayList<LocalMedia>) {
                                        // An empty selection counts as a failed pick, so nothing
                                        // is uploaded.
                                        if (result.isEmpty()) {
                                            toast(resources.getString(R.string.text_select_audio_fail))
                                        } else {
                                            val paths = arrayListOf<String>()
                                            result.forEach {
                                                // Each file gets one path by priority: cutPath if
                                                // set, else compressPath, else realPath. For
                                                // example, an empty cutPath with compressPath
                                                // "/a.m4a" gives "/a.m4a". realPath is the last
                                                // fallback and is added as it is.
                                                if(!TextUtils.isEmpty(it.cutPath)){
                                                    paths.add(it.cutPath)
                                                }else if(!TextUtils.isEmpty(it.compressPath)){
                                                    paths.add(it.compressPath)
                                                }else{
                                                    paths.add(it.realPath)
                                                }
                                            }
                                            // The dialog opens at 0 of 100 before any callback
                                            // arrives. The progress callback then replaces those
                                            // numbers with the uploader's current and total, so 2
                                            // of 5 reads ":2/5".
                                            showProgressDialog(
                                                true,
                                                0,
                                                100,
                                                resources.getString(R.string.text_toast_upload_schedule)+":0"
                                            )
                                            // Three callbacks follow in order: success receives
                                            // the uploaded list, failure takes no arguments, and
                                            // progress reports current and total.
                                            UploadFileManager.get().uploadMusicList(
                                                paths,
                                                { list ->
                                                    dismissProgressDialog()
                                                    // The uploaded list goes straight to the view model
                                                    // along with the parsed resource, and the outcome
                                                    // comes back through resultLiveData, which
                                                    // initListener observes.
                                                    viewModel.createSoundLiveItem(
                                                        liveResource,
                                                        list
                                                    )
                                                },
                                                {
                                                    // On failure the progress dialog is closed and an
                                                    // error is shown, but the screen stays open so the
                                                    // user can pick again.
                                                    dismissProgressDialog()
                                                    showErrorMsgDialog(
                                                        resources.getString(R.string.text_toast_upload_error)
                                                    )
                                                },
                                                { current, total ->
                                                    showProgressDialog(
                                                        false,
                                                        current,
                                                        total,
                                                        resources.getString(R.string.text_toast_upload_schedule)+":${current}/${total}"
                                                    )
                                                }
                                            )
                                        }

                                    }

                                    // Cancelling the picker does nothing, so no toast or upload
                                    // follows.
                                    override fun onCancel() {
                                    }
                                })
                        } else {
                            ToastUtil.show("当前暂无权限")
                        }
                    }

                    // A denial, including a permanent one, shows only the same no-permission toast
                    // as a partial grant.
                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        ToastUtil.show("当前暂无权限")
                    }
                })
        }
        // The text popup cannot be dismissed by touching outside it. Its callback forwards the
        // typed text, both speed values and the chosen sound's drawStyleId to the view model.
        mBinding.inputText.setOnClickListener {
            //选择了文字
            XPopup.Builder(mContext).dismissOnTouchOutside(false).asCustom(
                DialogCreationInputText(mContext,"") { inputString, speed, randomSpeed, selectSound->
                    viewModel.createSoundLiveItemText(liveResource,selectSound.drawStyleId,inputString,speed,randomSpeed)
                }
            ).show()
        }
    }

    /**
     * The screen only posts event 3061 and subscribes to nothing, so it is not registered with EventBus.
     */
    override fun useEventBus(): Boolean {
        return false
    }

}

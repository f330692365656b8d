/*
 * Records an audio file through a dialog once the record-audio permission is granted. It then
 * uploads the file with a progress display and passes the uploaded URL to viewModel.create.
 */
package com.alneza.huitun.ui.soundclone

import android.os.Bundle
import com.alneza.huitun.R
import com.alneza.huitun.dialog.DialogCreationAudio
import com.alneza.huitun.network.UploadFileManager
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.zt.commonlib.base.BaseFragment
import dj.FragmentSoundCloneCreationTwoBinding
import interceptor.PermissionInterceptor
import toast.ToastUtil

/** Step two: record the voice, upload the recording and submit the clone. */
class SoundCloneCreationTwoFragment : BaseFragment<SoundCloneViewModel, FragmentSoundCloneCreationTwoBinding>() {

    /**
     * Set by the record dialog; it stays null until a recording exists, and each new recording
     * replaces it.
     */
    private var audioPath: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_sound_clone_creation_two

    override fun initView(savedInstanceState: Bundle?) {
        binding.btnRecord.setOnClickListener {
            // The dialog opens only when every requested permission is granted; otherwise nothing
            // is shown here.
            XXPermissions.with(this).permission(arrayOf("android.permission.RECORD_AUDIO")).interceptor(PermissionInterceptor())
                .request { _, allGranted ->
                    if (allGranted) XPopup.Builder(requireContext()).dismissOnTouchOutside(false).asCustom(DialogCreationAudio(requireContext()) {
                        audioPath = it
                        // Only the file name after the last slash is shown; for example,
                        // /a/b/voice.m4a shows voice.m4a.
                        binding.tvAudioPath.text = it.substringAfterLast('/')
                    }).show()
                }
        }
        binding.btnSubmit.setOnClickListener {
            // With no recording, the handler toasts and returns before any upload starts.
            val path = audioPath ?: return@setOnClickListener ToastUtil.show(getString(R.string.text_sound_clone_record_first))
            showProgress(true, 0, 100, getString(R.string.text_toast_upload_schedule))
            // Success and failure both dismiss the progress first; each progress update rewrites
            // the message as progress/max, for example 40/100.
            UploadFileManager.get().uploadMusic(path, { url ->
                dismissProgress()
                viewModel.create(url)
            }, {
                dismissProgress()
                ToastUtil.show(getString(R.string.text_toast_upload_error))
            }, { progress, max -> showProgress(false, progress, max, getString(R.string.text_toast_upload_schedule) + ":" + progress + "/" + max) })
        }
    }
}

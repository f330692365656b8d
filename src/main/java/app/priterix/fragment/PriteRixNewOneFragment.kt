/*
 * Builds a screen where the user enters text, picks a photo and a style, sets speed and pitch, and
 * auditions audio, with every input kept in the shared PriteRixVoiceViewModel. initViews wires
 * listeners that push each edit into the view model. observeData reacts to style changes by
 * refreshing the shown name and image, and to audio details by loading a cached or downloaded file
 * into the lazily created player. A photo goes through face detection and image processing of the
 * first face before it is stored. The style handed over by newInstance travels as a JSON string
 * argument and is parsed back lazily.
 */
package app.priterix.fragment

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.viewModelScope
import app.userconfig.AudioFiles
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ImageUtils
import com.luck.picture.lib.entity.LocalMedia
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.dialog.DialogCreationSoundSelect
import com.alneza.huitun.ui.priterix.viewmodel.PriteRixVoiceViewModel
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.BaseFragment
import dj.FragmentPriteRixNewOneBinding
import imaging.ImageProcessor
import audio.AudioPlayer
import app.util.TaskRunner.run as runOnMain
import image.ImageLoader
import image.show
import face.FaceDetector
import kotlinx.coroutines.launch
import textfilter.TextLimitFilter
import popup.PopupFactory as PopupBuilder

/**
 * The speed and pitch values in the view model must be non-null before initViews runs, because it
 * reads both with non-null assertions.
 */
class PriteRixNewOneFragment :
    BaseFragment<PriteRixVoiceViewModel, FragmentPriteRixNewOneBinding>() {

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
    }

    override fun observeData(savedInstanceState: Bundle?) {
        // Each style change writes styleName, converted with toString, into u1 and loads
        // styleImage into l1.
        viewModel.styleBean.observe(this) {
            viewModel.styleBean.value = it

            binding.u1.text = it.styleName.toString()
            ImageLoader.show(binding.l1, requireContext(), it.styleImage)
        }
        // A missing or empty workAudioUrl only shows a toast and leaves the player as it was.
        viewModel.audioDetail.observe(this) { detail ->
            val url = detail.workAudioUrl
            if (url.isNullOrEmpty()) {
                showToast(this.getString(R.string.text_toast_no_audio_url))
                return@observe
            }
            viewModel.viewModelScope.launch {
                // The cache check runs in viewModelScope, so this work is cancelled when the view
                // model is cleared rather than when the fragment goes away.
                if (AudioFiles.isDownloaded(url)) {
                    // 已缓存：直接拿本地 Uri 给播放器
                    val localUri = AudioFiles.localUri(url)
                    // The player is stopped and then prepared so the new source replaces what was
                    // loaded before; no start call follows here.
                    player.setUri(Uri.parse(localUri))
                    player.stop()
                    player.prepare()
                } else {
                    // 未缓存：显示 loading 并下载
                    showLoading(getString(R.string.text_toast_loading_audio))
                    // The loading indicator opened above is dismissed inside the download
                    // callback, just before the downloaded path is loaded.
                    runOnMain {
                        AudioFiles.download(url) { localUrl ->
                            dismissLoading()
                            player.load(localUrl)
                            player.stop()
                            player.prepare()
                        }
                    }
                }
            }
        }
    }

    override fun onStartHook() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        (activity as? BaseActivity<*, *>)
            ?.setTitle(resources.getString(R.string.text_title_upload_voice_header))

        // The filter caps input at 3000 characters and reports the running count, written into r1
        // as, for example, 120/3000. The 3000 in that label must be changed together with the
        // filter's limit. The cleared and over-limit callbacks do nothing.
        binding.j1.filters = arrayOf<InputFilter>(TextLimitFilter(3000).apply {
            setListener(object : TextLimitFilter.Listener {
                override fun onCleared() {}

                override fun onLimitExceeded(maxLength: Int) {}

                override fun onCountChanged(currentCount: Int) {
                    binding.r1.text = "$currentCount/3000"
                }
            })
        })
        binding.j1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit copies the whole current text into the view model and sets hasText to
            // true, whatever the new content is.
            override fun afterTextChanged(s: Editable?) {
                viewModel.text.value = s.toString()
                viewModel.hasText.value = true
            }

        })
        binding.k1.setOnClickListener { view -> onSelectPhotoClick(view) }
        binding.n1.setOnClickListener { view -> showSoundSelectDialog(view) }
        // The f1 and g1 clicks only swap the two background drawables between them and change no
        // view-model state.
        binding.f1.setOnClickListener { view -> highlightFirstTab(view) }
        binding.g1.setOnClickListener { view -> highlightSecondTab(view) }
        binding.o1.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The bar's integer progress maps to one decimal place. For example, progress 15
                // gives speed 1.5, shown as "+1.5".
                val speed = progress / 10f
                viewModel.speed.value = speed
                binding.s1.text = "+$speed"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Pitch uses the raw progress with no scaling, so progress 7 stores 7 and shows +7.
        binding.p1.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                viewModel.pitch.value = progress
                binding.t1.text = "+$progress"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Both listeners are attached before these assignments, so a progress that differs from
        // the current one also refreshes the labels. Speed is stored scaled by 10, so 1.5 becomes
        // progress 15. Both values must be non-null by the time this runs.
        binding.o1.progress = (viewModel.speed.value!! * 10).toInt()
        binding.p1.progress = viewModel.pitch.value!!
        binding.h1.setOnClickListener { onPlayButtonClick(it) }

        binding.i1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.name.value = s.toString()
            }

        })
        // The e1 click opens the next screen with the style parsed from this fragment's own
        // arguments.
        binding.e1.setOnClickListener { view -> openDrawStyleEditor(view) }
    }

    /**
     * Because player is lazy, this call creates the player if nothing has used it yet. The
     * player's pause callback then switches the control to its idle look.
     */
    override fun onPause() {
        player.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // The player is released with the page.
        player.stop()
        super.onDestroy()
    }

    override fun isImmersive() = true
    override fun getLayoutId() = R.layout.fragment_digital_card_new_one


    // 人脸检测
    override fun onImageSelected(paths: List<String>, list: List<LocalMedia>) {
        super.onImageSelected(paths, list)
        // Only the first path is used. Its bitmap is turned into bytes for FaceDetector, and each
        // returned entry holds one face as bytes. Any exception while loading, detecting or
        // processing ends in a toast with the exception's message.
        viewModel.launch {
            try {
                // 1. 加载图片
                val imgPath = paths[0]
                val photo = ImageUtils.getBitmap(imgPath)
                val bytes = ConvertUtils.bitmap2Bytes(photo)
                val faceData = FaceDetector.detectFaces(bytes)
                // Each face is logged before the empty check, so an empty result logs nothing and
                // then stops with a toast.
                for (face in faceData) {
                    handleFace(face)
                }
                if (faceData.isEmpty()) {
                    showToast(resources.getString(R.string.text_toast_no_face))
                    return@launch
                }
                // 2. 取第一张人脸
                val bitmap = ConvertUtils.bytes2Bitmap(faceData[0])!!

                val result = ImageProcessor.process(bitmap)
                // The processed bitmap goes both to k1, whose click opens the photo picker, and to
                // the view model's bitmap.
                binding.k1.setImageBitmap(result)
                viewModel.bitmap.value = result
            } catch (e: Exception) {
                showToast("error: ${e.message}")
            }
        }
    }

    private fun handleFace(face: ByteArray) {
        // Interpolating a ByteArray logs its type and identity hash, not its contents.
        Log.d("FaceDetect", "Detected face: $face")
    }

    // @ACTIONS..........................................................................

    private fun showSoundSelectDialog(view: View) {
        // The dialog starts from the current style, or from a new DrawStyleBean when none is set.
        // Its callback writes the chosen style back into the view model, which fires the styleBean
        // observer.
        val dialog = DialogCreationSoundSelect(
            requireContext(),
            viewModel.styleBean.value ?: DrawStyleBean()
        ) { updatedStyle ->
            applyDrawStyle(updatedStyle)
        }
        PopupBuilder.Builder(requireContext()).asCustom(dialog).show()
    }

    private fun highlightFirstTab(view: View) {
        binding.f1.setBackgroundResource(R.drawable.shape_bg_primary_r2)
        binding.g1.setBackgroundResource(R.drawable.shape_bg_080c18_r2)
    }

    private fun highlightSecondTab(view: View) {
        binding.f1.setBackgroundResource(R.drawable.shape_bg_080c18_r2)
        binding.g1.setBackgroundResource(R.drawable.shape_bg_primary_r2)
    }

    private fun openDrawStyleEditor(view: View) {
        // The fragment passed on is built from drawStyleBean, parsed from this fragment's
        // arguments, and not from the style last chosen in the dialog.
        FragmentUtils.replace(this, PriteRixNewTwoFragment.newInstance(drawStyleBean))
    }

    private fun onSelectPhotoClick(view: View) {
        // The order of the list items must match onPhotoOptionSelected: position 0 is the camera
        // entry and position 1 is the album entry.
        PopupBuilder.Builder(requireContext())
            .asBottomList(
                getString(R.string.text_ai_chat_select_one),
                arrayOf(
                    getString(R.string.text_btn_take_photo),
                    getString(R.string.text_btn_take_album)
                ),
                null,
                -1,
                { position, text -> onPhotoOptionSelected(position) },
                R.layout.dialog_digital_card_photo,
                0
            )
            .show()
    }

    private fun onPhotoOptionSelected(position: Int) {
        // Both pickers ask for one image, and any other position does nothing.
        when (position) {
            0 -> pickFromCamera(1)
            1 -> pickFromAlbum(1)
        }
    }

    private fun applyDrawStyle(drawStyleBean: DrawStyleBean) {
        viewModel.styleBean.value = drawStyleBean
    }

    // @TOOLS..........................................................................
    private val player by lazy { createPlayer() }


    /**
     * The player is built with the fragment's context at the moment player is first accessed.
     * Stop, error, completion and pause all return the control to its idle look, and only onStart
     * shows the playing look. The error code and message are ignored.
     */
    private fun createPlayer(): AudioPlayer = AudioPlayer(context).also {
        it.addListener(object : AudioPlayer.Listener {
            override fun onStart() = onPlaybackStarted()
            override fun onStop() = onPlaybackStopped()
            override fun onError(code: Int, msg: String?) = onPlaybackStopped()

            override fun onPrepared() = Unit
            override fun onProgress(current: Int, total: Int) = Unit
            override fun onComplete() = onPlaybackStopped()
            override fun onPause() = onPlaybackStopped()
        })
    }

    private fun showPlayingState() {
        binding.m1.setImageResource(R.mipmap.icon_creation_dubbing_sound_playing)
        // The playing label is the in-play string with "..." appended.
        binding.v1.text = getString(R.string.text_sound_in_play) + "..."
    }

    private fun showPlayIdleState() {
        binding.m1.setImageResource(R.mipmap.icon_creation_dubbing_sound_play)
        binding.v1.text = getString(R.string.text_sound_audition)
    }

    private fun onPlaybackStarted() {
        showPlayingState()
    }

    private fun onPlaybackStopped() {
        showPlayIdleState()
    }

    private fun onPlayButtonClick(view: View) {
        // While audio is playing, a tap stops it, and the stop callback restores the idle look.
        // Otherwise, empty or unset text only shows a toast, and non-empty text is passed to the
        // view model's submit. This method never starts the player itself.
        if (player.isPlaying) {
            player.stop()
        } else {
            if (viewModel.text.value.isNullOrEmpty()) {
                showToast(this.getString(R.string.text_toast_input_string))
            } else {
                viewModel.submit()
            }
        }
    }

    /**
     * The JSON string stored by newInstance is parsed once, on first access. Any exception is
     * printed and replaced by a default DrawStyleBean. A missing arguments bundle also makes
     * requireArguments throw inside the try, so it falls back the same way.
     */
    val drawStyleBean: DrawStyleBean by lazy {
        try {
            JSON.parseObject(
                requireArguments().getString("drawStyleBean"),
                object : TypeReference<DrawStyleBean>() {}
            )
        } catch (e: Exception) {
            e.printStackTrace()
            DrawStyleBean()
        }
    }

    companion object {
        /**
         * 工厂方法：创建 PriteRixNewOneFragment 实例并传入 DrawStyleBean
         */
        fun newInstance(drawStyleBean: DrawStyleBean): PriteRixNewOneFragment {
            val fragment = PriteRixNewOneFragment()
            val args = Bundle()
            // The style is stored under the same key that drawStyleBean reads, so the two keys
            // must stay in step.
            args.putString("drawStyleBean", JSON.toJSONString(drawStyleBean))
            fragment.arguments = args
            return fragment
        }
    }

}

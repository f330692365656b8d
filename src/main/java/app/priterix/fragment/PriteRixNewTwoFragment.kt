/*
 * Builds an editor for a digital card: a card layout picked from the style in the fragment
 * arguments is placed in a frame, and text fields and a header photo update that card preview and
 * the shared view model. The style comes in as JSON through newInstance and is parsed lazily into
 * styleBean. The chosen sound style lives in viewModel.drawStyle, and an observer shows it.
 * Picking a photo runs face detection and stores the cropped header. Saving checks the inputs,
 * renders the card to a JPEG file and passes that file to createPriteRix together with the style
 * id and content.
 */
package app.priterix.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.SeekBar

import androidx.core.widget.doAfterTextChanged

import com.angcyo.tablayout.DslTabLayoutConfig

import app.userconfig.UserConfig

import util.showChooseImageDialog
import popup.PopupFactory
import com.zt.commonlib.ext.toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.luck.picture.lib.entity.LocalMedia
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.dialog.DialogCreationSoundSelect
import com.alneza.huitun.ui.priterix.cardlayout.BaseCardDigital
import com.alneza.huitun.ui.priterix.cardlayout.PriteRixCm001
import com.alneza.huitun.ui.priterix.cardlayout.PriteRixCm002
import com.alneza.huitun.ui.priterix.viewmodel.PriteRixNewViewModel
import com.zt.commonlib.base.BaseVmFragment

import dj.FragmentPriteRixNewTwoBinding

import image.load

import imaging.toHeaderBitmap

import face.FaceDetector

import textfilter.TextLimitFilter


class PriteRixNewTwoFragment :
    BaseVmFragment<PriteRixNewViewModel, FragmentPriteRixNewTwoBinding>() {

    /**
     * Subclass used as a type token so fastjson parses the argument string into a DrawStyleBean.
     */
    class DrawStyleTypeToken : TypeReference<DrawStyleBean>()

    /**
     * Parsed on first access, which happens in initViews when the card type is chosen.
     */
    val styleBean: DrawStyleBean by lazy { parseStyleArgument() }

    /**
     * Set only in initViews, and only when styleSrcName is "sw01" or "sw02"; any other name leaves
     * it null, so saving stops with a toast and a picked photo is not applied.
     */
    private var card: BaseCardDigital? = null

    private fun parseStyleArgument(): DrawStyleBean {
        try {
            // A missing arguments bundle, a missing key or malformed JSON all land in the catch,
            // which returns a default bean so the screen can still open.
            return JSON.parseObject(requireArguments().getString("drawStyleBean"), DrawStyleTypeToken())
        } catch (e: Exception) {
            e.printStackTrace()
            return DrawStyleBean()
        }
    }

    /**
     * Observer for drawStyle: updates the sound name label and its image from the bean.
     */
    private fun showStyle(drawStyleBean: DrawStyleBean) {
        viewModel.drawStyle.postValue(drawStyleBean)
        binding.tvSoundName.text = "${drawStyleBean.styleName}"
        load(binding.ivSoundName, requireContext(), drawStyleBean.styleImage)
    }

    /** 照片选择点击事件 */
    fun onPickImageClick(v: View) {
        // The first callback opens the camera and the second opens the album, each asking for one
        // image; the result comes back through onImageSelected.
        showChooseImageDialog(
            requireContext(),
            {
                openCamera(1)
            },
            {
                openAlbum(1)
            }
        )
    }

    /** 保存点击事件 */
    private fun onSaveClick(v: View) {
        // The checks run in a fixed order and return at the first failure, so each tap shows at
        // most one toast: header, name, content, job title, company, phone, sound style, then
        // card.
        if (viewModel.headerBitmap.get() == null) {
            toast(resources.getString(R.string.text_user_edit_please_header))
            return
        }
        if (binding.edName.text.toString().isEmpty()) {
            toast(resources.getString(R.string.text_user_edit_please_name))
            return
        }
        if ("${viewModel.content.get()}".isEmpty()) {
            toast(resources.getString(R.string.text_user_edit_please_content))
            return
        }
        if (binding.edJobTitle.text.toString().isEmpty()) {
            toast(resources.getString(R.string.text_user_edit_job_title))
            return
        }
        if (binding.edCompany.text.toString().isEmpty()) {
            toast(resources.getString(R.string.text_user_edit_company))
            return
        }
        if (binding.edPhoneNumber.text.toString().isEmpty()) {
            toast(resources.getString(R.string.text_user_edit_phone_number))
            return
        }
        // A drawStyleId of 0 counts as no sound style chosen, the same as a null value.
        if (viewModel.drawStyle.value == null || viewModel.drawStyle.value?.drawStyleId == 0L) {
            toast(resources.getString(R.string.text_toast_select_voice_style))
            return
        }
        if (card == null) {
            toast(resources.getString(R.string.text_toast_no_card_style))
            return
        }

        // The image is written to fileName before createPriteRix is called with that same name.
        val fileName = UserConfig.newFileName(".jpg")
        // Draws the card view as it is laid out on screen, then scales it to exactly 1280 by 720,
        // whatever its own aspect ratio.
        val bitmap = ImageUtils.view2Bitmap(card!!)
        val newBitmap = ImageUtils.scale(bitmap, 1280, 720)
        ImageUtils.save(newBitmap, fileName, Bitmap.CompressFormat.JPEG)
        viewModel.createPriteRix(viewModel.drawStyle.value!!.drawStyleId, "${viewModel.content.get()}", fileName)
    }

    /** 配置 TabLayout */
    private fun configTabLayout(config: DslTabLayoutConfig) {
        // Only selections made by the user switch panels; index 0 shows the first layout, index 1
        // shows the second, and any other index changes nothing.
        config.onSelectIndexChange = { oldPosition, selectIndexList, reselect, fromUser ->
            val newPosition = selectIndexList.first()
            if (fromUser) {
                when (newPosition) {
                    0 -> {
                        binding.layoutTabOne.visibility = View.VISIBLE
                        binding.layoutTabTwo.visibility = View.GONE
                    }
                    1 -> {
                        binding.layoutTabOne.visibility = View.GONE
                        binding.layoutTabTwo.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun onSoundClick(v: View) {
        // Falls back to a blank bean so the dialog always has a style to start from.
        val style = if (viewModel.drawStyle.value == null) {
            DrawStyleBean()
        } else {
            viewModel.drawStyle.value!!
        }
        PopupFactory.Builder(requireContext())
            .asCustom(DialogCreationSoundSelect(requireContext(), style) { onSoundSelected(it) })
            .show()
    }

    /**
     * Posting to drawStyle reaches showStyle through the observer, which refreshes the label and
     * image.
     */
    private fun onSoundSelected(drawStyleBean: DrawStyleBean) {
        viewModel.drawStyle.postValue(drawStyleBean)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_digital_card_new_two
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun loadData() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        toolbar?.setTitle(resources.getString(R.string.text_title_digital_card))

        binding.tabLayout.configTabLayoutConfig(::configTabLayout)
        val style = viewModel.drawStyle.value
        if (style != null) {
            binding.tvSoundName.text = "${style.styleName}"
            load(binding.ivSoundName, requireContext(), style.styleImage)
        }
        binding.layoutSoundSelect.setOnClickListener(::onSoundClick)

        // Caps the content at 3000 characters, and the counter shows the current size, for example
        // 120 characters gives "120/3000".
        binding.etContent.filters = arrayOf<InputFilter>(
            TextLimitFilter(3000).apply {
                setListener(object : TextLimitFilter.Listener {
                    override fun onLimitExceeded(maxLength: Int) {
                    }
                    override fun onCountChanged(currentSize: Int) {
                        binding.tvContentCount.text = "${currentSize}/3000"
                    }
                    override fun onCleared() {
                    }
                })
            }
        )

        // Attached before the setText below, so restoring the saved text also fires this listener
        // and writes the same text back to the view model.
        binding.etContent.doAfterTextChanged { s ->
            viewModel.content.set("${s}")
        }
        binding.etContent.setText(viewModel.content.get() ?: "")

        binding.seekBarSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                // The progress maps in tenths: progress 15 gives speed 1.5, shown as "+1.5".
                val p = progress / 10f
                viewModel.speed.set(p)
                binding.tvSpeed.text = "+${p}"
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })
        binding.seekBarVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                viewModel.volume.set(progress)
                binding.tvVolume.text = "+${progress}"
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Reverses the speed mapping, so speed 1.5 becomes progress 15. It runs after the
        // listeners are attached, so the labels update too. Both lines need non-null view model
        // values because of the !! operators.
        binding.seekBarSpeed.progress = (viewModel.speed.get()!! * 10).toInt()
        binding.seekBarVolume.progress = viewModel.volume.get()!!

        when (styleBean.styleSrcName) {
            "sw01" -> card = PriteRixCm001(requireContext())
            "sw02" -> card = PriteRixCm002(requireContext())
        }
        // Tapping the frame opens the photo picker. The card shows the bundled placeholder header
        // until a photo has been accepted.
        card?.let {
            binding.flCard.addView(it)
            binding.flCard.setOnClickListener(::onPickImageClick)
            if (viewModel.headerBitmap.get() == null) {
                it.setUserHeader(R.mipmap.icon_digital_card_new_header)
            } else {
                it.setUserHeader(viewModel.headerBitmap.get()!!)
            }
            val header = viewModel.headerBitmap.get()
            it.setUserName(viewModel.userName.get() ?: "")
            binding.edName.setText(viewModel.userName.get() ?: "")
            it.setCardBackground(styleBean.styleSrcImage)
        }
        // Each field is copied into the card as the user types; address and email are shown on the
        // card but are not required for saving.
        binding.edName.doAfterTextChanged { s ->
            card?.setUserName("${s}")
        }
        binding.edJobTitle.doAfterTextChanged { s ->
            card?.setJobTitle("${s}")
        }
        binding.edCompany.doAfterTextChanged { s ->
            card?.setCompanyName("${s}")
        }
        binding.edPhoneNumber.doAfterTextChanged { s ->
            card?.setPhoneNumber("${s}")
        }
        binding.edAddress.doAfterTextChanged { s ->
            card?.setCompanyAddress("${s}")
        }
        binding.edEmail.doAfterTextChanged { s ->
            card?.setEmail("${s}")
        }

        binding.btnSave.setOnClickListener(::onSaveClick)
    }

    override fun observeData(savedInstanceState: Bundle?) {
        // Tied to the fragment's lifecycle, so updates stop once the fragment is destroyed.
        viewModel.drawStyle.observe(this, ::showStyle)
    }

    override fun onImageSelected(paths: List<String>, list: List<LocalMedia>) {
        super.onImageSelected(paths, list)
        // Runs in the view model's scope and uses only the first path. An empty list or an
        // unreadable image throws and ends in the error toast.
        viewModel.launchInScope {
            try {
                val bytes = ConvertUtils.bitmap2Bytes(ImageUtils.getBitmap(paths[0]))

                val faceList = FaceDetector.detectFaces(bytes)
                for (f in faceList) {
                    Log.d("FaceDetect", "Detected face: $f")
                }
                if (faceList.isEmpty()) {
                    toast(resources.getString(R.string.text_toast_no_face))
                    return@launchInScope
                }
                if (card == null) {
                    return@launchInScope
                }
                // Takes the first detected face's bytes as the header source; if decoding gives
                // null, the !! throws and the catch shows the error toast.
                val faceBitmap = ConvertUtils.bytes2Bitmap(faceList[0])!!

                val header = toHeaderBitmap(faceBitmap)
                card?.setUserHeader(header)
                // Saved in the view model so the header check in onSaveClick passes.
                viewModel.headerBitmap.set(header)

            } catch (e: Exception) {
                toast("error: ${e.message}")
            }
        }
    }

    companion object {
        /**
         * Stores the bean as JSON under "drawStyleBean", the same key parseStyleArgument reads.
         */
        fun newInstance(drawStyleBean: DrawStyleBean) = PriteRixNewTwoFragment().apply {
            arguments = Bundle().apply {
                putString("drawStyleBean", JSON.toJSONString(drawStyleBean))
            }
        }
    }

}

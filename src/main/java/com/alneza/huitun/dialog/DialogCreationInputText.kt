/*
 * A bottom sheet that edits the text to speak, its pace, volume and voice, prefilled from the
 * constructor and handed back on confirm. The pace bar stores tenths above 0.5, so progress p
 * means 0.5 + p × 0.1; currentSpeed converts back, and any bar change refreshes both labels.
 * Tapping the voice label opens a nested DialogCreationSoundSelect, whose choice replaces style
 * and renames the label.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.widget.SeekBar
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import dj.DialogCreationInputTextBinding
import toast.ToastUtil

/**
 * Edit the text to speak with its pace (0.5 to 2.0), volume (0 to 100) and voice; "OK" hands all
 * four to [onConfirm].
 */
class DialogCreationInputText @JvmOverloads constructor(
    context: Context,
    private val text: String = "",
    private val speed: Float? = null,
    private val volume: Int? = null,
    private var style: DrawStyleBean? = null,
    private val onConfirm: (String, Float, Int, DrawStyleBean) -> Unit
) : BottomPopupView(context) {

    private lateinit var binding: DialogCreationInputTextBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_creation_input_text

    override fun onCreate() {
        super.onCreate()
        binding = DialogCreationInputTextBinding.bind(popupImplView)
        // The literal text "null" is shown as an empty field.
        binding.etContent.setText(text.takeIf { it != "null" })
        // Pace 1.0, also the default, gives (1.0 - 0.5) × 10 = 5; pace 2.0 gives 15. toInt
        // truncates.
        binding.sbSpeed.progress = (((speed ?: 1.0f) - 0.5f) * 10).toInt()
        binding.sbVolume.progress = volume ?: 75
        val listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = showValues()
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }
        binding.sbSpeed.setOnSeekBarChangeListener(listener)
        binding.sbVolume.setOnSeekBarChangeListener(listener)
        // The listener was attached after the progress was set, so it did not fire; the labels are
        // filled here instead.
        showValues()
        showStyle()
        binding.tvSoundStyle.setOnClickListener {
            XPopup.Builder(context).asCustom(DialogCreationSoundSelect(context, style ?: DrawStyleBean()) {
                style = it
                showStyle()
            }).show()
        }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnSure.setOnClickListener {
            val input = binding.etContent.text.toString()
            // Blank text is refused with a toast, and the sheet stays open.
            if (input.isBlank()) {
                ToastUtil.show(context.getString(R.string.text_toast_input_string))
                return@setOnClickListener
            }
            // Without a chosen voice, an empty DrawStyleBean is passed.
            onConfirm(input, currentSpeed(), binding.sbVolume.progress, style ?: DrawStyleBean())
            dismiss()
        }
    }

    /**
     * Rounds to one decimal: progress 8 gives 0.5 + 0.8, times 10 is 13, divided by 10 is 1.3.
     * This hides float noise such as 1.3000001.
     */
    private fun currentSpeed(): Float = Math.round((0.5f + binding.sbSpeed.progress * 0.1f) * 10) / 10f

    private fun showValues() {
        binding.tvSpeed.text = context.getString(R.string.text_speed_value, currentSpeed())
        binding.tvVolume.text = context.getString(R.string.text_volume_value, binding.sbVolume.progress)
    }

    private fun showStyle() {
        binding.tvSoundStyle.text = context.getString(R.string.text_current_sound_style) + ": " + (style?.styleName ?: "")
    }
}

/*
 * Binds a two-sided AI chat list. Rows with chatType 1 use the left layout and show AI output, and
 * rows with chatType 100 use the right layout and show the user's prompt with its send state. Each
 * ViewHolder routes an AI row by id to a membership prompt, a plain prompt or a training result. A
 * reply that is still in progress is typed out character by character by a coroutine kept in the
 * holder's job field. That job is cancelled before every AI rebind, so an old animation never
 * writes into a recycled row's text.
 */
package com.alneza.huitun.ui.manuscript.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.R
import com.alneza.huitun.bean.lite.ChatAiContentBean
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.vip.VipDetailNewActivity
import com.zt.commonlib.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import rx.bindLife
import spans.enableSpanClick
import spans.setClickSpan
import spans.setColorSpan

class AiChatMultiAdapter(val mContext: Context) :
    BaseMultiItemQuickAdapter<ChatAiContentBean, AiChatMultiAdapter.ViewHolder>() {

    /**
     * These type numbers match the chatType values that bindContent switches on.
     */
    init {
        addItemType(1, R.layout.item_ai_chat_dialogue_left) //ai
        addItemType(100, R.layout.item_ai_chat_dialogue_right) //提问
    }

    override fun convert(holder: ViewHolder, item: ChatAiContentBean) {
        holder.bindContent(item)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        fun bindContent(item: ChatAiContentBean) {
            // Any other chatType leaves the row as it was last bound.
            when (item.chatType) {
                1 -> { // AI 消息
                    bindMessageByType(item)
                }
                100 -> { // 用户消息
                    bindSendState(item)
                }
            }
        }

        private fun bindTrainingResult(bean: ChatAiContentBean) {
            // 处理加载指示器模块
            setGone(
                R.id.load_indicator_training,
                bean.isTrainingSuccess != 0 && bean.isTrainingSuccess != 1
            )
            setGone(R.id.iv_message_fail, bean.isTrainingSuccess != 3)

            //处理文案模块
            if (bean.workType == 30) {
                setGone(R.id.btn_use_dialogue, true)
                setText(R.id.tv_content, R.string.text_ai_chat_creation_results)
            } else {
                // The use button appears only once training reaches state 2.
                setGone(R.id.btn_use_dialogue, bean.isTrainingSuccess != 2)
                val view = getView<TextView>(R.id.tv_content)
                view.setTextIsSelectable(true)
                // Status 1 with an empty reply falls back to "Loading...", so the typing effect
                // always gets non-empty text from here.
                val content = when (bean.isTrainingSuccess) {
                    0 -> "Loading..."
                    1 -> if (bean.responseText.isNotEmpty()) bean.responseText else "Loading..."
                    2 -> bean.responseText
                    3 -> bean.failedMessage ?: "训练失败"
                    4 -> "Need Pay"
                    else -> "Loading..."
                }
                job?.cancel()
                // Only state 1 animates. For example, a row bound with status 1 and "Hel", then
                // with "Hello", keeps "Hel" on screen and types just "lo".
                if (bean.isTrainingSuccess == 1) {
                    startTypingEffect(view, content)
                } else {
                    view.setText(content)
                }
            }
            //处理图像模块
            val imageView = getView<ImageView>(R.id.iv_draw_image)
            // Hiding the view when the image is empty keeps a recycled row from showing an earlier
            // row's image.
            if (bean.workImage.isEmpty()) {
                setGone(R.id.iv_draw_image, true)
            } else {
                //不是Job方式所以不用cancel
                Glide.with(context)
                    .load(bean.workImage)
                    .into(imageView)
                setGone(R.id.iv_draw_image, false)
            }
        }

        private fun bindSendState(bean: ChatAiContentBean) {
            setText(R.id.tv_content, bean.inputPrompt)
            // The spinner shows only while isSendSuccess is 0, and the fail icon only when it is
            // 2.
            setGone(R.id.load_indicator_training, bean.isSendSuccess != 0)
            setGone(R.id.iv_message_fail, bean.isSendSuccess != 2)
        }

        private fun bindMessageByType(bean: ChatAiContentBean) {
            // Ids -2 and -1 mark special rows rather than training results. A recycled holder may
            // still be typing an earlier reply, so that job is cancelled first.
            job?.cancel()
            when (bean.id) {
                -2L -> {
                    checkMemberInfo()
                }

                -1L -> {
                    setText(R.id.tv_content, bean.inputPrompt.trim())
                    setGone(R.id.btn_use_dialogue, true)
                }

                else -> {
                    bindTrainingResult(bean)
                }
            }
        }

        private fun checkMemberInfo() {
            setGone(R.id.btn_use_dialogue, true)
            // The holder's context must be a BaseActivity, or this cast throws. The progress
            // dialog and bindLife both use that activity.
            val activity = context as BaseActivity<*, *>
            // 查询会员信息期间显示加载框
            MProgressDialog.showProgress(activity)
            UserApi.getMyMemberInfoOb()
                .bindLife(activity)
                .subscribe({ info ->
                    MProgressDialog.dismissProgress()

                    val tv = getView<TextView>(R.id.tv_content)
                    // memberType 1 gets the message plus a clickable, coloured link, and 2 gets
                    // the message alone. Any other value leaves the text as it was.
                    when (info.memberType) {
                        1 -> {
                            val openVip = context.getString(R.string.text_ai_chat_open_vip)
                            val content =
                                context.getString(R.string.text_ai_chat_open_vip2) + openVip
                            val spannableString = SpannableString(content)
                            spannableString.setClickSpan(
                                openVip,
                                VipDetailLinkSpan()
                            )
                            spannableString.setColorSpan(
                                openVip,
                                ColorUtils.getColor(R.color.color_fe2b54)
                            )
                            tv.text = spannableString
                            tv.enableSpanClick()
                        }

                        2 -> {
                            tv.setText(R.string.text_ai_chat_open_vip2)
                        }
                    }
                }, {
                    // On error only the dialog is dismissed, and the row text is left unchanged.
                    MProgressDialog.dismissProgress()
                })
        }

        /**
         * Opens the VIP detail screen from the holder's context when the link text is tapped.
         */
        inner class VipDetailLinkSpan : ClickableSpan() {
            override fun onClick(widget: View) {
                VipDetailNewActivity.start(context)
            }
        }


        /**
         * There is one typing coroutine per holder. It is replaced at each start and cancelled
         * before each AI rebind.
         */
        var job: Job? = null
        private fun startTypingEffect(view: TextView, text: String) {
            // Dispatchers.Main keeps every append to the view on the main thread.
            job = CoroutineScope(Dispatchers.Main).launch {

                // 获取当前已经显示的文本
                val currentText = view.text.toString()
                // If the new text extends what is shown, only the suffix is typed. Otherwise the
                // view is cleared and the whole text is typed, as when "Loading..." gives way to a
                // real reply.
                val textToAnimate = if (text.startsWith(currentText)) {
                    val remaining = text.substring(currentText.length)
                    // 如果没有新的文本需要动画展示，则直接返回
                    if (remaining.length <= 0) return@launch
                    remaining
                } else {
                    view.text = ""
                    text
                }

                // 计算每个字符的延时动态调整
                val totalDuration = 1500L  // 总动画时间
                // The animation is spread over about 1500 ms, capped at 50 ms per character. For
                // example, 20 characters give 75 ms, capped to 50 ms (1000 ms in total), and 300
                // characters give 5 ms each.
                val delayPerChar = totalDuration / textToAnimate.length // 每个字符的延时

                // 预设的延时上限
                val adjustedDelayPerChar = delayPerChar.coerceAtMost(50L)

                // 字符逐个显示动画
                for (char in textToAnimate) {
                    view.append(char.toString())
                    delay(adjustedDelayPerChar) // 动态调整的延时
                }
            }
        }
    }
}

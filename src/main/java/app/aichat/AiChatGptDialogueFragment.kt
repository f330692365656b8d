/*
 * Shows an AI chat conversation in a RecyclerView, sends prompts under a chosen draw style, and
 * tracks replies that are still being produced. The style arrives as JSON in the arguments and is
 * parsed in initArguments. loadData asks the view model for the chat list. The LiveData observers
 * then add new messages, replace rows by id through updateItem, and re-read stored rows from
 * LitePal. Most of these observers finish by calling refreshChat, so chatListLiveData decides
 * again whether the input should be locked.
 */
package app.aichat

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.jaeger.library.StatusBarUtil
import com.lxj.xpopup.XPopup
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.lite.ChatAiContentBean
import com.alneza.huitun.ui.app.AppViewModel
import com.alneza.huitun.ui.manuscript.adapter.AiChatMultiAdapter
import com.alneza.huitun.ui.manuscript.viewmodel.AiChatGptDialogueViewModel
import com.alneza.huitun.ui.vip.VipDetailNewActivity
import com.zt.commonlib.base.BaseMVVMFragment
import dj.FragmentAiChatGptDialogueBinding
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import app.util.DensityUtils
import toast.ToastUtil
import app.decoration.SpacingBuilder
import event.EventMessage

class AiChatGptDialogueFragment :
    BaseMVVMFragment<AiChatGptDialogueViewModel, FragmentAiChatGptDialogueBinding>() {

    /**
     * Must be assigned in initArguments before initViews reads styleName, or Kotlin throws
     * UninitializedPropertyAccessException. It is replaced when the user picks another style, and
     * later sends use the new value.
     */
    private lateinit var drawStyle: DrawStyleBean
    /**
     * The first messages emission replaces the whole list. Later emissions only append.
     */
    private var firstLoad = true

    /**
     * Created on first access. requireContext throws if the fragment is not attached at that
     * moment.
     */
    private val adapter: AiChatMultiAdapter by lazy {
        AiChatMultiAdapter(requireContext())
    }

    companion object {
        /**
         * Serializes the bean under the key "drawStyleBean", which is the key initArguments reads
         * back.
         */
        fun newInstance(drawStyleBean: DrawStyleBean): AiChatGptDialogueFragment {
            return AiChatGptDialogueFragment().apply {
                arguments = Bundle().apply {
                    putString("drawStyleBean", JSON.toJSONString(drawStyleBean))
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_ai_chat_gpt_dialogue

    override fun initArguments(savedInstanceState: Bundle?) {
        // Falls back to a default DrawStyleBean when there are no arguments, the key is missing,
        // or parsing yields null.
        drawStyle = arguments?.getString("drawStyleBean")?.let { json ->
            JSON.parseObject<DrawStyleBean>(json, object : TypeReference<DrawStyleBean>() {})
        } ?: DrawStyleBean()
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        viewModel.messagesLiveData.observe(viewLifecycleOwner) { messages ->
            if (firstLoad) {
                // Two fixed rows with ids -2 and -1 go first. Those ids take part in the id
                // matches in updateItem and in the filter below.
                firstLoad = false
                // 首次加载时在消息前插入两条固定的提示项
                val initList = listOf(
                    ChatAiContentBean().apply { id = -2L; inputPrompt = ""; workResultStatus = 300; chatType = 1 },
                    ChatAiContentBean().apply { id = -1L; inputPrompt = getString(R.string.text_ai_chat_input_prompt); workResultStatus = 300; chatType = 1 }
                )
                // With 3 messages the list holds 5 rows, and the scroll goes to index 4.
                // refreshChat then lets chatListLiveData set the input state.
                adapter.setList(initList + messages)
                binding.rvChat.scrollToPosition(adapter.data.size - 1)
                viewModel.refreshChat()
            } else {
                // Keeps only messages whose id is not already in the adapter. For adapter ids [-2,
                // -1, 5, 6] and messages [5, 6, 7], only 7 is appended. Changed content under an
                // existing id is not applied here.
                val newItems = messages.filter { msg ->
                    adapter.data.none { it.id == msg.id }
                }
                adapter.addData(newItems)
                binding.rvChat.scrollToPosition(adapter.data.size - 1)
            }
        }
        // Compares the message exactly with the undercount string and opens the VIP page on a
        // match. Every toast message triggers refreshChat.
        viewModel.toastLiveData.observe(viewLifecycleOwner) { msg ->
            if (msg == getString(R.string.text_toast_undercount)) {
                VipDetailNewActivity.start(requireContext())
            }
            viewModel.refreshChat()
        }
        viewModel.inputClearedLiveData.observe(viewLifecycleOwner) {
            binding.etContent.setText("")
        }
        // Clearing the input also fires afterTextChanged, which turns the send button grey.
        viewModel.messageSentLiveData.observe(viewLifecycleOwner) { sentItem ->
            binding.etContent.setText("")
            viewModel.refreshChat()
        }
        // First replaces the row whose id matches the polled item. Then it loads the stored record
        // with the same drawWorkId, this user and chatType 1, and replaces by id again, so the
        // database copy is the one shown.
        viewModel.pollSuccessLiveData.observe(viewLifecycleOwner) { dialogueItem ->
            updateItem(dialogueItem)
            val userId = viewModel.userId
            val dbItem = LitePal.where(
                "drawWorkId = ? AND userId = ? AND chatType = ?",
                dialogueItem.drawWorkId.toString(), userId.toString(), "1"
            ).findFirst(ChatAiContentBean::class.java)
            if (dbItem != null) {
                updateItem(dbItem)
                Log.d("AiChatFragment", "pollSuccess: id=${dbItem.id}, isTrainingSuccess=${dbItem.isTrainingSuccess}, responseText=${dbItem.responseText}")
            }
            viewModel.refreshChat()
        }
        // After replacing the sent row, it finds the first chatType 1 row with the same drawWorkId
        // and passes it back to updateItem. That writes the row onto itself and only triggers a
        // redraw of that position.
        viewModel.pollFinishedLiveData.observe(viewLifecycleOwner) { sendItem ->
            updateItem(sendItem)
            val dialogueItem = adapter.data.firstOrNull { it.drawWorkId == sendItem.drawWorkId && it.chatType == 1 }
            if (dialogueItem != null) {
                updateItem(dialogueItem)
            }
            viewModel.refreshChat()
        }
        // An empty list means nothing is being produced, so sending is re-enabled. The button
        // background is left to the text watcher.
        viewModel.chatListLiveData.observe(viewLifecycleOwner) { chatList ->
            if (chatList.isEmpty()) {
                // 没有正在创作的消息，恢复原始状态
                binding.btnSend.text = getString(R.string.text_btn_send)
                binding.btnSend.isEnabled = true
                binding.etContent.isEnabled = true
                setTitle(getString(R.string.text_ai_chat_title_chat))
                binding.etContent.hint = getString(R.string.text_ai_chat_push_chat_hint)
            } else {
                // 有未完成的创作消息，更新列表到适配器并禁用发送按钮
                for (item in chatList) {
                    // Only rows already in the adapter are refreshed. updateItem never inserts a
                    // row.
                    updateItem(item)
                }
                setTitle(getString(R.string.text_ai_chat_send_party_typing))
                binding.btnSend.text = getString(R.string.text_ai_chat_send_creating)
                binding.btnSend.setBackgroundResource(R.drawable.shape_bg_bdbdbd_r4)
                // Disables both the button and the input while any reply is unfinished.
                binding.btnSend.isEnabled = false
                binding.etContent.isEnabled = false
            }
        }
        // Changes only responseText, plus the success and status fields copied from the stored
        // record, on the first matching chatType 1 row. When no row matches, nothing happens.
        viewModel.responseLiveData.observe(viewLifecycleOwner) { (drawWorkId, text) ->
            val index = adapter.data.indexOfFirst { it.drawWorkId == drawWorkId && it.chatType == 1 }
            if (index >= 0) {
                adapter.data[index].responseText = text
                val dbItem = LitePal.where(
                    "drawWorkId = ? AND userId = ? AND chatType = ?",
                    drawWorkId.toString(), viewModel.userId.toString(), "1"
                ).findFirst(ChatAiContentBean::class.java)
                if (dbItem != null) {
                    adapter.data[index].isTrainingSuccess = dbItem.isTrainingSuccess
                    adapter.data[index].workResultStatus = dbItem.workResultStatus
                }
                adapter.notifyItemChanged(index)
            }
        }
        // A height above 60 counts as the keyboard being open, and the list jumps to the last row.
        KeyboardUtils.registerSoftInputChangedListener(requireActivity()) { height ->
            if (height > 60) {
                binding.rvChat.scrollToPosition(adapter.data.size - 1)
            }
        }
    }

    override fun setupStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(mActivity, mToolbar)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The back arrow closes the host activity, not just this fragment.
        mToolbar?.setNavigationOnClickListener { mActivity?.finish() }
        binding.tvStyle.text = drawStyle.styleName

        val layoutManager = LinearLayoutManager(binding.rvChat.context)
        // Stacking from the end keeps a short conversation aligned to the bottom, next to the
        // input.
        layoutManager.stackFromEnd = true
        binding.rvChat.layoutManager = layoutManager
        binding.rvChat.adapter = adapter
        binding.rvChat.addItemDecoration(
            SpacingBuilder.Builder(layoutManager, binding.rvChat.context)
                .spanEdgeSpacing(DensityUtils.dp2px(10f))
                .lineGapSpacing(DensityUtils.dp2px(10f))
                .lineEndSpacing(DensityUtils.dp2px(10f))
                .build()
        )

        // With no animator, the frequent notifyItemChanged calls apply without the default change
        // animation.
        binding.rvChat.itemAnimator = null

        adapter.addChildClickViewIds(R.id.iv_draw_image, R.id.btn_use_dialogue, R.id.iv_message_fail)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.btn_use_dialogue -> {
                    if (item.responseText.isEmpty()) {
                        ToastUtil.show("text is empty")
                    } else {
                        // Hands the reply on through an event with code 1059, copies it to the
                        // clipboard, and closes the screen. An empty reply shows a toast and does
                        // nothing else.
                        EventBus.getDefault().post(EventMessage(1059, item.responseText))
                        ClipboardUtils.copyText(item.responseText)
                        ToastUtil.show(getString(R.string.text_copy_success))
                        mActivity?.finish()
                    }
                }
                R.id.iv_message_fail -> {
                    // Shows the stored failure text only when it is not empty.
                    val failedText = item.failedMessage
                    if (failedText.isNotEmpty()) {
                        ToastUtil.show(failedText)
                    }
                }
            }
        }

        binding.btnSend.setOnClickListener {
            val message = binding.etContent.text.toString()
            // Only an exactly empty field is rejected. Whitespace-only text is sent.
            if (message.isEmpty()) {
                ToastUtil.show(getString(R.string.text_toast_message_not_null))
            } else {
                viewModel.sendMessage(message, drawStyle.drawStyleId, 0)
            }
        }

        binding.tvStyle.setOnClickListener {
            // The style picker opens only when the auth result has openDeepSeekChat equal to 1.
            // Otherwise tapping does nothing. The picked index selects the bean from the same list
            // that built the labels.
            AppViewModel.getInstance().oemInstitutionAuth { authBean ->
                if (authBean.openDeepSeekChat == 1) {
                    AppViewModel.getInstance().getGptList { list ->
                        val items = list.map { it.styleName }.toTypedArray()
                        XPopup.Builder(requireContext())
                            .asBottomList("", items) { index, text ->
                                drawStyle = list[index]
                                binding.tvStyle.text = text
                            }.show()
                    }
                }
            }
        }

        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Grey when the field is empty, green otherwise. This also runs for programmatic
            // setText calls.
            override fun afterTextChanged(s: Editable?) {
                if (binding.etContent.text.toString().isEmpty()) {
                    binding.btnSend.setBackgroundResource(R.drawable.shape_bg_bdbdbd_r4)
                } else {
                    binding.btnSend.setBackgroundResource(R.drawable.shape_bg_07c160_r4)
                }
            }
        })
    }

    override fun loadData() {
        // The first emissions that follow go through the firstLoad branch above.
        viewModel.fetchChatList()
    }

    private fun updateItem(newItem: ChatAiContentBean) {
        // Replaces the whole object at the first row with the same id. Ids that are not present
        // are ignored.
        val index = adapter.data.indexOfFirst { it.id == newItem.id }
        if (index >= 0) {
            adapter.data[index] = newItem
            adapter.notifyItemChanged(index)
        }
    }
}

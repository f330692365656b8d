/*
 * Builds the text-to-image creation screen. It has a prompt box, horizontal pickers for suggested
 * words, model and style, a two-column size grid, and flow lists of chips whose checked items are
 * mirrored into matching "selected" chip lists. The view model fills every list through LiveData
 * on each resumed load, and the adapters keep the user's choices as isCheck flags or a selected
 * index. Pressing create checks the stored login, then fetches member info, and sends the choices
 * to the view model only while today's remaining count is positive. A create result opens a
 * loading popup that tracks the new work id and leads to the success screen.
 */
package app.drawing.detail

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import anim.AnimState
import anim.AnimUtils
import com.zt.commonlib.ext.showConfirmTitleDialog
import app.util.DensityUtils
import com.zt.commonlib.ext.KvStore
import toast.ToastUtil
import app.decoration.SpacingBuilder
import app.userconfig.ArtLoadingActivityCallback
import app.userconfig.ArtLoadingPopupCallback
import app.userconfig.VipStateErrorHandler
import event.EventType
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import dj.FragmentAiDrawCreateTextBinding
import com.alneza.huitun.dialog.DialogAiDrawLoading
import com.alneza.huitun.dialog.DialogMsgRemind
import com.alneza.huitun.network.LoginFactory
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.app.AppViewModel
import com.alneza.huitun.ui.drawing.AiDrawCreateSuccessActivity
import com.alneza.huitun.ui.drawing.viewmodel.AiDrawCreateTextViewModel
import com.alneza.huitun.ui.web.CustomWebViewActivity
import com.alneza.huitun.widget.flowlayout.FlowLayoutManager
import com.alneza.huitun.widget.flowlayout.SpaceItemDecoration
import com.zt.commonlib.base.BaseApplication
import com.zt.commonlib.base.BaseFragment
import rx.bindLife
import kotlinx.coroutines.launch
import ui.drawing.adapter.AIModeAdapter
import ui.drawing.adapter.AiDrawTextStyleAdapter
import ui.drawing.adapter.DefaultWordAdapter
import ui.drawing.adapter.DeleteAdapter
import ui.drawing.adapter.DrawStyleAdapter
import ui.drawing.adapter.SizeAdapter
import com.maning.mndialoglibrary.MProgressDialog

/**
 * AI绘画  文生图
 */
class AiDrawCreateTextFragment : BaseFragment<AiDrawCreateTextViewModel, FragmentAiDrawCreateTextBinding>() {

    /**
     * Every adapter is created lazily on first access, so its click handlers can reach binding,
     * the view model and the other adapters when they run.
     */
    private val defaultWordAdapter by lazy { createDefaultWordAdapter() }
    private val modelAdapter by lazy { createModelAdapter() }
    private val sizeAdapter by lazy { createSizeAdapter() }
    private val styleAdapter by lazy { createStyleAdapter() }
    /**
     * Toggling a chip here flips its isCheck flag and copies every checked bean into
     * selectedArtistAdapter through syncCheckedStyles(false).
     */
    private val selectedStyleAdapter by lazy { createSelectedStyleAdapter() }
    /**
     * Toggling a chip here flips its isCheck flag and copies every checked bean into
     * selectedModelAdapter through syncCheckedArtists(false).
     */
    private val artistAdapter by lazy { createArtistAdapter() }
    /**
     * Holds the checked beans of selectedStyleAdapter; deleting one here re-derives that adapter's
     * checks with syncCheckedStyles(true).
     */
    private val selectedArtistAdapter by lazy { createDeleteArtistAdapter() }
    /**
     * Holds the checked beans of artistAdapter; deleting one here re-derives that adapter's checks
     * with syncCheckedArtists(true).
     */
    private val selectedModelAdapter by lazy { createDeleteModelAdapter() }
    /**
     * Position of the one item in styleAdapter that a tap last checked, or -1 for none; the style
     * click handler unchecks this position before checking the new one.
     */
    private var selectedStyleIndex = -1

    override fun getLayoutId(): Int = R.layout.fragment_ai_draw_create_text

    override fun useLazyLoad(): Boolean = true



    override fun initData(savedInstanceState: Bundle?) {

    }

    companion object {
        fun newInstance(): AiDrawCreateTextFragment {
            return AiDrawCreateTextFragment()
        }
    }

    /**
     * Attaches each RecyclerView to its adapter, layout manager and spacing, then wires the
     * settings switch, create, manual, prompt counter and clear controls.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.rvDefaultWord.apply {
            layoutManager = LinearLayoutManager(mActivity).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter = defaultWordAdapter
            //添加分割线
            addItemDecoration(
                SpacingBuilder.Builder(layoutManager as LinearLayoutManager, context)
                    .lineGapSpacing(getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10)) //设置水平间距
                    .spanEdgeSpacing(getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10)) //设置垂直间距
                    .build()
            )
        }

        binding.rvModel.apply {
            layoutManager = LinearLayoutManager(mActivity).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter = modelAdapter
            //添加分割线
            addItemDecoration(
                SpacingBuilder.Builder(layoutManager as LinearLayoutManager, context)
                    .lineGapSpacing(getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10)) //设置水平间距
                    .spanEdgeSpacing(getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10)) //设置垂直间距
                    .build()
            )
        }

        binding.rvSize.apply {
            // Two columns of size cards; GridLayoutManager extends LinearLayoutManager, so the
            // cast passed to the spacing builder below holds.
            layoutManager = GridLayoutManager(mActivity, 2)
            adapter = sizeAdapter
            //添加分割线
            addItemDecoration(
                SpacingBuilder.Builder(layoutManager as LinearLayoutManager, context)
                    .spanGapSpacing(getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10)) //设置水平间距
                    .lineGapSpacing(getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10))
                    .build()
            )
        }

        binding.rvStyle.apply {
            layoutManager = LinearLayoutManager(mActivity).apply { orientation = LinearLayoutManager.HORIZONTAL }
            adapter = styleAdapter
            //添加分割线
            addItemDecoration(
                SpacingBuilder.Builder(layoutManager as LinearLayoutManager, context)
                    .lineGapSpacing(getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10)) //设置水平间距
                    .spanEdgeSpacing(getResources().getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_10)) //设置垂直间距
                    .build()
            )
        }

        binding.rvSelectedArtist.apply {
            // With nested scrolling off, the flow list moves with its scrolling parent instead of
            // handling scroll gestures itself.
            isNestedScrollingEnabled = false
            layoutManager = FlowLayoutManager()
            val space: Int = DensityUtils.dp2px(5F)
            addItemDecoration(SpaceItemDecoration(space))
            adapter = selectedArtistAdapter
            // Without an item animator, removals and whole-list replacements redraw at once, with
            // no change animations.
            itemAnimator = null
            // The adapter shows this view whenever its list is empty, for example after
            // resetSelections or after the last chip is deleted.
            val emptyView: View = layoutInflater.inflate(R.layout.view_empty_data_txt_02, binding.rvSelectedArtist, false)
            var txt = emptyView.findViewById<TextView>(R.id.tv_empty_data)
            txt.setText(resources.getString(R.string.text_empty_select_style))
            selectedArtistAdapter.setEmptyView(emptyView)

        }

        binding.rvSelectedStyle.apply {
            isNestedScrollingEnabled = false
            layoutManager = FlowLayoutManager()
            val space: Int = DensityUtils.dp2px(5F)
            addItemDecoration(SpaceItemDecoration(space))
            adapter = selectedStyleAdapter
            itemAnimator = null
        }

        binding.rvSelectedModel.apply {
            isNestedScrollingEnabled = false
            layoutManager = FlowLayoutManager()
            val space: Int = DensityUtils.dp2px(5F)
            addItemDecoration(SpaceItemDecoration(space))
            adapter = selectedModelAdapter
            itemAnimator = null
            // Same empty-state setup as above, shown here while selectedModelAdapter holds no
            // chips.
            val emptyView: View = layoutInflater.inflate(R.layout.view_empty_data_txt_02, binding.rvSelectedModel, false)
            var txt = emptyView.findViewById<TextView>(R.id.tv_empty_data)
            txt.setText(resources.getString(R.string.text_empty_select_artist))
            selectedModelAdapter.setEmptyView(emptyView)
        }

        binding.rvArtist.apply {
            isNestedScrollingEnabled = false
            layoutManager = FlowLayoutManager()
            val space: Int = DensityUtils.dp2px(5F)
            addItemDecoration(SpaceItemDecoration(space))
            adapter = artistAdapter
            itemAnimator = null
        }

        // The switch state alone picks the direction: checked slides layoutSetting down into view
        // over 500 ms, and unchecked slides it up out of view.
        binding.switchSetting.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //显示动画
                AnimUtils.startAnim(binding.layoutSetting, AnimState.STATE_SHOW_DOWN, 500L)
            } else {
                //隐藏动画
                AnimUtils.startAnim(binding.layoutSetting, AnimState.STATE_HIDE_UP, 500L)
            }
        })

        binding.btnCreate.setOnClickListener {
            // Login counts as a non-empty stored sessionId together with a positive userId;
            // onResumeLoad and onVisibleLoad repeat the same check.
            val sessionId = KvStore.mmkv().decodeString("sessionId")
            val userId = KvStore.mmkv().decodeLong("userId")
            val isLogin = !TextUtils.isEmpty(sessionId) && userId > 0L
            if (!isLogin) {
                ToastUtil.show(BaseApplication.getInstance().getString(R.string.text_toast_login_in))
                val loginFactory = LoginFactory()
                // isLogin stays false after login starts, so the branch below is skipped; the user
                // has to tap again once logged in.
                loginFactory.login()
            }
            if (isLogin) {
                val activity = mActivity
                activity?.let {
                    // Member info is fetched again on every tap, so the remaining count is current
                    // when the request is built; errors go to VipStateErrorHandler(false).
                    UserApi.getMyMemberInfoOb().bindLife(it)
                        .subscribe({ userBean ->
                            val dayCount: Int = userBean.dayWorkCount - userBean.todayUsedWorkCount.toInt()

                            if (dayCount > 0) {
                                // The style picker is read through its isCheck flags, while model
                                // and size are read through each adapter's selectedIndex; both
                                // chip lists are passed as they stand, with the prompt text last.
                                val checkedStyles =
                                    styleAdapter.data.filter {
                                        it.isCheck
                                    }
                                viewModel.createDrawWork(
                                    modelAdapter.getItem(modelAdapter.selectedIndex),
                                    sizeAdapter.getItem(sizeAdapter.selectedIndex),
                                    checkedStyles,
                                    selectedArtistAdapter.data,
                                    selectedModelAdapter.data,
                                    binding.edContent.text.toString()
                                )
                            }
                        }, VipStateErrorHandler(false))
                }
            }
        }

        binding.btnManual.setOnClickListener {

            AppViewModel.getInstance().getAppH5Info(false) { appInfo ->
                val jumpUrl = appInfo.manualPage
                // A null or empty manualPage falls back to a fixed manual address; either way the
                // page opens in CustomWebViewActivity under the authoring-manual title.
                if (jumpUrl.isNullOrEmpty()) {
                    mActivity?.let { activity ->
                        CustomWebViewActivity.start(activity, "https://api.drawing.example/apph5/#/pages/index/manual?type=webView&userId=YOUR_USER_ID&sessionId=YOUR_SESSION_ID", getString(R.string.text_title_authoring_manual))
                    }
                } else {
                    mActivity?.let { activity ->
                        CustomWebViewActivity.start(activity, jumpUrl.toString(), getString(R.string.text_title_authoring_manual))
                    }
                }
            }
        }

        binding.edContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 500, for example "37/500"; a null Editable makes
                // the left side the text "null". Text set by the suggested-word chips also passes
                // through here.
                binding.tvCount.text = "${s?.length.toString()}/500"
            }

        })

        binding.btnClear.setOnClickListener {

            // showConfirmTitleDialog is called inside lifecycleScope.launch, and its Boolean
            // result decides whether anything is cleared; true comes from the clear button.
            lifecycleScope.launch {
                val activity = mActivity!!
                val isReset = activity.showConfirmTitleDialog(
                    resources.getString(R.string.text_dialog_hint_title),
                    resources.getString(R.string.text_dialog_clear_or_not),
                    resources.getString(R.string.text_btn_cancel),
                    resources.getString(R.string.text_btn_clear)
                )
                if (isReset) {
                    resetSelections()
                }


            }


        }


    }

    /**
     * Besides the LiveData observers, this method also sets the click listeners for the five
     * explanation icons.
     */
    override fun initObservers(savedInstanceState: Bundle?) {
        // Each create result first refreshes the remaining-count label, because the new work has
        // used one creation.
        viewModel.createResult.observe(this) {
            //刷新次数
            checkMemberInfo()

            val activity = mActivity
            activity?.let { activity ->
                val drawWorkId = it.drawWorkId.toLong()
                // The popup ignores back presses and taps outside it, is destroyed when dismissed,
                // and follows the activity lifecycle. It is built with the new work id, a success
                // callback, and ArtLoadingActivityCallback for the activity.
                XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .isDestroyOnDismiss(true)
                    .hasShadowBg(true)
                    .customHostLifecycle(activity.lifecycle)
                    .setPopupCallback(ArtLoadingPopupCallback())
                    .asCustom(DialogAiDrawLoading(activity, drawWorkId, { artisticDetailBean ->
                        showToast(getString(R.string.text_toast_creative_success))
                        // The success callback shows a toast, then opens the result screen tagged
                        // AI_TEXT with the finished work id taken from the returned detail bean.
                        AiDrawCreateSuccessActivity.start(mActivity!!, EventType.AI_TEXT, artisticDetailBean.drawWorkId.toLong())
                    }, ArtLoadingActivityCallback(activity)))
                    .show()
            }

        }

        // setList replaces the whole model list, so a reload on resume swaps in fresh items
        // together with their flags.
        viewModel.modelList.observe(this) {
            modelAdapter.setList(it)
        }

        viewModel.sizeList.observe(this) {
            sizeAdapter.setList(it)

        }

        viewModel.styleList.observe(this) {

            styleAdapter.setList(it)
        }

        // This observer and the two below replace the list with setList, as each reload (on every
        // resume) delivers all the items again.
        viewModel.selectStyleList.observe(this) {
            selectedStyleAdapter.setList(it)

        }

        viewModel.artistList.observe(this) {
            artistAdapter.setList(it)

        }

        viewModel.defaultWordList.observe(this) {
            defaultWordAdapter.setList(it)

        }

        // A refresh event from the view model only re-queries member info to update the count
        // label.
        viewModel.refreshCountEvent.observe(this) {

            checkMemberInfo()
        }

        // This icon and the four below each open a DialogMsgRemind popup with their own title and
        // content strings; no other state changes.
        binding.ivModelExplain.setOnClickListener {
            XPopup.Builder(mActivity)
                .asCustom(
                    mActivity?.let { activity ->
                        DialogMsgRemind(
                            activity, getString(R.string.text_dialog_model_explain_title),
                            getString(R.string.text_dialog_model_explain_content)
                        )
                    }
                )
                .show()
        }

        binding.ivPicSizeExplain.setOnClickListener {
            XPopup.Builder(mActivity)
                .asCustom(
                    mActivity?.let { activity ->
                        DialogMsgRemind(
                            activity, getString(R.string.text_dialog_pic_size_explain_title),
                            getString(R.string.text_dialog_pic_size_explain_content)
                        )
                    }
                )
                .show()
        }
        binding.ivPicTypeExplain.setOnClickListener {
            XPopup.Builder(mActivity)
                .asCustom(
                    mActivity?.let { activity ->
                        DialogMsgRemind(
                            activity, getString(R.string.text_dialog_pic_type_explain_title),
                            getString(R.string.text_dialog_pic_type_explain_content)
                        )
                    }
                )
                .show()
        }
        binding.ivArtistExplain.setOnClickListener {
            XPopup.Builder(mActivity)
                .asCustom(
                    mActivity?.let { activity ->
                        DialogMsgRemind(
                            activity, getString(R.string.text_dialog_artist_explain_title),
                            getString(R.string.text_dialog_artist_explain_content)
                        )
                    }
                )
                .show()
        }
        binding.ivStyleExplain.setOnClickListener {
            XPopup.Builder(mActivity)
                .asCustom(
                    mActivity?.let { activity ->
                        DialogMsgRemind(
                            activity, getString(R.string.text_dialog_style_explain_title),
                            getString(R.string.text_dialog_style_explain_content)
                        )
                    }
                )
                .show()
        }


    }

    /**
     * Each resumed load reloads all picker data, asks for page 1 of the paged data, and refreshes
     * the count label only when the stored login is present.
     */
    override fun onResumeLoad() {
        super.onResumeLoad()
        viewModel.loadData()
        viewModel.loadPageData(1)
        //判断是否登录
        val sessionId = KvStore.mmkv().decodeString("sessionId")
        val userId = KvStore.mmkv().decodeLong("userId")
        val isLogin = !TextUtils.isEmpty(sessionId) && userId > 0L

        if (isLogin) {
            checkMemberInfo()
        }
    }

    /**
     * Becoming visible only refreshes the count label for a logged-in user; the lists are left as
     * they are.
     */
    override fun onVisibleLoad() {
        super.onVisibleLoad()
        val sessionId = KvStore.mmkv().decodeString("sessionId")
        val userId = KvStore.mmkv().decodeLong("userId")
        val isLogin = !TextUtils.isEmpty(sessionId) && userId > 0L

        if (isLogin) {
            checkMemberInfo()
        }
    }

    override fun initListener() {

    }

    /**
     * Deleting a chip here removes it from selectedModelAdapter, then re-derives the artistAdapter
     * checks so the removed artist shows as unchecked in the picker.
     */
    private fun createDeleteModelAdapter(): DeleteAdapter {
        return DeleteAdapter().apply {
            addChildClickViewIds(R.id.iv_delete)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_delete -> {
                        removeAt(position)
                        syncCheckedArtists(true)

                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * A tap moves the size selection to the tapped position; unlike the model and style pickers,
     * no item is blocked.
     */
    private fun createSizeAdapter(): SizeAdapter {
        val adapter = SizeAdapter()
        adapter.setOnItemClickListener { _, view, position ->
            adapter.setSelectedIndex(position)
        }
        return adapter
    }

    /**
     * Deleting a chip here removes it from selectedArtistAdapter, then re-derives the
     * selectedStyleAdapter checks so the removed item shows as unchecked.
     */
    private fun createDeleteArtistAdapter(): DeleteAdapter {
        return DeleteAdapter().apply {
            addChildClickViewIds(R.id.iv_delete)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.iv_delete -> {
                        removeAt(position)
                        syncCheckedStyles(true)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Each tap flips one bean's isCheck and redraws that row. The full checked set is then rebuilt
     * into selectedArtistAdapter, so the order of the chips follows this list, not the order of
     * the taps.
     */
    private fun createSelectedStyleAdapter(): DrawStyleAdapter {
        return DrawStyleAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                getItem(position).isCheck = !getItem(position).isCheck
                notifyItemChanged(position)
                syncCheckedStyles(false)
            }
        }
    }

    /**
     * Single choice by tap. Items whose drawStyleId is 0 ignore taps. Otherwise the previous
     * position is unchecked before the new one is checked, so tapping 2 and then 4 leaves only 4
     * checked and selectedStyleIndex at 4. Tapping the checked item again keeps it checked.
     */
    private fun createStyleAdapter(): AiDrawTextStyleAdapter {
        return AiDrawTextStyleAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                if (getItem(position).drawStyleId == 0L) {
                    //不可以选择
                } else {
                    if (selectedStyleIndex != -1) {
                        getItem(selectedStyleIndex).isCheck = false
                        notifyItemChanged(selectedStyleIndex)
                    }
                    getItem(position).isCheck = true
                    notifyItemChanged(position)
                    selectedStyleIndex = position
                }
            }
        }
    }

    /**
     * Same toggle-and-copy pattern as the selected-style list: each tap flips one artist and
     * rebuilds selectedModelAdapter from every checked artist, in list order.
     */
    private fun createArtistAdapter(): DrawStyleAdapter {
        return DrawStyleAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                getItem(position).isCheck = !getItem(position).isCheck
                notifyItemChanged(position)
                syncCheckedArtists(false)
            }
        }
    }

    /**
     * An empty prompt takes the tapped word as it is; otherwise the word is appended after a
     * space, so "cat" plus "sunset" becomes "cat sunset". The cursor is then moved to the end.
     */
    private fun createDefaultWordAdapter(): DefaultWordAdapter {
        return DefaultWordAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val contentStr = binding.edContent.text.toString()
                if (contentStr.isEmpty()) {
                    binding.edContent.setText(getItem(position).defaultWord)

                } else {
                    binding.edContent.setText(
                        binding.edContent.text.toString() + " " + getItem(
                            position
                        ).defaultWord
                    )

                }
                binding.edContent.setSelection(binding.edContent.length())
            }
        }
    }

    /**
     * Only items with isVipExclusive equal to 1 need a fresh member lookup before they can be
     * selected; other items skip it. In both paths, a drawStyleId of 0 never becomes the
     * selection.
     */
    private fun createModelAdapter(): AIModeAdapter {
        return AIModeAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                if (getItem(position).isVipExclusive == 1) {
                    val activity = mActivity
                    activity?.let {
                        // A progress dialog covers the member lookup, and the success callback
                        // dismisses it before it checks the membership.
                        MProgressDialog.showProgress(it)
                        UserApi.getMyMemberInfoOb().bindLife(it).subscribe(
                            { userData ->
                                MProgressDialog.dismissProgress()
                                //判断是否是VIP
                                if (userData.memberType?.equals(2) == true) {
                                    //VIP会员
                                    if (getItem(position).drawStyleId == 0L) {
                                        //不可以选择
                                    } else {
                                        setSelectedIndex(position)
                                    }
                                } else {
                                    //不是VIP 需要弹出限制弹窗
                                    lifecycleScope.launch {
                                        mActivity?.let { activity ->
                                            activity.showConfirmTitleDialog(
                                                activity.resources.getString(R.string.text_dialog_hint_title),
                                                activity.resources.getString(R.string.text_dialog_model_vip),
                                                activity.resources.getString(R.string.text_btn_cancel),
                                                activity.resources.getString(R.string.text_vip_open_immediately)
                                            )
                                        }


                                    }

                                }
                            },
                            VipStateErrorHandler(true)
                        )
                    }
                } else {
                    if (getItem(position).drawStyleId == 0L) {
                        //不可以选择
                    } else {
                        setSelectedIndex(position)
                    }
                }

            }
        }
    }

    /**
     * Keeps artistAdapter and selectedModelAdapter in step. With true, the selected chips decide
     * which artists are checked. With false, the checked artists decide which chips are shown.
     */
    private fun syncCheckedArtists(isSelectedModel: Boolean) {
        if (isSelectedModel) {
            // Every artist is first cleared, then checked again if any selected chip shares its
            // drawStyleId. With artists 1, 2 and 3 and chips [1, 3], deleting chip 1 leaves only
            // artist 3 checked.
            artistAdapter.data.forEach { bean ->
                //每次都先设置为未选中状态 然后根据已选列表设置为选中状态
                bean.isCheck = false
                selectedModelAdapter.data.forEach {
                    if (bean.drawStyleId.equals(it.drawStyleId)) {
                        bean.isCheck = true
                    }
                }
            }
            artistAdapter.notifyDataSetChanged()

        } else {
            // The artist beans themselves are collected, not copies, in artistAdapter order.
            val selectData = mutableListOf<DrawStyleBean>()
            artistAdapter.data.forEach {
                if (it.isCheck) {
                    selectData.add(it)
                }
            }
            selectedModelAdapter.setList(selectData)

        }
    }

    /**
     * Same two-way sync as syncCheckedArtists, but between selectedStyleAdapter and the chips in
     * selectedArtistAdapter, matched by drawStyleId.
     */
    private fun syncCheckedStyles(isSelectedArtist: Boolean) {
        if (isSelectedArtist) {
            selectedStyleAdapter.data.forEach { bean ->
                //每次都先设置为未选中状态 然后根据已选列表设置为选中状态
                bean.isCheck = false
                selectedArtistAdapter.data.forEach {
                    if (bean.drawStyleId.equals(it.drawStyleId)) {
                        bean.isCheck = true
                    }
                }
            }
            selectedStyleAdapter.notifyDataSetChanged()

        } else {
            val selectData = mutableListOf<DrawStyleBean>()
            selectedStyleAdapter.data.forEach {
                if (it.isCheck) {
                    selectData.add(it)
                }
            }
            selectedArtistAdapter.setList(selectData)
        }
    }

    /**
     * The create label is always reset. The limit text shows the remaining count formatted into an
     * HTML string, for example 2 left from a quota of 5 with 3 used. At 0 or below, it shows the
     * no-count message.
     */
    private fun checkMemberInfo() {
        val activity = mActivity
        activity?.let {
            UserApi.getMyMemberInfoOb().bindLife(it).subscribe(
                { userdata ->
                    val dayCount: Int = userdata.dayWorkCount - userdata.todayUsedWorkCount.toInt()
                    binding.tvCreate.text = resources.getString(R.string.text_art_text_create)
                    if (dayCount > 0) {
                        binding.tvLimit.text = Html.fromHtml(resources.getString(R.string.text_art_limit_of_times, dayCount))
                    } else {
                        binding.tvLimit.text = Html.fromHtml(resources.getString(R.string.text_no_create_count))
                    }
                },
                VipStateErrorHandler(false)
            )
        }
    }

    /**
     * Both chip lists are emptied before their syncs run, so with nothing left to match every
     * picker bean ends unchecked. The model and size selections are not touched.
     */
    private fun resetSelections() {
        selectedStyleIndex = -1

        selectedArtistAdapter.setList(mutableListOf())
        syncCheckedStyles(true)

        selectedModelAdapter.setList(mutableListOf())
        syncCheckedArtists(true)

        // Clearing the prompt also resets the counter through the TextWatcher.
        binding.edContent.setText("")
        // Every style flag is cleared, not just the one at selectedStyleIndex, which was set to -1
        // above.
        styleAdapter.data.forEach {
            it.isCheck = false
        }
        styleAdapter.notifyDataSetChanged()

    }


}

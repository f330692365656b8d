/*
 * Runs the home screen: a grid of feature entries, a looping banner, a VIP badge and, when the
 * institution auth flag allows it, a tab row bound to a pager of creation lists. HomeViewModel
 * feeds draw styles, banners and chat requests through LiveData observers, and the style list
 * drives both the tab labels and the pager pages in the same order. AppViewModel's institution
 * auth result decides whether the pager is wired up in initViews and whether data is refreshed in
 * initData. The badge reads the stored session id and user id, and when both are present it asks
 * the server for the member level. Tabs and pager follow each other by shared index.
 */
package creation

import com.angcyo.tablayout.DslTabLayoutConfig as TabLayoutConfig
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import adapter.CreationBannerAdapter
import app.creation.HomeItemAdapter
import app.creation.fragment.CreationHomeListFragment
import app.decoration.SpacingBuilder as DividerDecoration
import app.userconfig.UserConfig
import app.userconfig.VipStateErrorHandler
import com.zt.commonlib.ext.KvStore
import com.zt.commonlib.ext.ConfirmDialog
import toast.ToastUtil
import com.blankj.utilcode.util.ClipboardUtils
import com.jaeger.library.StatusBarUtil
import com.maning.mndialoglibrary.MProgressDialog
import com.alneza.huitun.R
import com.alneza.huitun.bean.AdNoticeBean
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.OemInstitutionAuthBean
import com.alneza.huitun.bean.VipStateInfo
import com.alneza.huitun.dialog.DialogCreationVideoTextList
import com.alneza.huitun.dialog.DialogCreationVideoToText
import com.alneza.huitun.network.LoginFactory
import com.alneza.huitun.network.Url
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.app.AppViewModel
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.digital.PelraLixListActivity
import com.alneza.huitun.ui.priterix.PriteRixListActivity
import com.alneza.huitun.ui.digitalsell.DigitalChoicenessActivity
import com.alneza.huitun.ui.drawing.AiDrawCreateActivity
import com.alneza.huitun.ui.live.DigitalMineLiveActivity
import com.alneza.huitun.ui.main.viewmodel.HomeViewModel
import com.alneza.huitun.ui.manuscript.AiChatGptDialogueActivity
import com.alneza.huitun.ui.soundclone.SoundCloneListActivity
import com.alneza.huitun.ui.videoextract.VideoExtractUrlActivity
import com.alneza.huitun.ui.vip.VipDetailNewActivity
import com.alneza.huitun.ui.web.CustomWebViewActivity
import com.zhpan.bannerview.BannerViewPager
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.BaseVmFragment
import creation.adapter.CreationFragmentAdapter
import dj.FragmentMainHomeBinding
import kotlinx.coroutines.launch
import popup.PopupFactory as Popup
import rx.bindLife
import io.reactivex.rxjava3.functions.Consumer

class HomeFragment : BaseVmFragment<HomeViewModel, FragmentMainHomeBinding>() {

    /**
     * Re-read from getHostActivity on every access, so it can be null when there is no host;
     * updateVipBadge skips its request in that case.
     */
    @get:JvmName("hostBaseActivity")
    private val baseActivity: BaseActivity<*, *>?
        get() = getHostActivity()
    /**
     * Assigned in initViews; onBannerChanged reads it, so a banner emission before initViews would
     * throw the lateinit access error.
     */
    private lateinit var bannerViewPager: BannerViewPager<AdNoticeBean>
    /**
     * Built on first use; it calls requireContext, so first use must come after the fragment is
     * attached.
     */
    private val bannerAdapter by lazy {
        createBannerAdapter()
    }

    /**
     * Same instance for the whole fragment: the institution auth callback attaches it to the
     * pager, and refreshCategories fills it.
     */
    private val pagerAdapter by lazy {
        createPagerAdapter()
    }

    private val itemAdapter by lazy {
        createItemAdapter()
    }


    override fun onPreCreate(savedInstanceState: Bundle?) {

    }

    companion object {
        fun create(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Observers use the fragment as lifecycle owner, so they only deliver while it is at least
     * started.
     */
    override fun observeData(savedInstanceState: Bundle?) {


        // Each style list emission adds tag views and rebuilds the pager pages from that list.
        viewModel.drawStyleListLiveData.observe(this) { list ->
            showHotTags(list)
        }
        viewModel.bannerLiveData.observe(this) { list ->
            onBannerChanged(list)
        }

        viewModel.chatPageLiveData.observe(this) {
            openChatPage(it)
        }

    }

    /**
     * Makes the status bar transparent over the coordinator view; any exception is printed and
     * swallowed so screen setup continues.
     */
    override fun setStatusBar() {
        try {
            StatusBarUtil.setTransparentForImageViewInFragment(baseActivity, findView(R.id.coordinator))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.text_home))
        val recyclerView = binding.recyclerView

        // Column count follows the entry count: 10 entries give 5 columns in two rows, while 8
        // entries give 4 columns in two rows.
        if (HomeItemAdapter.getItems().size > 8) {
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)

        } else {
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        }
        recyclerView.adapter = itemAdapter
        // The cast holds because GridLayoutManager is a subclass of LinearLayoutManager; the
        // spacing builder takes that type.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addItemDecoration(
            DividerDecoration.Builder(
                layoutManager,
                recyclerView.context
            ).setSpacing(0).build()
        )
        itemAdapter.setList(HomeItemAdapter.getItems())

        // Whether the tab row and pager are shown is decided only once this auth result arrives,
        // not at view creation.
        AppViewModel.getInstance().oemInstitutionAuth {
                onOemInstitutionAuthBeanLoaded(it)
        }




        // Pages are not supplied here; onBannerChanged passes the list from bannerLiveData. The
        // lifecycle hookup lets the banner library follow the fragment while auto play and looping
        // are on.
        bannerViewPager = findView(R.id.banner_view) as BannerViewPager<AdNoticeBean>
        bannerViewPager.setLifecycleRegistry(this.lifecycle)
        bannerViewPager.setAdapter(bannerAdapter)
        bannerViewPager.setIndicatorVisibility(View.GONE)
        bannerViewPager.setAutoPlay(true)
        bannerViewPager.setCanLoop(true)


        binding.vipLayout.setOnClickListener {
            onVipClicked(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_home
    }

    /**
     * Adds a leading hot label, then one label per style in list order, so tab i+1 matches
     * list[i]. This mirrors the page order in refreshCategories, and onTabSelected and
     * PageChangeCallback depend on that match.
     */
    private fun showHotTags(list: List<DrawStyleBean>) {

        val newTagLayout = binding.tagLayout
        newTagLayout.addView(TextView(context).apply {
            text = getString(R.string.text_hot)
            gravity = Gravity.CENTER
            setPadding(
                getDimenPx(com.zt.commonlib.R.dimen.dp_20),
                0,
                getDimenPx(com.zt.commonlib.R.dimen.dp_6),
                0
            )
        })
        list.forEach {
            newTagLayout.addView(TextView(context).apply {
                text = it.styleName
                gravity = Gravity.CENTER
                setPadding(
                    getDimenPx(com.zt.commonlib.R.dimen.dp_20),
                    0,
                    getDimenPx(com.zt.commonlib.R.dimen.dp_6),
                    0
                )
            })
        }
        // Rebuilds the pager for the stored current style so its pages line up with the labels
        // just added.
        refreshCategories(UserConfig.getCurrentDrawStyle())
    }

    private fun onBannerChanged(list: List<AdNoticeBean>) {
        bannerViewPager.create(list)
    }

    /**
     * Runs the auth check a second time, here only to refresh data, then loads home data and
     * updates the badge.
     */
    override fun initData() {
        super.initData()
        AppViewModel.getInstance().oemInstitutionAuth {
                onOemInstitutionAuthBeanRefresh(it)
        }
        viewModel.loadData()
        updateVipBadge()
    }

    /**
     * Updating on each return to visibility lets the badge catch a login or purchase made on
     * another screen.
     */
    override fun onVisible() {
        super.onVisible()
        updateVipBadge()
    }

    private fun createPagerAdapter(): CreationFragmentAdapter {
        return CreationFragmentAdapter(this)
    }

    /**
     * Builds one page per tab: a hot page first, then one per style from the observed list, all
     * with the same display type and current style. Example: styles [A, B] give three pages in the
     * order hot, A, B. The hot page is always added, so the list is never empty.
     */
    private fun refreshCategories(curDrawStyle: DrawStyleBean) {
        // Portrait styles use display type 1, all others type 2
        val displayType =
            if (curDrawStyle.styleName.contains(getString(R.string.text_unit_money_portrait_screen)))
                1
            else
                2
        val tabDataList = mutableListOf<CreationHomeListFragment>()
        // A style object holding only the hot label as its name stands in as the hot page's
        // category.
        val hotStyle = DrawStyleBean()
        hotStyle.styleName = getString(R.string.text_hot)
        tabDataList.add(
            CreationHomeListFragment.newInstance(
                hotStyle,
                displayType,
                curDrawStyle
            )
        )
        // Called from the style list observer, so this value is the list that just arrived.
        val drawStyles = viewModel.drawStyleListLiveData.value
        if (drawStyles != null) {
            for (drawStyle in drawStyles) {
                tabDataList.add(
                    CreationHomeListFragment.newInstance(
                        drawStyle,
                        displayType,
                        curDrawStyle
                    )
                )
            }
        }
        if (tabDataList.isNotEmpty()) {
            pagerAdapter.setData(tabDataList)
            // Tells the pager adapter to redraw every page after its whole data set was replaced.
            pagerAdapter.notifyDataSetChanged()
        }
    }

    private fun createBannerAdapter(): CreationBannerAdapter {
        return CreationBannerAdapter(requireContext())
    }

    /**
     * Dispatches an entry click by its type; a type with no branch does nothing.
     */
    private fun createItemAdapter(): HomeItemAdapter {
        return HomeItemAdapter().apply {
            setOnItemClickListener { _, _, position ->
                when (getItem(position).type) {
                    HomeItemAdapter.TYPE_CREATION -> {
                        // The confirm call suspends inside lifecycleScope, so the coroutine is
                        // cancelled if the fragment is destroyed while the dialog is open. The
                        // detail screen opens only when confirm returns true.
                        lifecycleScope.launch {
                            if (ConfirmDialog.confirm(
                                    requireContext(),
                                    getString(R.string.text_title_warm_prompt),
                                    getString(R.string.text_creation_dialog_hint),
                                    resources.getString(R.string.text_btn_cancel),
                                    resources.getString(R.string.text_btn_agree_and_continue)
                                )
                            ) {
                                CreationDetailActivity.start(requireContext())
                            }
                        }
                    }

                    HomeItemAdapter.TYPE_AI_MANUSCRIPT -> {
                        // Opens the chat screen only after getGptFirst hands back a style.
                        AppViewModel.getInstance().getGptFirst {
                            openChatPageWithStyle(it)
                        }
                    }

                    HomeItemAdapter.TYPE_AI_DRAW -> {
                        AiDrawCreateActivity.start(requireContext())
                    }

                    HomeItemAdapter.TYPE_DIGITAL_CLONE -> {
                        PelraLixListActivity.launch(requireContext())
                    }

                    HomeItemAdapter.TYPE_MOBANG -> {
                        // A disabled entry ignores the click; an enabled one opens the web page
                        // with the entry title as the page title.
                        if (getItem(position).enabled) {
                            CustomWebViewActivity.start(
                                requireContext(),
                                Url.moBangLive, getItem(position).title, false
                            )
                        }
                    }

                    HomeItemAdapter.TYPE_DIGITAL_LIVE -> {
                        DigitalMineLiveActivity.start(requireContext())
                    }

                    HomeItemAdapter.TYPE_SOUND_CLONE -> {
                        SoundCloneListActivity.start(requireContext())
                    }

                    HomeItemAdapter.TYPE_VIDEO_EXTRACT -> {
                        VideoExtractUrlActivity.start(requireContext())
                    }

                    HomeItemAdapter.TYPE_CHOICENESS -> {//数字人精选
                        DigitalChoicenessActivity.start(requireContext())
                    }

                    // A two-option bottom list: index 0 opens the video-to-text dialog, whose
                    // result callback is empty. Index 1 opens the saved text list.
                    HomeItemAdapter.TYPE_EXTRACTION -> {
                        // The list popup is built on the adapter's context
                        Popup.Builder(this.context)
                            .asBottomList(
                                "",
                                arrayOf(
                                    getString(R.string.text_title_video_extraction_url),
                                    getString(R.string.text_title_select_copywriting)
                                ),
                                null, -1,
                                { i, _ ->
                                    when (i) {
                                        0 -> {
                                            Popup.Builder(requireContext())
                                                .asCustom(
                                                    DialogCreationVideoToText(
                                                        requireContext()
                                                    ) {
                                                    }
                                                )
                                                .show()
                                        }

                                        1 -> {
                                            Popup.Builder(requireContext())
                                                .asCustom(
                                                    DialogCreationVideoTextList(
                                                        requireContext()
                                                    ) {
                                                        // Copies the chosen text to the system clipboard,
                                                        // then confirms with a toast.
                                                        ClipboardUtils.copyText(
                                                            it
                                                        )
                                                        ToastUtil.show(
                                                            getString(R.string.text_copy_success)
                                                        )
                                                    }
                                                )
                                                .show()
                                        }
                                    }
                                },
                                R.layout.dialog_bottom_impl_list,
                                R.layout.item_dialog_adapter_text_match
                            )
                            .show()
                    }
                    HomeItemAdapter.TYPE_DIGITAL_CARD -> {
                        PriteRixListActivity.start(requireContext())
                    }
                }
            }
        }
    }


    /**
     * Opens the chat screen for the style emitted by chatPageLiveData.
     */
    private fun openChatPage(drawStyle: DrawStyleBean) {
        AiChatGptDialogueActivity.start(
            requireContext(),
            drawStyle
        )
    }

    /**
     * Opens the chat screen for the style returned by getGptFirst from an entry click.
     */
    private fun openChatPageWithStyle(drawStyle: DrawStyleBean) {
        AiChatGptDialogueActivity.start(
            requireContext(),
            drawStyle
        )
    }


    /**
     * Counts as logged out when the session id is null or empty or the stored user id is zero or
     * below; the user is then sent to log in instead of the VIP page.
     */
    private fun onVipClicked(view: View) {
        // 跳转到VIP页面
        val sessionId = KvStore.kv().decodeString("sessionId")
        if (sessionId.isNullOrEmpty() || KvStore.kv().decodeLong("userId") <= 0) {
            ToastUtil.show(getString(R.string.text_toast_login_in))
            LoginFactory().login()
        } else {
            VipDetailNewActivity.start(requireContext())
        }

    }

    /**
     * Any non-zero flag counts as showing the tabs. The pager then takes swipes, keeps two pages
     * on each side alive, and reports page changes to the tab row. On zero the placeholder shows,
     * the pager is hidden, and the pager adapter is never attached.
     */
    private fun onOemInstitutionAuthBeanLoaded(authBean: OemInstitutionAuthBean) {
        if (authBean.openWebIndexAvatar != 0) { //1是显示标签栏，0是不显示标签栏
            binding.tabPlaceholder.visibility = View.GONE
            binding.viewPager.apply {
                isUserInputEnabled = true
                adapter = pagerAdapter
                offscreenPageLimit = 2
                registerOnPageChangeCallback(PageChangeCallback())
            }

            binding.tagLayout.configTabLayoutConfig {
                configTabLayout(this)
            }
        } else {
            binding.tabPlaceholder.visibility = View.VISIBLE
            binding.viewPager.visibility = View.GONE
        }
    }

    /**
     * Routes the tab layout's selection changes to onTabSelected.
     */
    private fun configTabLayout(config: TabLayoutConfig) {
        config.onSelectIndexChange = { position, selectIndexList, reselect, fromPopup ->

            onTabSelected(position, selectIndexList, reselect, fromPopup)
        }
    }

    private fun onTabSelected(
        position: Int,
        selectIndexList: List<Int>,
        reselect: Boolean,
        fromPopup: Boolean
    ) {
        // first() throws when the selection list is empty. Only selections that come from the
        // popup move the pager, without animation and within range: with three pages, index 3 is
        // ignored.
        val index = selectIndexList.first()
        if (fromPopup) {
            if (index >= 0 && index < pagerAdapter.getItemCount()) {
                binding.viewPager.setCurrentItem(index, false)
            }
        }
    }

    /**
     * With a non-zero flag the view model refreshes its data; with zero nothing is reloaded.
     */
    private fun onOemInstitutionAuthBeanRefresh(newAuthBean: OemInstitutionAuthBean) {

        if (newAuthBean.openWebIndexAvatar != 0) { //1是显示标签栏，0是不显示标签栏

            viewModel.refreshData()
        }
    }

    /**
     * Logged out gives the level-0 look with no request. Logged in fetches member info bound to
     * the host activity's lifecycle; results go to VipStateCallback and errors to
     * VipStateErrorHandler.
     */
    private fun updateVipBadge() {
        val sessionId = KvStore.kv().decodeString("sessionId")

        if (sessionId.isNullOrEmpty() || KvStore.kv().decodeLong("userId") <= 0) {
            binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_0)
            binding.vipTitle.text = getString(R.string.text_open_vip)
            binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_0)
        } else {
            baseActivity?.let {
                // Passing false means a successful result does not dismiss the progress dialog,
                // since none was opened here.
                UserApi.getMyMemberInfoOb().bindLife(it)
                    .subscribe(
                        VipStateCallback(false),
                        VipStateErrorHandler(false)
                    )
            }
        }





    }

    /**
     * Maps the fetched member level to the badge background, title and star; only a
     * dismissOnSuccess of exactly true closes the progress dialog first, and null behaves like
     * false.
     */
    inner class VipStateCallback(private val dismissOnSuccess: Boolean?) : Consumer<VipStateInfo> {
        override fun accept(info: VipStateInfo) {
            updateVipBadge(info)
        }

        fun updateVipBadge(info: VipStateInfo) {
            if (dismissOnSuccess == true) {
                MProgressDialog.dismissProgress()
            }

            // A level with no branch, such as 130, leaves the badge as it was.
            when (info.memberLevel) {

                0 -> {
                    //会员过期或未办理
                    binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_0)
                    binding.vipTitle.text = getString(R.string.text_open_vip)
                    binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_0)

                }

                110 -> {
                    //天卡会员
                    binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_1)
                    binding.vipTitle.text = getString(R.string.text_vip_day)
                    binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_1)
                }

                120 -> {
                    //周卡会员
                    binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_2)
                    binding.vipTitle.text = getString(R.string.text_vip_week)
                    binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_2)
                }

                210 -> {
                    //月卡会员
                    binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_3)
                    binding.vipTitle.text = getString(R.string.text_vip_month)
                    binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_3)
                }

                220 -> {
                    //季度会员
                    binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_4)
                    binding.vipTitle.text = getString(R.string.text_vip_quarterly)
                    binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_4)
                }

                230 -> {
                    //半年会员
                    binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_5)
                    binding.vipTitle.text = getString(R.string.text_vip_half_year)
                    binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_5)
                }

                240 -> {
                    //年VIP
                    binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_6)
                    binding.vipTitle.text = getString(R.string.text_vip_year)
                    binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_6)
                }

                1000 -> {
                    //永久VIP
                    binding.vipLayout.setBackgroundResource(R.mipmap.icon_vip_home_bg_7)
                    binding.vipTitle.text = getString(R.string.text_vip_permanent)
                    binding.vipStar.setBackgroundResource(R.mipmap.icon_vip_home_star_7)
                }
            }
        }
    }


    /**
     * Moves the tab row to the selected page's index, which works because tabs and pages share one
     * order.
     */
    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            binding.tagLayout.setCurrentItem(position, true, false)
        }
    }
}

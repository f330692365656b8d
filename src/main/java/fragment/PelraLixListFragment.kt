/*
 * Shows the user's created items as a two-column grid, pages them in from PelraLixListViewModel,
 * and handles playback, menus, deletion and payment for each item. Loading starts from a refresh,
 * from becoming visible, or from an EventBus code 1055, and goes through loadData into getData,
 * with results coming back through the pageData observer. The shared page counter is reset for a
 * first-page load and increased after every response. Status-80 items lead into a payment chain:
 * order info, then the pay dialog, then the pay type, then the view model, then the Alipay or
 * success observers, and finally a reload.
 */
package fragment

import app.pelralix.PelraLixListAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.jaeger.library.StatusBarUtil
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.bean.OrderCreateInfo
import com.alneza.huitun.bean.PayAliBean
import com.alneza.huitun.dialog.DialogMsgSingleCustom
import com.alneza.huitun.dialog.DialogPayOrderCustom
import com.alneza.huitun.dialog.DialogVideoPlay
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.digital.DigitalUploadExampleSelectActivity
import com.alneza.huitun.ui.digital.viewmodel.PelraLixListViewModel
import com.alneza.huitun.ui.digitalsell.DigitalSellNewActivity
import com.zt.commonlib.base.BaseVmFragment
import config.AppConfig
import databinding.FragmentMainCreationBinding
import event.EventMessage
import ext.ConfirmDialog
import ext.ToastUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import pay.AliPayHelper
import ph.m_2
import si.f_2

// 已创建的字符
class PelraLixListFragment : BaseVmFragment<PelraLixListViewModel, FragmentMainCreationBinding>() {

    private var loadingMore = false
    /**
     * Next page number to request, starting at 1; onListLoaded increases it and loadData(true)
     * resets it.
     */
    private var page = 1

    /**
     * Built on first use (the adapter assignment in initView), so the listeners are installed
     * once; each one passes the adapter itself on as curAdapter.
     */
    private val mAdapter by lazy {
        PelraLixListAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                onItemClick(this, adapter, view, position)
            }
            G(R.id.iv_digital_more, R.id.tv_digital_status)
            setOnItemChildClickListener { adapter, view, position ->
                onItemChildClick(this, adapter, view, position)
            }
            // Load-more asks for the current page without resetting it.
            A0().setOnLoadMoreListener { onLoadMore() }
        }
    }

    companion object{
        fun newInstance(): PelraLixListFragment {
            return PelraLixListFragment()
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun layoutId(): Int {
        return R.layout.fragment_main_creation
    }

    override fun initStatusBar() {
        try {
            StatusBarUtil.M(mActivity, findViewById(R.id.toolbar))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun createObserver(savedInstanceState: Bundle?) {
        // Each LiveData routes to one handler below, so the view model never touches views
        // directly.
        mViewModel.pageData.observe(this) {
            onListLoaded(it)
        }
        mViewModel.deleteData.observe(this) {
            onDeleteSuccess(it)
        }
        mViewModel.payOrderInfo.observe(this){
            onPayOrderCreated(it)
        }

        mViewModel.aliInfo.observe(this){
            onAliPayInfo(it)
        }

        // 支付成功后
        mViewModel.liberalSuccess.observe(this){
            onLiberalSuccess(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Clears the toolbar's navigation icon.
        getBackToolbar()?.navigationIcon = null
        toolbarTitle = getString(R.string.text_title_digital_clone)
        mBinding.recyclerPelraLixList.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter
            addItemDecoration(wn.e_2.a_2(layoutManager as GridLayoutManager, context)
                .E(0)
                .n(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                .o(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
                .y(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
                .a())
        }
        // A single empty bean fills position 0 before any data arrives; click handling treats
        // position 0 as the add-new entry rather than a real item.
        val viewList = ArrayList<ArtisticDetailBean>()
        viewList.add(ArtisticDetailBean())
        mAdapter.I1(viewList)

        // The refresh layout argument is ignored; every refresh reloads from page 1.
        mBinding.refreshLayout.p {
            onRefresh(it)
        }
    }

    /**
     * The refresh layout's G() runs each time the fragment becomes visible, so returning to it
     * reloads the list.
     */
    override fun onVisible() {
        super.onVisible()
        // 刷新列表
        mBinding.refreshLayout.G()
    }


    override fun onInvisible() {
        super.onInvisible()
        mBinding.refreshLayout.U()
    }



    // 收到 EventBus 消息
    @Subscribe
    fun onEventMsgReceived(msg: EventMessage<String>) {
        // Only code 1055 reacts, with the same G() call as onVisible; other codes are ignored.
        when (msg.code) {
            1055 -> {
               mBinding.refreshLayout.G()
            }
        }
    }

    private fun onRefresh(refreshLayout: f_2) {
        loadData(true)
    }

    private fun onListLoaded(dataList: List<ArtisticDetailBean>) {
        // The first page goes through I1 and later pages are added with L. For later pages, an
        // empty result picks C() and a non-empty one picks z() on the load-more module.
        if (page == 1) {
            mAdapter.I1(dataList)
        } else {
            mAdapter.L(dataList)
            if (dataList.isEmpty()) {
                mAdapter.A0().C()
            } else {
                mAdapter.A0().z()
            }
        }
        // Increased after every response, empty ones included. For example, a refresh sets page to
        // 1, the reply moves it to 2, and the next load-more requests page 2.
        page++
    }

    private fun onLoadMore() {
        loadData(false)
    }

    private fun loadData(firstPage: Boolean) {
       if (firstPage) {
           page = 1
       }
       // The constant 2031 is sent unchanged with every page request.
       mViewModel.getData(page, 2031)
    }

    private fun onItemClick(
        curAdapter: PelraLixListAdapter,
        adapter: x7.f_2,
        view: View,
        position: Int
    ) {
        // Position 0 is the placeholder entry and opens the upload-example screen; other positions
        // branch on the item's workResultStatus.
        if(position == 0){
            // 新增数字人
            DigitalUploadExampleSelectActivity.start(requireContext())
        }else {
            // 数字人item
            when(curAdapter.getItem(position).workResultStatus){
               // Statuses 200 and 300 play the item's video, or show a toast when the URL is null
               // or empty. Statuses not listed here, such as 80, do nothing on an item tap.
               200, 300-> {
                   if(curAdapter.getItem(position).workVideoUrl.isNullOrEmpty()){
                       ToastUtil.show(getString(R.string.text_toast_no_video))
                   }else{
                        wh.b_2.b_3(requireContext())
                            .r(DialogVideoPlay(requireContext(),curAdapter.getItem(position).workVideoUrl))
                            .R()
                    }
                }
                // 失败
                197,199 -> {
                    // 查看失败原因
                    wh.b_2.b_3(mActivity)
                        .r(mActivity?.let{
                            // If mActivity is null, r receives null instead of a dialog.
                            DialogMsgSingleCustom(it, getString(R.string.text_fail_cause), curAdapter.getItem(position).workResultMsg, getString(R.string.text_btn_sure))
                        })
                        .R()
                }
            }
        }
    }

    // item按钮点击事件
    private fun onItemChildClick(
        curAdapter: PelraLixListAdapter,
        adapter: x7.f_2,
        view: View,
        position: Int
    ) {
        // Only the more icon and the status label are routed here, matching the ids registered in
        // the adapter block.
        when(view.id){
            // 更多
            R.id.iv_digital_more ->{
                when(curAdapter.getItem(position).workResultStatus){
                    200,300 -> {
                        // The menu has two entries when selling is enabled and one otherwise, so
                        // pos == 1 can only be reached when selling is enabled.
                        val data = if(AppConfig.isSellEnabled()){
                            arrayOf(getString(R.string.text_start_writing), getString(R.string.text_featured_shelves)) // 开始创作，精选上架
                        }else {
                            arrayOf(getString(R.string.text_start_writing)) // 开始创作
                        }
                        wh.b_2.b_3(curAdapter.g0())
                            .j("", data){ pos: Int, str: String  ->
                                val styleConfigData = curAdapter.getItem(position).styleConfigData
                                // styleConfigData is read when an option is chosen, and both
                                // options need it to be non-empty before they navigate.
                                if(pos == 0){
                                    //开始创作
                                    if(styleConfigData.isNullOrEmpty()){
                                        ToastUtil.show(getString(R.string.text_toast_not_draw_style))
                                    }else {
                                        CreationDetailActivity.start(requireContext(), curAdapter.getItem(position).styleConfigData)
                                    }
                                }else if(pos == 1){
                                    //精选上架
                                    if(styleConfigData.isNullOrEmpty()){
                                        ToastUtil.show(getString(R.string.text_toast_not_draw_style))
                                    }else{
                                        DigitalSellNewActivity.start(requireContext(),curAdapter.getItem(position))
                                    }
                                }
                            }.R()
                    }
                    else -> {
                        // Every status other than 200 and 300 gets a one-entry menu that offers
                        // only delete.
                        wh.b_2.b_3(curAdapter.g0())
                            .j("", arrayOf(getString(R.string.text_btn_delete))){ pos: Int, str: String ->
                            if(pos == 0){
                                // 删除
                                lifecycleScope.launch {
                                    // awaitConfirm suspends inside lifecycleScope until the user
                                    // answers; the item at position is looked up again only when
                                    // the answer is true.
                                    val confirmResult = ConfirmDialog.awaitConfirm(requireContext(), getString(R.string.text_toast_delete_sure),getString(R.string.text_toast_delete_tip), getString(R.string.text_btn_cancel), getString(R.string.text_btn_delete))
                                    if(confirmResult){
                                        mViewModel.deletePelraLix(curAdapter.getItem(position))
                                    }
                                }

                            }
                        }.R()
                    }
                }

            }
            R.id.tv_digital_status -> {
                // Only status 80 responds to the status tap. An existing orderCreateInfo skips the
                // network call; otherwise getDigitalPayInfo replies through payOrderInfo and
                // onPayOrderCreated.
                if(curAdapter.getItem(position).workResultStatus == 80){
                    if(curAdapter.getItem(position).orderCreateInfo != null){
                        // 已经创建过订单，直接打开支付弹窗
                        showPayDialog(curAdapter.getItem(position))
                    }else {
                        mViewModel.getDigitalPayInfo(curAdapter.getItem(position))
                    }
                }
            }
        }
    }
    //删除成功触发
    private fun onDeleteSuccess(data: ArtisticDetailBean) {
        showToast(getString(R.string.text_toast_delete_success))
        // Z0 receives the bean that deleteData emitted, not a position.
        mAdapter.Z0(data)

    }



    //支付弹框
    private fun showPayDialog(data: ArtisticDetailBean) {
        wh.b_2.b_3(requireContext())
            .r(DialogPayOrderCustom(
                requireContext(),
                data.orderCreateInfo,   //支付订单信息
            ) { payType: Int, orderCreateInfo: OrderCreateInfo ->
                onPayTypeSelected(payType, orderCreateInfo)
            })
            .R()
    }

    //生成支付订单回调
    private fun onPayOrderCreated(bean: ArtisticDetailBean) {

        // A freshly created order shows the same dialog as an item that already has an order.
        showPayDialog(bean)
    }

    // 开始支付
    private fun onPayTypeSelected(payType: Int, orderCreateInfo: OrderCreateInfo) {
        // Pay types other than the Alipay and WeChat constants are ignored. The Alipay path
        // returns through the aliInfo observer into onAliPayInfo.
        if (payType == DialogPayOrderCustom.PAY_TYPE_ALI) {
            // 支付宝付款
            mViewModel.startAliPay(orderCreateInfo)
        } else if (payType == DialogPayOrderCustom.PAY_TYPE_WECHAT) {
            // 微信付款
            mViewModel.startWePay(orderCreateInfo)
        }
    }

    //阿里支付回调
    private fun onAliPayInfo(bean: PayAliBean) {
        // The SDK result comes back through the callback, which hands the code and message to
        // onAliPayResult.
        AliPayHelper.pay(requireActivity(), bean.payInfo) { resultCode: Int, resultMsg: String? ->
            onAliPayResult(
                resultCode,
                resultMsg
            )
        }
    }

    //阿里支付结果回调
    private fun onAliPayResult(resultCode: Int, resultMsg: String?) {
        // Code 9000 is treated as success: a toast, then a reload from page 1. Any other code
        // shows text built as the error string, ":", the message, "-" and the code; for a null
        // message and code 1 that gives "<error>:null-1".
        if (resultCode == 9000) {
            // 支付成功
            showToast(getString(R.string.text_toast_liberal_success))
            loadData(true)
        } else {
            m_2.A(getString(R.string.text_toast_error) + ":" +resultMsg + "-" + resultCode)
        }
    }

    //支付成功回调
    private fun onLiberalSuccess(msg: String) {
        // The reload is passed as the trailing lambda to showToast instead of running at once, so
        // showToast decides when it runs.
        showToast(getString(R.string.text_toast_liberal_success)) {
           reloadAfterToast()

        }
    }

    /**
     * Resets to page 1 through loadData(true) so the updated status is fetched again.
     */
    private fun reloadAfterToast() {
        loadData(true) // 刷新数据
    }

}

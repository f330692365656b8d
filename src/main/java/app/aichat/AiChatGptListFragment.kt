/*
 * Shows a list of draw styles ordered with the most recently used first, and opens or clears each
 * style's stored chat messages. Loading starts in initData and on pull-to-refresh through the view
 * model, and every emission of drawStyleList is sorted and placed into the adapter. Each time the
 * fragment becomes visible, every item's locationTime is replaced with its latest chat time and
 * the adapter's data is re-sorted in place. Clicks and long clicks act only when a session id and
 * a positive userId are stored.
 */
package app.aichat

import adapters.DrawStyleAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.bean.lite.ChatAiContentBean
import com.alneza.huitun.network.LoginFactory
import com.alneza.huitun.ui.manuscript.AiChatGptDialogueActivity
import com.alneza.huitun.ui.manuscript.viewmodel.AiChatGptListViewModel
import com.zt.commonlib.base.BaseVmFragment
import com.zt.commonlib.ext.showConfirmTitleDialog
import com.zt.commonlib.ext.KvStore
import dj.FragmentAiChatGptListBinding
import kotlinx.coroutines.launch
import org.litepal.LitePal
import java.text.SimpleDateFormat

//AICHAT列表界面（最近界面）
class AiChatGptListFragment :
    BaseVmFragment<AiChatGptListViewModel, FragmentAiChatGptListBinding>() {

    /**
     * Built lazily on first use, so its listeners can reach requireContext, hostActivity and
     * lifecycleScope once the fragment is attached.
     */
    val adapter: DrawStyleAdapter by lazy {
        DrawStyleAdapter().apply {
            //条目点事件
            setOnItemClickListener { _, _, position ->
                // 检查是否已登录，未登录弹出登录界面
                val sessionId = KvStore.mmkv().decodeString("sessionId")
                // A null or empty session id, or a stored userId of 0 or less, counts as logged
                // out, and the login flow opens instead of the dialogue.
                if (sessionId.isNullOrEmpty() || KvStore.mmkv()
                        .decodeLong("userId") <= 0
                ) {
                    LoginFactory().login()
                } else {
                    AiChatGptDialogueActivity.start(
                        requireContext(), getItem(position)
                    )
                }
            }
            //条目长点击事件
            setOnItemLongClickListener { _, _, position ->
                // 仅在已登录时处理
                val sessionId = KvStore.mmkv().decodeString("sessionId")
                if (!sessionId.isNullOrEmpty() && KvStore.mmkv()
                        .decodeLong("userId") > 0
                ) {
                    // The dialog and the deletion run in lifecycleScope, so they are cancelled
                    // with the fragment. On confirmation, the stored rows for this user and style
                    // are deleted and the item's time is blanked. Only that row is redrawn, so its
                    // position changes at the next sort.
                    lifecycleScope.launch {
                        //弹出是否删除提示框
                        if (hostActivity!!.showConfirmTitleDialog(
                                resources.getString(R.string.text_dialog_hint_title),
                                resources.getString(R.string.text_ai_chat_send_toast_clear),
                                resources.getString(R.string.text_btn_cancel),
                                resources.getString(R.string.text_btn_delete)
                            )
                        ) {
                            //确定后删除AICHAT消息
                            LitePal.deleteAll(
                                ChatAiContentBean::class.java,
                                "userId = ? and chatDrawStyleId = ?",
                                KvStore.mmkv().decodeLong("userId")
                                    .toString(),
                                getItem(position).drawStyleId.toString()
                            )
                            //清空该条目最近使用时间
                            getItem(position).locationTime = ""
                            //刷新数据
                            notifyItemChanged(position)
                        }
                    }
                }
                // The long press is consumed, so the item click does not also open the dialogue.
                return@setOnItemLongClickListener true
            }
        }
    }

    companion object {
        fun create(): AiChatGptListFragment {
            return AiChatGptListFragment()
        }
    }

    /**
     * Ends the pull-to-refresh animation once loading finishes.
     */
    override fun dismissRefreshLoading() {
        _binding.srList.finishRefresh()
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        _binding.srList.finishRefresh()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        //设置布局管理器
        _binding.rvList.layoutManager =
            LinearLayoutManager(_binding.rvList.context)
        //设置适配器
        _binding.rvList.adapter = adapter
        //插入空数据布局
        val view: View = layoutInflater.inflate(
            R.layout.view_empty_data_img, _binding.rvList, false
        )
        adapter.setEmptyView(view)
        //刷新线描图列表
        _binding.srList.setOnRefreshListener { reloadData(true) }
    }

    //Fragment进入显示状态，刷新最近使用的线描图
    override fun onVisible() {
        // This runs on every return to the fragment, so a style just chatted in moves to the top.
        super.onVisible()

        //刷新数据
        refreshLocationTimes()
    }

    //绑定数据源和视图
    override fun createObserver(savedInstanceState: Bundle?) {
        //添加数据变化观察者
        _viewModel.drawStyleList.observe(this) {
            // Each emission replaces the whole adapter list.
            onRecordsChanged(it)
        }
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }


    override fun getLayoutId(): Int = R.layout.fragment_ai_chat_gpt_list


    private fun reloadData(isRefresh: Boolean) {
        _viewModel.loadDrawStyles()
    }

    //记录数据刷新通知回调
    private fun onRecordsChanged(list: List<DrawStyleBean>) {
        // The emitted list is copied before sorting, so the view model's list keeps its own order,
        // and loadMoreEnd marks that no further pages exist.
        adapter.setList(sortByLocationTime(list.toMutableList()))
        adapter.loadMoreModule.loadMoreEnd()

    }


    /**
     * Sorts the given list in place and returns that same list, while lists of zero or one item
     * come back unchanged.
     */
    fun sortByLocationTime(list: MutableList<DrawStyleBean>): MutableList<DrawStyleBean> {
        if (list.size > 1) {
            // Sort by locationTime in descending order
            list.sortWith(RecentFirstComparator())
        }
        return list
    }

    private class RecentFirstComparator : Comparator<DrawStyleBean> {
        /**
         * Orders items by descending parsed time, with an empty time counting as 0 so it sorts
         * last. For example, if o1 parses to 5000 and o2 is empty, compareValues(0, 5000) is
         * negative and o1 goes first. A non-empty time that does not match the pattern makes parse
         * throw.
         */
        override fun compare(o1: DrawStyleBean, o2: DrawStyleBean): Int {
            //将时间字符串转换为long类型，再比较
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val formatter2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            //时间如果是空就转换成时间基准点时间
            val second = if (o2.locationTime.isNullOrEmpty()) {
                0L
            } else {
                formatter.parse(o2.locationTime).time
            }
            val first = if (o1.locationTime.isNullOrEmpty()) {
                0L
            } else {
                formatter2.parse(o1.locationTime).time
            }
            return compareValues(second, first)
        }
    }

    //刷新使用记录排序，替换最近使用时间排序
    fun refreshLocationTimes() {
        // With no items loaded yet there is nothing to update or sort.
        if (adapter.data.isNullOrEmpty()) {
            return
        }
        for (model in adapter.data) {
            val currentChatModel =
                _viewModel.findLatestContent(model.drawStyleId)
            // A style with no stored content keeps its current locationTime. The createTime of any
            // content found must use the comparator's pattern to be parsed.
            currentChatModel?.let {
                model.locationTime = it.createTime
            }
        }
        //将线描图列表排序，最近使用的在前面
        val data = adapter.data
        if (data.size > 1) {
            // Sorts the adapter's own data list in place, and the full notify is needed because
            // every position may change.
            data.sortWith(RecentFirstSortComparator())
        }
        //刷新适配器
        adapter.notifyDataSetChanged()
    }

    //最近使用的在前面排序
    private class RecentFirstSortComparator : Comparator<DrawStyleBean> {
        /**
         * Applies the same descending order as RecentFirstComparator.
         */
        override fun compare(o1: DrawStyleBean, o2: DrawStyleBean): Int {
            //将时间字符串转换为long类型，再比较
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val formatter2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            //时间如果是空就转换成时间基准点时间
            val second = if (o2.locationTime.isNullOrEmpty()) {
                0L
            } else {
                formatter.parse(o2.locationTime).time
            }
            val first = if (o1.locationTime.isNullOrEmpty()) {
                0L
            } else {
                formatter2.parse(o1.locationTime).time
            }
            return compareValues(second, first)
        }
    }

    //Fragment之间切换时取消下拉刷新
    override fun onInvisible() {
        super.onInvisible()

        //取消下拉刷新
        _binding.srList.finishRefresh()
    }

    override fun initData() {
        // Starts the first load, whose result is delivered through the observer set up in
        // createObserver.
        reloadData(true)
    }
}

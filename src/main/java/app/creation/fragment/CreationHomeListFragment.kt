package app.creation.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.decoration.SpacingBuilder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.main.viewmodel.HomeViewModel
import com.zt.commonlib.R
import com.zt.commonlib.base.BaseViewModelFragment
import creation.adapter.CreationHomeItemAdapter
import dj.FragmentCustomListBinding
import com.zt.commonlib.ext.None
import com.zt.commonlib.ext.Option
import com.zt.commonlib.ext.Some

/**
 * Two-column grid of styles filtered by a size style and a draw style. Tapping an item opens
 * CreationDetailActivity.
 */
class CreationHomeListFragment : BaseViewModelFragment<HomeViewModel, FragmentCustomListBinding>() {
    val drawStyleBean by lazy {
        try {
            // A missing argument bundle or a parse exception falls back to an empty DrawStyleBean,
            // and its drawStyleId is then sent to loadStyleList.
            JSON.parseObject(requireArguments().getString("drawStyleBean"), object : TypeReference<DrawStyleBean>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            DrawStyleBean()
        }
    }
    val sizeStyleBean by lazy {
        try {
            JSON.parseObject(requireArguments().getString("sizeStyleBean"), object : TypeReference<DrawStyleBean>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            DrawStyleBean()
        }
    }
    val displayType by lazy {
        try {
            // Defaults to 1 when the key is absent or when arguments are missing entirely.
            requireArguments().getInt("displayType", 1)
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
    }
    val adapter by lazy {
        CreationHomeItemAdapter(displayType).apply {
            setOnItemClickListener { _, _, position ->
                val bean = this.getItem(position)
                bean.let {
                    // Only the item's styleConfigData is handed to the detail screen.
                    CreationDetailActivity.start(this@CreationHomeListFragment.requireContext(), it.styleConfigData)
                }
            }
            loadMoreModule.run {
                setOnLoadMoreListener {
                    requestData(false)
                }
            }
        }
    }

    /**
     * Next page to request. Reset to 1 on refresh and advanced once per list received by the
     * observer.
     */
    private var pageNo = 1
    override fun getLayoutId(): Int = com.alneza.huitun.R.layout.fragment_custom_list

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun createObserver(savedInstanceState: Bundle?) {
        viewModel.getStyleList().observe(this) { list ->
            val sucResult: Option<Unit> = if (pageNo == 1) {
                adapter.setNewData(list)
                Some(Unit)
            } else {
                None
            }

            when (sucResult) {
                is Some -> sucResult.value
                None -> {
                    adapter.addData(list)
                    adapter.loadMoreModule.run {
                        if (list.isEmpty()) {
                            // An empty page means there is nothing more to load, so the load-more
                            // footer is ended.
                            loadMoreEnd()
                        } else {
                            loadMoreComplete()
                        }
                    }
                }
            }
            pageNo++
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Shows the refresh header and fires the listener set in onViewCreated, which reloads from
        // page 1 on each visit.
        binding.refreshLayout.autoRefresh()
    }

    private fun requestData(isRefresh: Boolean) {
        if (isRefresh) pageNo = 1
        // The argument order is page, size style id, then draw style id.
        viewModel.loadStyleList(
            pageNo,
            sizeStyleBean.drawStyleId,
            drawStyleBean.drawStyleId
        )
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@CreationHomeListFragment.adapter
            addItemDecoration(
                SpacingBuilder.Builder(
                    layoutManager as GridLayoutManager,
                    context
                ).setOrientation(0)
                    .setHorizontalSpace(resources.getDimensionPixelSize(R.dimen.dp_20))
                    .setBottomSpace(resources.getDimensionPixelSize(R.dimen.dp_5))
                    .setTopSpace(resources.getDimensionPixelSize(R.dimen.dp_15))
                    .build()
            )
        }
        val emptyView = layoutInflater.inflate(
            com.alneza.huitun.R.layout.view_empty_data_img_wrap,
            binding.recyclerView,
            false
        )
        // The empty view is inflated without attaching it to the RecyclerView because the adapter
        // places it itself.
        adapter.setEmptyView(emptyView)

        binding.refreshLayout.setOnRefreshListener {
            requestData(true)
        }
    }

    override fun initListener() {}

    override fun onLoadComplete() {
        super.onLoadComplete()
        // Stops the refresh header once the load finishes, whether it was a refresh or load-more.
        binding.refreshLayout.finishRefresh()
    }

    companion object {
        fun newInstance(drawStyleBean: DrawStyleBean, displayType: Int, sizeStyleBean: DrawStyleBean) = CreationHomeListFragment().apply {
            arguments = Bundle().apply {
                // Both beans travel as JSON strings and are parsed back lazily on first use.
                putString("drawStyleBean", JSON.toJSONString(drawStyleBean))
                putString("sizeStyleBean", JSON.toJSONString(sizeStyleBean))
                putInt("displayType", displayType)
            }
        }
    }
}

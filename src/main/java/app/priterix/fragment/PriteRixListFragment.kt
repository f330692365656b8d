/*
 * Shows a paged list of cards for one draw style, which arrives as a JSON string in the fragment
 * arguments. newInstance serializes the bean; the lazy property parses it back on first use.
 * loadData asks the view model for the page in pageIndex. The observer then replaces or appends
 * the returned page and advances the index. Refresh and the first lazy load restart at page 1,
 * while load-more asks for the current index.
 */
package app.priterix.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.ui.priterix.PriteRixNewActivity
import com.alneza.huitun.ui.priterix.viewmodel.PriteRixListViewModel
import com.zt.commonlib.base.BaseBindingFragment
import dj.FragmentCustomListBinding
import adapters.DigitalCardListAdapter
import app.decoration.SpacingBuilder as LinearSpaceDecoration

class PriteRixListFragment : BaseBindingFragment<PriteRixListViewModel, FragmentCustomListBinding>() {

    companion object {
        fun newInstance(drawStyleBean: DrawStyleBean): PriteRixListFragment {
            val f = PriteRixListFragment()
            val args = Bundle()
            args.putString("drawStyleBean", JSON.toJSONString(drawStyleBean))
            f.arguments = args
            return f
        }
    }

    /**
     * If parsing throws, the stack trace is printed and a default DrawStyleBean is used, so
     * loading still runs with that bean's default drawStyleId.
     */
    val drawStyleBean: DrawStyleBean by lazy {
        try {
            JSON.parseObject(
                requireArguments().getString("drawStyleBean"),
                object : TypeReference<DrawStyleBean>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            DrawStyleBean()
        }
    }

    /**
     * This is the next page to request, not the last one received. A refresh sets it to 1, and the
     * first result moves it to 2. A load-more call then requests page 2.
     */
    private var pageIndex = 1

    val adapter: DigitalCardListAdapter by lazy { createAdapter() }

    override fun createObserver(bundle: Bundle?) {
        getViewModel().getDrawStyleListData().observe(this) { resource ->
            // The first page replaces the list, later pages are appended
            if (pageIndex == 1) {
                adapter.setList(resource)
            } else {
                adapter.addData(resource)
                // An empty appended page ends load-more. A non-empty one only completes the
                // current load, so scrolling can trigger the next page.
                if (resource.isEmpty())
                    adapter.loadMoreModule.loadMoreEnd()
                else adapter.loadMoreModule.loadMoreComplete()
            }
            pageIndex++
        }

    }

    override fun layoutId() = R.layout.fragment_custom_list

    override fun initData(bundle: Bundle?) {
    }

    override fun lazyLoad() {
        loadData(true)
    }

    override fun initView(bundle: Bundle?) {
        with(getBinding().recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PriteRixListFragment.adapter
            // This local copy shadows the property so the builder receives a LinearLayoutManager
            // rather than the base type.
            val layoutManager = layoutManager as LinearLayoutManager
            addItemDecoration(LinearSpaceDecoration.Builder(layoutManager, context).setDividerColor(0)
                .setStartSpace(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                .setItemSpace(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_5))
                .setEndSpace(resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_15)).build()
            )
        }

        val v =
            layoutInflater.inflate(R.layout.view_empty_data_img_wrap, getBinding().recyclerView, false)
        // The adapter shows this view whenever the list has no items.
        adapter.setEmptyView(v)
        getBinding().refreshLayout.setOnRefreshListener { loadData(true) }
    }

    private fun loadData(refresh: Boolean) {
        if (refresh) pageIndex = 1
        getViewModel().loadDrawStyleList(
            pageIndex, drawStyleBean.drawStyleId
        )
    }

    private fun createAdapter() = DigitalCardListAdapter().apply {
        setOnItemClickListener { adapter, view, pos -> }
        addChildClickViewIds(R.id.btn_use_card)
        setOnItemChildClickListener { adapter1, view, position ->
            if (view.id == R.id.btn_use_card) {
                val item = getItem(position)
                // The detail is fetched by the tapped item's drawStyleId. The callback passes it
                // to PriteRixNewActivity.start.
                getViewModel().getDrawStyleDetail(item.drawStyleId) {
                    requireContext().let { c -> PriteRixNewActivity.start(c, it) }
                }
            }
        }
        loadMoreModule.setOnLoadMoreListener {
            loadData(false)
        }
    }

    /**
     * Loading state drives the pull-to-refresh animation, so ending loading also stops the refresh
     * indicator.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        getBinding().refreshLayout.finishRefresh()
    }

    override fun showLoading() {
        super.showLoading()
        // Starting to load shows the refresh animation.
        getBinding().refreshLayout.autoRefresh()
    }
}

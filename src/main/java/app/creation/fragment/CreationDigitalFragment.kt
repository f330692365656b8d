package app.creation.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.SpacingBuilder
import com.alibaba.fastjson.JSON
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.ui.creation.viewmodel.CreationDetailViewModel
import com.zt.commonlib.R
import com.zt.commonlib.base.BaseViewModelFragment
import creation.adapter.CreationDigitalAdapter
import dj.FragmentCreationDigitalBinding

/**
 * Shows a paged grid of digital styles for the tab selected in tabLayout and publishes the chosen
 * style through viewModel.getDigitalStyle().
 */
class CreationDigitalFragment(
) : BaseViewModelFragment<CreationDetailViewModel, FragmentCreationDigitalBinding>() {
    private val drawStyleBean by lazy {
        arguments.parseJson<DrawStyleBean>("drawStyleBean")
    }

    /**
     * Next page to request. Reset to 1 on refresh and advanced once per list delivered to
     * updateList.
     */
    private var pageNo = 1
    val adapter by lazy {
        CreationDigitalAdapter().apply {
            setOnItemClickListener { _, _, position ->
                var bean: DrawStyleBean? = this.getItem(position)
                // Items without an id or the already selected one are ignored
                if (bean!!.drawStyleId == 0L || (bean.drawStyleId == this.selectedBean.drawStyleId)) {
                    bean = null
                }
                bean?.let {
                    this.selectedId = it.drawStyleId
                    viewModel.digitalStyle.value = it
                }
            }
            loadMoreModule.run {
                // Load-more is not started automatically when the end of the list is reached.
                isAutoLoadMore = false
                setOnLoadMoreListener {
                    requestData(false)
                }
            }
        }

    }

    override fun getLayoutId(): Int = com.alneza.huitun.R.layout.fragment_creation_digital

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun createObserver(savedInstanceState: Bundle?) {
        viewModel.digitalList.observe(this) {
            updateList(it)
        }
    }

    override fun onVisible() {
        // With reloadOnVisible true, every time the fragment becomes visible the list is reloaded
        // from page 1.
        requestData(true)
    }

    override fun reloadOnVisible(): Boolean = true

    private fun requestData(isRefresh: Boolean) {
        if (isRefresh) pageNo = 1
        // The selected tab index is sent as the list filter, so switching tabs changes the data
        // set.
        viewModel.loadDigitalList(pageNo, binding.tabLayout.currentItemIndex)
    }

    /**
     * Reads a JSON string stored under [key] and parses it, null when missing or unparsable.
     */
    private inline fun <reified T> Bundle?.parseJson(key: String): T? {
        var result: T? = null
        if (this != null) {
            try {
                // A parse failure is caught and logged, and the result stays null.
                getString(key)?.let { result = JSON.parseObject(it, T::class.java) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            // Three columns. The cast below works because GridLayoutManager extends
            // LinearLayoutManager.
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@CreationDigitalFragment.adapter
            addItemDecoration(
                SpacingBuilder.Builder(
                    layoutManager as LinearLayoutManager,
                    context
                ).setOrientation(0)
                    .setTopSpace(resources.getDimensionPixelSize(R.dimen.dp_8))
                    .setHorizontalSpace(resources.getDimensionPixelSize(R.dimen.dp_20))
                    .setBottomSpace(resources.getDimensionPixelSize(R.dimen.dp_8))
                    .build()
            )
            // No item animations run when the adapter updates its rows.
            itemAnimator = null
        }
        // A style passed in arguments is selected before any list arrives. This also stops
        // updateList from defaulting to the first item.
        drawStyleBean?.let {
            adapter.selectedId = it.drawStyleId
            viewModel.digitalStyle.value = it
        }
        binding.tabLayout.configTabLayoutConfig {
            onSelectIndexChange = { index, selectIndexList, first, change ->
                if (change) requestData(true)
            }
        }
    }

    fun updateList(list: List<DrawStyleBean>) {
        // Page 1 replaces the data. Later pages append, and an empty page ends load-more.
        if (pageNo == 1) {
            adapter.setNewData(list.toMutableList())

            if (drawStyleBean == null) {
                list.firstOrNull()?.let {
                    adapter.selectedId = it.drawStyleId
                    viewModel.digitalStyle.value = it
                }
            }
        } else {
            adapter.addData(list)
            adapter.loadMoreModule.run {
                if (list.isEmpty()) {
                    loadMoreEnd()
                } else {
                    loadMoreComplete()
                }
            }
        }
        // After page 1 arrives, the next load-more asks for page 2.
        pageNo++
    }

    companion object {
        fun newInstance(
            bean: DrawStyleBean? = null
        ) = CreationDigitalFragment().apply {
            arguments = Bundle().apply {
                // When bean is null the key is left out, so parseJson returns null and the first
                // loaded item becomes the selection.
                bean?.let { putString("drawStyleBean", JSON.toJSONString(it)) }
            }
        }
    }

    override fun initListener() {}

    override fun onLoadError() {
        super.onLoadError()
        // Clears the loading state of the load-more footer after a failed request.
        adapter.loadMoreModule.loadMoreComplete()
    }

}

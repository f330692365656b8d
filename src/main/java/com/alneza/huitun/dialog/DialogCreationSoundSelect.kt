/*
 * A two-pane voice picker: a list of categories on the left and a two-column grid of the chosen
 * category's voices on the right, paged by the adapter's load-more module. On create it fetches
 * the categories, selects the first one and loads page 1 of its voices. Tapping a category reloads
 * from page 1, and tapping a voice marks it. All requests run in one MainScope, which onDismiss
 * cancels after calling the right adapter's releaseAndReset.
 */
package com.alneza.huitun.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CreationSoundLeftAdapter
import app.adapter.CreationSoundRightAdapter
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.network.api.DrawStyleApi
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Choose a voice: voice categories (2020) on the left, the category's voices (2021) on the right
 * with a preview; "OK" hands the chosen voice to [onSelected].
 */
class DialogCreationSoundSelect(
    context: Context,
    private val current: DrawStyleBean,
    private val onSelected: (DrawStyleBean) -> Unit
) : BottomPopupView(context) {

    /**
     * Cancelled on dismiss, so replies that arrive after closing never reach the adapters.
     */
    private val scope = MainScope()
    private val leftAdapter = CreationSoundLeftAdapter()
    private val rightAdapter = CreationSoundRightAdapter()
    /**
     * The next voice page to request: reset to 1 on a refresh and advanced only after a request
     * succeeds.
     */
    private var page = 1

    override fun getImplLayoutId(): Int = R.layout.dialog_creation_sound_select

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv_left).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = leftAdapter
        }
        findViewById<RecyclerView>(R.id.rv_right).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = rightAdapter
        }
        // The caller's voice starts out marked, so OK without any tap hands it back unchanged if
        // its id is non-zero.
        rightAdapter.setSelectedStyle(current)
        leftAdapter.setOnItemClickListener { _, _, position ->
            leftAdapter.setSelectedStyleId(leftAdapter.getItem(position).drawStyleId)
            loadVoices(true)
        }
        rightAdapter.setOnItemClickListener { _, _, position -> rightAdapter.setSelectedStyle(rightAdapter.getItem(position)) }
        rightAdapter.loadMoreModule.setOnLoadMoreListener { loadVoices(false) }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_sure).setOnClickListener {
            // An id of 0 counts as no choice; the sheet then closes without calling onSelected.
            if (rightAdapter.selectedStyle.drawStyleId != 0L) onSelected(rightAdapter.selectedStyle)
            dismiss()
        }
        scope.launch {
            try {
                // Categories are fetched as page 1 only; this list never pages.
                val categories = DrawStyleApi.getDrawStyleList(1, null, 2020)
                leftAdapter.setList(categories)
                // With no categories, no voice request is made and the grid stays empty.
                categories.firstOrNull()?.let {
                    leftAdapter.setSelectedStyleId(it.drawStyleId)
                    loadVoices(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadVoices(refresh: Boolean) {
        if (refresh) page = 1
        scope.launch {
            try {
                val list = DrawStyleApi.getDrawStyleList(page, null, 2021, leftAdapter.selectedStyleId)
                // Page 1 replaces the grid; later pages are appended.
                if (page == 1) rightAdapter.setList(list) else rightAdapter.addData(list)
                // An empty page ends load-more. Otherwise the module may ask for the following
                // page.
                if (list.isEmpty()) rightAdapter.loadMoreModule.loadMoreEnd() else rightAdapter.loadMoreModule.loadMoreComplete()
                // Advances after every successful reply, including an empty one.
                page++
            } catch (e: Exception) {
                // -1: no (more) voices in the group
                if (page == 1) rightAdapter.setList(emptyList())
                // Any failure stops load-more; on page 1 it also clears the voices of the category
                // shown before.
                rightAdapter.loadMoreModule.loadMoreEnd()
            }
        }
    }

    override fun onDismiss() {
        rightAdapter.releaseAndReset()
        scope.cancel()
        super.onDismiss()
    }
}

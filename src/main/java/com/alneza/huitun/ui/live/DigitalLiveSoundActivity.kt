/*
 * Shows a two-column grid of sound items for one live resource, which arrives as JSON in the
 * launching intent. The user can pick a play mode, delete items through a popup and a confirm
 * dialog, reorder items by long-press drag, and open a live room with a play list built from the
 * chosen mode. A pull-to-refresh calls loadItems, which asks the view model and replaces the
 * adapter list. The view model's deleteResult, sortResult and observable playMode then update the
 * grid and the mode label. Position 0 is a fixed entry that opens the add screen and can be
 * neither dragged nor used as a drop target.
 */
package com.alneza.huitun.ui.live

import adapter.DigitalLiveSoundAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.Observable
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.LogUtils
import com.alneza.huitun.R
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.dialog.DialogLivePlayerModel
import com.alneza.huitun.ui.live.viewmodel.DigitalLiveSoundViewModel
import com.zt.commonlib.base.BaseActivity
import dj.ActivityDigitalLiveSoundBinding
import app.decoration.SpacingBuilder as GridItemDecoration
import popup.PopupFactory as Popup
import com.lxj.xpopup.enums.PopupPosition
import event.EventMessage
import com.zt.commonlib.ext.ConfirmDialog
import app.util.DensityUtils
import com.zt.commonlib.ext.None
import com.zt.commonlib.ext.Some
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.listener.OnItemDragListener as ItemDragListener
import org.greenrobot.eventbus.Subscribe
import toast.ToastUtil as ToastHelper
import java.util.Collections

/**
 * Implements the drag listener so the ItemTouchHelper callback built in initView can forward drag
 * start, move and end to the methods at the bottom of this class.
 */
class DigitalLiveSoundActivity : BaseActivity<DigitalLiveSoundViewModel, ActivityDigitalLiveSoundBinding>(),
    ItemDragListener {

    /**
     * Parsed on first access from the intent extra written by start; parseResourceBean falls back
     * to an empty bean, so later reads of its fields must handle nulls.
     */
    private val resourceBean by lazy { parseResourceBean() }
    private val adapter by lazy { createAdapter() }
    private var touchHelper: ItemTouchHelper? = null
    /**
     * Set by an event with code 3061 and consumed once in lazyResumeData, so a change made on
     * another screen reloads the list when this one resumes.
     */
    private var pendingReload = false

    /**
     * The callback replaces the whole list with setList and then ends load-more, so the grid never
     * asks for a next page; a null soundLiveItemId is sent as 0.
     */
    private fun loadItems(isLoadMore: Boolean) {
        viewModel.loadSoundList(isLoadMore, resourceBean.soundLiveItemId ?: 0L) { items ->
            adapter.setList(items)
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Converts an adapter position into a data index by subtracting header views; with one header,
     * adapterPosition 3 gives index 2.
     */
    private fun getItemPosition(viewHolder: RecyclerView.ViewHolder) =
        viewHolder.adapterPosition - adapter.headerLayoutCount

    private fun createAdapter() = DigitalLiveSoundAdapter().apply {
        // Position 0 opens the add screen; any other tap marks that item as selected, and single
        // mode plays only the selected item.
        setOnItemClickListener { _, _, position ->
            if (position == 0) DigitalLiveSoundAddActivity.start(mContext, resourceBean)
            else {
                val item = getItem(position)
                setSelectedItemId(item.soundLiveItemId ?: 0L)
            }
        }
        addChildClickViewIds(R.id.iv_digital_more)

        // Only the more icon is registered as a child click view, and its popup offers a single
        // delete entry, so which == 0 is the only action.
        setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_digital_more) {
                Popup.Builder(this@apply.context)
                    .asList("", arrayOf(getString(R.string.text_btn_delete))) { which, _ ->
                        if (which == 0) {
                            // A coroutine is needed because awaitConfirm suspends until the user
                            // answers; the Some/None value is the launch block's result and is not
                            // used.
                            lifecycleScope.launch {
                                val confirm = ConfirmDialog.awaitConfirm(
                                    mContext,
                                    resources.getString(R.string.text_toast_delete_sure),
                                    resources.getString(R.string.text_toast_delete_tip),
                                    resources.getString(R.string.text_btn_cancel),
                                    resources.getString(R.string.text_btn_delete)
                                )
                                if (confirm) {
                                    // This only sends the request; the item is removed from the
                                    // grid later, when deleteResult emits.
                                    viewModel.deleteItem(getItem(position))
                                    Some(Unit)
                                } else None
                            }
                        }
                    }.show()
            }
        }
    }

    /**
     * Any exception while parsing the intent JSON is logged and replaced by a default bean, so the
     * screen still opens.
     */
    private fun parseResourceBean(): LiveResourceBean {
        return try {
            JSON.parseObject(
                intent.getStringExtra("LiveResourceBean"),
                object : TypeReference<LiveResourceBean>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            LiveResourceBean()
        }
    }

    override fun layoutId() = R.layout.activity_digital_live_sound

    override fun initListener(savedInstanceState: Bundle?) {
        // After a successful delete, the entry is removed from the adapter and position 0 is
        // rebound so the fixed first cell redraws against the shorter list.
        viewModel.deleteResult.observe(this, {
            showSuccessMsgDialog(getString(R.string.text_toast_delete_success))
            adapter.remove(it)
            adapter.notifyItemChanged(0)
        })

        viewModel.playMode.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Maps the mode value to its label: 0 sequential, 1 random, 2 single; any other
                // value also shows the random label.
                when (viewModel.playMode.get()) {
                    0 -> mBinding.playModeText.text = getString(R.string.text_verbal_sequential)
                    1 -> mBinding.playModeText.text = getString(R.string.text_verbal_random)
                    2 -> mBinding.playModeText.text = getString(R.string.text_verbal_single)
                    else -> {
                        mBinding.playModeText.text = getString(R.string.text_verbal_random)
                    }
                }
            }
        })
        // A sort result rebinds the whole grid rather than a single cell.
        viewModel.sortResult.observe(this, { soundItemId -> adapter.notifyDataSetChanged() })
    }

    /**
     * Also stops the pull-to-refresh animation whenever the base class hides its loading state.
     */
    override fun dismissRefreshLoading() {
        super.dismissRefreshLoading()
        mBinding.refreshLayout.finishRefresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(resourceBean.itemName ?: "")
        val recyclerView = mBinding.recyclerView
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = adapter
        val manager = recyclerView.layoutManager as GridLayoutManager
        // Transparent spacing of 20dp at the left and right edges, 12dp between rows and 20dp
        // between the two columns.
        recyclerView.addItemDecoration(
            GridItemDecoration.Builder(manager, recyclerView.context)
                .setColor(0)
                .setLeftEdge(recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                .setRightEdge(recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                .setVerticalSpace(recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
                .setHorizontalSpace(recyclerView.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
                .build()
        )
        mBinding.refreshLayout.setOnRefreshListener { loadItems(true) }

        with(mBinding) {
            playModeView.setOnClickListener {
                Popup.Builder(mContext)
                    .atView(playModeView)
                    .popupPosition(PopupPosition.Bottom)
                    .hasShadowBg(false)
                    .offsetY(-DensityUtils.dp2px(5f))
                    .asCustom(DialogLivePlayerModel(mContext) {
                        // Setting the field fires the property callback from initListener, which
                        // updates the mode label.
                        viewModel.playMode.set(it)
                    })
                    .show()
            }
            decorationView.setOnClickListener {
                DigitalLiveDecorationActivity.start(mContext, resourceBean)
            }

            // Only items with a non-empty workVideoUrl are played. For example, with 4 items of
            // which 2 have URLs, mode 0 passes those 2 in grid order, mode 1 passes them shuffled,
            // and mode 2 passes only the selected item if it has a URL. Any other mode value
            // leaves the list empty and shows a toast instead.
            startLiveView.setOnClickListener {
                val verbatimList = arrayListOf<LiveResourceBean>()
                when (viewModel.playMode.get()) {
                    0 -> {
                        adapter.data.forEach {
                            if (!TextUtils.isEmpty(it.workVideoUrl)) verbatimList.add(it)
                        }
                    }
                    1 -> {
                        adapter.data.forEach {
                            if (!TextUtils.isEmpty(it.workVideoUrl)) verbatimList.add(it)
                        }
                        verbatimList.shuffle()
                    }
                    2 -> {
                        val item = adapter.selectedItem
                        if (!TextUtils.isEmpty(item.workVideoUrl)) verbatimList.add(item)
                    }
                }
                if (verbatimList.isEmpty()) {
                    ToastHelper.show(getString(R.string.text_no_verbal_trick))
                } else
                    DigitalLiveRoomActivity.start(mContext, resourceBean, verbatimList)
            }
        }

        val callback = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Position 0 gets no drag flags so it never moves, and swipe flags are always 0,
                // so onSwiped is never triggered.
                return if (viewHolder.adapterPosition == 0)
                    makeMovementFlags(0, 0)
                else if (recyclerView.layoutManager is GridLayoutManager)
                    makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
                else
                    makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // the first item is fixed and cannot be a drop target
                if (target.adapterPosition == 0) {
                    return false
                }
                // Adjacent swaps shift the items in between instead of exchanging only two of
                // them. Moving from 1 to 4 swaps (1,2), (2,3), (3,4), and moving from 4 to 2 swaps
                // (4,3), (3,2).
                val from = viewHolder.adapterPosition
                val target1 = target.adapterPosition
                if (from < target1) {
                    for (i in from until target1) {
                        Collections.swap(adapter.data, i, i + 1)
                    }
                } else {
                    for (i in from downTo target1 + 1) {
                        Collections.swap(adapter.data, i, i - 1)
                    }
                }
                adapter.notifyItemMoved(from, target1)

                return true
            }

            override fun onMoved(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int,
                target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int
            ) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
                // Forwards each move to the listener with header-adjusted positions; these calls
                // only log.
                onItemDragMoving(viewHolder, getItemPosition(viewHolder), target, getItemPosition(target))
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Runs when the drag is released, so the final position reaches onItemDragEnd, which
            // saves the new order.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                onItemDragEnd(viewHolder, getItemPosition(viewHolder))
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Only a non-idle state with a holder counts as a drag start; the idle call made
                // on release is ignored here.
                if (ItemTouchHelper.ACTION_STATE_IDLE != actionState && viewHolder != null)
                    onItemDragStart(viewHolder, getItemPosition(viewHolder))
                super.onSelectedChanged(viewHolder, actionState)
            }
        }
        touchHelper = ItemTouchHelper(callback).apply { attachToRecyclerView(mBinding.recyclerView) }
    }

    @Subscribe
    public fun onEventReceived(msg: EventMessage<String>) {
        when (msg.code) {
            3061 -> pendingReload = true
        }
    }

    /**
     * Returning true marks this screen as using the event bus, which onEventReceived needs in
     * order to get messages.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * First load: autoRefresh triggers the refresh listener and so loadItems.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        mBinding.refreshLayout.autoRefresh()
    }

    override fun lazyResumeData() {
        super.lazyResumeData()
        // The flag is cleared before refreshing, so one event causes at most one reload; the
        // Some/None value is discarded.
        if (pendingReload) {
            pendingReload = false
            Some(mBinding.refreshLayout.autoRefresh())
        } else None
    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        LogUtils.dTag("onItemDrag", "onItemDragStart -> pos : $pos")
    }

    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder?,
        from: Int,
        target: RecyclerView.ViewHolder?,
        to: Int
    ) {
        LogUtils.dTag("onItemDrag", "onItemDragMoving -> from : $from -> to : $to")
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        LogUtils.dTag("onItemDrag", "onItemDragEnd -> pos : $pos")
        // By release time the data has already been swapped, so the item at pos is the dragged
        // item at its new index, and that item and index are sent for saving.
        viewModel.updateSort(resourceBean, adapter.getItem(pos), pos)
    }

    companion object LAUNCHER {
        /**
         * Passes the bean as a JSON string under the key that parseResourceBean reads.
         */
        fun start(context: Context, liveResourceBean: LiveResourceBean) {
            val i = Intent(context, DigitalLiveSoundActivity::class.java)
            i.putExtra("LiveResourceBean", JSON.toJSONString(liveResourceBean))
            context.startActivity(i)
        }
    }

}

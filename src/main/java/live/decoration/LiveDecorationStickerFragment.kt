/*
 * Shows a three-column grid of room stickers for one live resource and lets the user add, toggle
 * and reorder them. The checked stickers are published to the shared view model. The
 * LiveResourceBean arrives as a JSON string argument, is parsed in restoreArguments, and is then
 * used to load resources and to tag uploaded stickers. A resource list from the view model
 * replaces the grid, while a selected list is appended and triggers a reload. Tapping the first
 * cell goes through camera permission, the gallery and a sequential upload that ends in type-301
 * stickers; tapping any other cell toggles its check, and a drag saves every sticker's new rank
 * when it is released.
 */
package live.decoration

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.decoration.SpacingBuilder as GridSpacingDecoration
import com.zt.commonlib.ext.KvStore
import com.zt.commonlib.ext.toast
import toast.ToastUtil as ToastHelper
import toast.ToastUtil as ToastUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.alneza.huitun.network.UploadFileManager
import com.alneza.huitun.ui.live.viewmodel.DigitalLiveDecorationViewModel
import com.zt.commonlib.R
import com.zt.commonlib.base.BaseVmFragment
import dj.FragmentLiveDecorationStickerBinding
import interceptor.PermissionInterceptor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import adapter.LiveStickerAdapter
import com.angcyo.tablayout.DslTabLayoutConfig
import com.hjq.permissions.OnPermissionCallback as PermissionCallback
import com.hjq.permissions.XXPermissions
import engine.PictureCompressEngine as CompressEngine
import engine.PictureImageEngine as ImageEngine
import java.util.ArrayList
import java.util.Collections

/**
 * Also acts as the drag listener: the ItemTouchHelper callback built in initView forwards drag
 * start, move and end events to its methods.
 */
class LiveDecorationStickerFragment : BaseVmFragment<DigitalLiveDecorationViewModel, FragmentLiveDecorationStickerBinding>(), OnItemDragListener {
    /**
     * Set only by restoreArguments when the argument string is non-empty; loading and upload
     * tagging both read it, so they depend on that having happened first.
     */
    private lateinit var liveResourceBean: LiveResourceBean
    /**
     * Built on first access, so the click listener is attached once and the same instance serves
     * initView, the observers and the drag callbacks.
     */
    private val adapter by lazy { createAdapter() }
    /**
     * Null until initView creates it and attaches it to the grid.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    companion object {
        /**
         * Delegates to newInstance, so both produce the same argument bundle.
         */
        fun create(liveResourceBean: LiveResourceBean) = newInstance(liveResourceBean)

        fun newInstance(liveResourceBean: LiveResourceBean): LiveDecorationStickerFragment {
            val fragment = LiveDecorationStickerFragment()
            val args = Bundle()
            // Serialised with fastjson under the key that restoreArguments reads back, so the two
            // keys must stay identical.
            args.putString("LiveResourceBean", JSON.toJSONString(liveResourceBean))
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Routes every item click through onItemClick, which chooses between the upload flow and
     * toggling by position.
     */
    private fun createAdapter(): LiveStickerAdapter {
        return LiveStickerAdapter().apply {
            setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        }
    }

    /**
     * Passes each tab selection change on to onTabSelectionChanged with the same four values.
     */
    private fun configTabLayout(config: DslTabLayoutConfig) {
        config.onSelectIndexChange = { prevPositions, selectedPositions, isUserInput, isSelectionChanged ->
            onTabSelectionChanged(
                    prevPositions,
                    selectedPositions,
                    isUserInput,
                    isSelectionChanged
            )
        }
    }

    private fun onTabSelectionChanged(
            prevPositions: Int,
            selectedPositions: List<Int>,
            isUserInput: Boolean,
            isSelectionChanged: Boolean
    ) {
        // first() needs at least one selected position and throws NoSuchElementException on an
        // empty list.
        val first = selectedPositions.first()
    }

    /**
     * Replaces the whole grid with the loaded list, then republishes the checked entries so
     * selectedResult matches what is shown.
     */
    private fun onResourceListChanged(list: List<ResourceRoomBean>?) {
        adapter.setList(list)
        updateSelectedList()
    }

    /**
     * Appends the new entries after the current ones, then asks for a reload of the same live
     * resource; a null list throws at the !! before any reload.
     */
    private fun onSelectedListChanged(list: List<ResourceRoomBean>?) {
        adapter.addData(list!!)
        viewModel.loadResources(liveResourceBean)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position 0 is the add cell: it starts the permission, picker and upload chain, and the
        // drag callbacks below also keep it fixed.
        if (position == 0) {
            val activity = getActivity() ?: return
            // The request is built on the hosting activity, already checked non-null above, and
            // runs through PermissionInterceptor before the callback.
            XXPermissions.with(activity)
                    .permission(arrayOf("android.permission.CAMERA"))
                    .interceptor(PermissionInterceptor())
                    .request(object : PermissionCallback {
                        // Only a full grant opens the picker; a partial grant shows the same
                        // no-permission toast as a denial.
                        override fun onGranted(permissions: List<String>, isAllGranted: Boolean) {
                            if (isAllGranted) {
                                // Image-only gallery allowing one to nine picks; the compression
                                // engine lets each LocalMedia carry a compressed path.
                                PictureSelector.create(activity)
                                        .openGallery(SelectMimeType.ofImage())
                                        .setImageEngine(ImageEngine.create())
                                        .setCompressEngine(CompressEngine())
                                        .setMaxSelectNum(9)
                                        .setMinSelectNum(1)
                                        .isOriginalControl(true)
                                        .isOpenClickSound(true)
                                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                                            override fun onResult(result: ArrayList<LocalMedia>) {
                                                // An empty result ends the flow with a toast and no
                                                // upload.
                                                if (result.isEmpty()) {
                                                    ToastUtils.show("选择图片失败")
                                                    return
                                                }

                                                // Takes each item's compressed file when one exists
                                                // and its real path otherwise, giving one path per
                                                // picked item. Example: two picks, one compressed to
                                                // a.jpg and one left at b.jpg, give [a.jpg, b.jpg].
                                                val filePaths: MutableList<String> = ArrayList()
                                                for (media in result) {
                                                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                                                        filePaths.add(media.getCompressPath())
                                                    } else {
                                                        filePaths.add(media.getRealPath())
                                                    }
                                                }
                                                if (filePaths.isEmpty()) {
                                                    return
                                                }
                                                try {
                                                    // Uploads the paths in order; the first lambda gets
                                                    // the uploaded paths, the second handles failure,
                                                    // and the third takes two values and does nothing.
                                                    UploadFileManager.get().uploadSequential(
                                                            filePaths,
                                                            { pathList ->
                                                                dismissLoading()
                                                                // The sticker beans are built inside the follow-up
                                                                // of the success toast, and only when the upload
                                                                // returned at least one path.
                                                                showToastThen(activity.getString(com.alneza.huitun.R.string.text_toast_upload_success)) {
                                                                    if (!pathList.isEmpty()) {
                                                                        val roomBeans: MutableList<ResourceRoomBean> = ArrayList()
                                                                        // One bean per uploaded path, using that path as
                                                                        // both resource and thumbnail, tied to the current
                                                                        // live item and the user id read from KvStore.
                                                                        for (path in pathList) {
                                                                            val bean = ResourceRoomBean()
                                                                            bean.soundLiveItemId = liveResourceBean.soundLiveItemId
                                                                            bean.userId = KvStore.getInstance().decodeLong("userId")
                                                                            bean.resourcePath = path
                                                                            bean.thumbnailPath = path
                                                                            bean.type = 301
                                                                            roomBeans.add(bean)
                                                                        }
                                                                        // Sends all new beans in one call with type 301, the
                                                                        // same type set on each bean.
                                                                        viewModel.uploadStickers(301, roomBeans)
                                                                    }
                                                                }
                                                            },
                                                            {
                                                                // Failure clears the loading state and shows the
                                                                // upload-failure message.
                                                                dismissLoading()
                                                                toast(activity.getString(com.alneza.huitun.R.string.text_toast_upload_fail))
                                                            },
                                                            { _, _ ->
                                                            }
                                                    )
                                                } catch (e: Exception) {
                                                    // Exceptions thrown by the uploadSequential call
                                                    // itself are printed and reported with the same
                                                    // failure message.
                                                    e.printStackTrace()
                                                    toast(activity.getString(com.alneza.huitun.R.string.text_toast_upload_fail))
                                                }
                                            }

                                            // Cancelling the picker does nothing.
                                            override fun onCancel() {
                                            }
                                        })
                            } else {
                                ToastUtils.show("当前暂无权限")
                            }
                        }

                        // Any denial, permanent or not, shows the no-permission toast.
                        override fun onDenied(deniedPermissions: List<String>, hasAnyPermanentlyDenied: Boolean) {
                            ToastUtils.show("当前暂无权限")
                        }
                    })

        } else {
            // Every position other than 0 toggles the tapped sticker.
            val item = this.adapter.getItem(position)
            toggleSticker(item)
        }
    }

    /**
     * Reads back the JSON stored by newInstance; a missing or empty string leaves liveResourceBean
     * unset.
     */
    override fun restoreArguments(savedInstanceState: Bundle?) {
        val string = requireArguments().getString("LiveResourceBean")
        if (!string.isNullOrEmpty()) {
            liveResourceBean = JSON.parseObject(string, object : TypeReference<LiveResourceBean>() {})
        }
    }

    /**
     * Both observers are registered before the first load so its result reaches
     * onResourceListChanged; they are bound to the fragment's lifecycle.
     */
    override fun observeViewModel(savedInstanceState: Bundle?) {
        viewModel.resourceList().observe(this) { list -> onResourceListChanged(list) }
        viewModel.selectedList().observe(this) { list -> onSelectedListChanged(list) }
        viewModel.loadResources(liveResourceBean)
    }

    /**
     * Runs from clearView when a drag is released and gives each saved sticker its current index
     * as rank, so ranks follow the on-screen order. Example: moving the sticker at index 4 to
     * index 1 shifts the old indexes 1..3 to 2..4, and each is saved with its new number.
     */
    override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, position: Int) {
        for ((index, sticker) in adapter.data.withIndex()) {
            // Entries whose id is 0 keep their old rank and are not written.
            if (sticker.id != 0L) {
                sticker.rank = index
                // The row is matched by this sticker's id, so only that sticker's record is
                // touched.
                sticker.saveOrUpdate("id = " + sticker.id)
                LogUtils.d("Updated sticker rank: id=" + sticker.id + ", type=" + sticker.type + ", new rank=" + index)
            }
        }
        // Republishes the checked stickers in their new order, the same way updateSelectedList
        // does.
        val result = adapter.data.filter { it.isCheck }.toMutableList()
        viewModel.selectedResult().value = result
        // Rebinds every cell so the views reflect the reordered data.
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
    }

    /**
     * Sets up the tabs, the grid and drag handling; dragging only works after the helper has been
     * attached here.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.tabLayout.configTabLayoutConfig { configTabLayout(this) }
        binding.recyclerView.apply {
            // Three columns; the spacing decoration below is built from this same layout manager.
            setLayoutManager(GridLayoutManager(getContext(), 3))
            setAdapter(this@LiveDecorationStickerFragment.adapter)
            addItemDecoration(GridSpacingDecoration.Builder(getLayoutManager() as GridLayoutManager, getContext())
                    .setDirection(0)
                    .setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_8))
                    .setTopSpacing(getResources().getDimensionPixelSize(R.dimen.dp_20))
                    .setBottomSpacing(getResources().getDimensionPixelSize(R.dimen.dp_8))
                    .build())
            // Without an item animator, drag moves and check changes redraw with no default
            // animation.
            setItemAnimator(null)
        }

        // Long-press drag in any direction on the grid, with no swipe; the first cell stays fixed.
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Nothing may be dropped onto position 0, so the add cell stays first.
                if (target.adapterPosition == 0) {
                    return false
                }
                val fromPosition = source.getAdapterPosition()
                val toPosition = target.getAdapterPosition()
                // Moves the item one step at a time so the items in between shift by one. Example:
                // from 2 to 5 swaps (2,3), (3,4), (4,5); from 5 to 2 swaps (5,4), (4,3), (3,2).
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(adapter.data, i, i + 1)
                    }
                } else {
                    var i = fromPosition
                    while (i >= toPosition + 1) {
                        Collections.swap(adapter.data, i, i - 1)
                        i--
                    }
                }
                // Notifies the grid only after the data swaps, so the views and the list agree on
                // the order.
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
            }

            // Forwards drag start for any non-idle state with a header-adjusted position, then
            // lets the base class run its own handling.
            override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && holder != null) {
                    this@LiveDecorationStickerFragment.onItemDragStart(holder, holder.getAdapterPosition() - adapter.headerLayoutCount)
                }
                super.onSelectedChanged(holder, actionState)
            }

            // Runs when the interaction ends: the base cleanup runs first, then the new ranks are
            // saved through onItemDragEnd.
            override fun clearView(recyclerView: RecyclerView, source: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, source)
                this@LiveDecorationStickerFragment.onItemDragEnd(source, source.getAdapterPosition() - adapter.headerLayoutCount)
            }

            override fun onMoved(
                    recyclerView: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    fromPos: Int,
                    target: RecyclerView.ViewHolder,
                    toPos: Int,
                    x: Int,
                    y: Int
            ) {
                super.onMoved(recyclerView, source, fromPos, target, toPos, x, y)
                // Both positions are reduced by headerLayoutCount so the listener sees indexes
                // into the data list.
                val fromPosition = source.getAdapterPosition() - adapter.headerLayoutCount
                val toPosition = target.getAdapterPosition() - adapter.headerLayoutCount
                this@LiveDecorationStickerFragment.onItemDragMoving(source, fromPosition, target, toPosition)
            }

            // Position 0 gets no flags, so it can be neither dragged nor swiped.
            override fun getMovementFlags(recyclerView: RecyclerView, source: RecyclerView.ViewHolder): Int {
                if (source.getAdapterPosition() == 0) {
                    return makeMovementFlags(0, 0)
                }
                // Grids allow all four drag directions and other layout managers only vertical
                // ones; swipe flags are 0 in both cases.
                return if (recyclerView.getLayoutManager() is GridLayoutManager) {
                    makeMovementFlags(
                            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                            0
                    )
                } else {
                    makeMovementFlags(
                            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                            0
                    )
                }
            }

            // Drag starts on long press, leaving a plain tap to onItemClick.
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }
        })
        // Attaching binds the callback above to the grid.
        itemTouchHelper!!.attachToRecyclerView(binding.recyclerView)
    }

    /**
     * Returns true to the base class's lazy-load switch.
     */
    override fun useLazyLoad(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return com.alneza.huitun.R.layout.fragment_live_decoration_sticker
    }

    /**
     * Collects the checked stickers in adapter order and publishes them as the selected result.
     */
    private fun updateSelectedList() {
        val list: MutableList<ResourceRoomBean> = ArrayList()
        for (bean in adapter.data) {
            if (bean.isCheck) {
                list.add(bean)
            }
        }
        viewModel.selectedResult().value = list
    }

    /**
     * Finds the sticker by id, flips its check, saves it, redraws only that cell and republishes
     * the selection. The loop stops at the first match, and an id with no match changes nothing.
     */
    private fun toggleSticker(roomBean: ResourceRoomBean) {
        for ((index, sticker) in adapter.data.withIndex()) {
            if (roomBean.id == sticker.id) {
                // 类型 401 的贴纸不可取消选中
                if (sticker.type == 401) {
                    ToastHelper.show(getString(com.alneza.huitun.R.string.text_toast_sticker_cancel))
                    return
                }
                // Example: a checked sticker of type 301 becomes unchecked and is left out of the
                // next published result.
                sticker.setCheck(!sticker.isCheck)
                // The new check state is saved right away, keyed by id.
                sticker.saveOrUpdate("id = " + sticker.id)
                adapter.notifyItemChanged(index)
                updateSelectedList()
                break
            }
        }
    }

    /**
     * No extra work while moving, because onMove already reorders the data.
     */
    override fun onItemDragMoving(holder: RecyclerView.ViewHolder?, fromPosition: Int, target: RecyclerView.ViewHolder?, toPosition: Int) {
    }

    /**
     * Nothing happens at drag start; the ranks are saved when the drag ends.
     */
    override fun onItemDragStart(holder: RecyclerView.ViewHolder?, position: Int) {
    }
}

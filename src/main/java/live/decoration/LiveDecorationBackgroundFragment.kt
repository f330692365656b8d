/*
 * Lets the user pick, check, upload and reorder background images and videos for a live room,
 * shown in two three-column grids that a tab layout switches between. The fragment reads a
 * serialized LiveResourceBean from its arguments. It asks the shared view model to load both
 * resource lists and mirrors each list or selection change into the two adapters. Clicking the
 * first cell of a grid starts a permission request, then a gallery pick, then an upload run by a
 * nested result listener, which hands new ResourceRoomBean rows back to the view model. Checked
 * items are saved through LitePal and reported to the view model, and dragging in the video grid
 * reorders the adapter data and saves the new ranks when the drag ends.
 */
package live.decoration

import adapter.LiveBackgroundImageAdapter
import adapter.LiveBackgroundVideoAdapter
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import storage.CacheDirUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.alneza.huitun.bean.LiveResourceBean
import com.alneza.huitun.bean.lite.LiveRoomConfig
import com.alneza.huitun.bean.lite.ResourceRoomBean
import com.alneza.huitun.network.UploadFileManager
import com.alneza.huitun.ui.live.viewmodel.DigitalLiveDecorationViewModel
import com.zt.commonlib.R
import com.zt.commonlib.base.BaseFragment
import dj.FragmentLiveDecorationBackgroundBinding
import app.decoration.SpacingBuilder as GridSpacingItemDecoration
import engine.PictureCompressEngine as CompressEngine
import engine.PictureImageEngine as ImageEngine
import com.zt.commonlib.ext.KvStore
import interceptor.PermissionInterceptor
import com.chad.library.adapter.base.listener.OnItemDragListener
import org.litepal.LitePal
import com.hjq.permissions.OnPermissionCallback as PermissionCallback
import com.hjq.permissions.XXPermissions as PermissionRequester
import com.angcyo.tablayout.DslTabLayoutConfig
import toast.ToastUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Collections

/**
 * Acts as its own OnItemDragListener: the ItemTouchHelper callback built in initViews forwards
 * drag start, move and end to the three overrides below, with positions already reduced by the
 * video adapter's header count.
 */
class LiveDecorationBackgroundFragment :
    BaseFragment<DigitalLiveDecorationViewModel, FragmentLiveDecorationBackgroundBinding>(),
    OnItemDragListener {

    /**
     * Set only in readArguments when the argument string is non-empty; initObservers,
     * refreshBannerState, onItemDragEnd and both pick listeners read it, so an empty or missing
     * argument leaves it unset and the first of those reads throws.
     */
    private lateinit var mLiveResourceBean: LiveResourceBean
    override fun readArguments(arguments: Bundle?) {
        // Reads the same key that newInstance writes and parses the JSON back with fastjson; the
        // Bundle parameter is not used, and requireArguments throws if the fragment was built
        // without arguments.
        val string = requireArguments().getString("LiveResourceBean")
        if (!string.isNullOrEmpty()) {
            mLiveResourceBean =
                JSON.parseObject(string, object : TypeReference<LiveResourceBean>() {})
        }
    }

    /**
     * Observers are registered before the two load calls, and both load calls need
     * mLiveResourceBean, which readArguments must already have set.
     */
    override fun initObservers(savedInstanceState: Bundle?) {
        // The two full-list observers assume the view model never emits null, since each value is
        // unwrapped with !!.
        viewModel.imageResources().observe(this) {
            onImageListChanged(it!!)
        }
        viewModel.videoResources().observe(this) {
            onVideoListChanged(it!!)
        }
        // The added-resource streams append to the adapters rather than replacing their data, then
        // re-read the saved config to restore the tab and the posted selection.
        viewModel.addedImageResources().observe(this) {
            onImageSelectionChanged(it)
        }
        viewModel.addedVideoResources().observe(this) {
            onVideoSelectionChanged(it)
        }
        viewModel.loadImageResources(mLiveResourceBean)
        viewModel.loadVideoResources(mLiveResourceBean)
    }

    private fun onImageListChanged(resources: List<ResourceRoomBean>) {
        // setList replaces the adapter's whole data list, while the selection handlers below only
        // append with addData.
        imageAdapter.setList(resources)
    }

    private fun onVideoListChanged(resources: List<ResourceRoomBean>) {
        videoAdapter.setList(resources)
    }

    private fun onImageSelectionChanged(selectedResources: List<ResourceRoomBean>) {
        // New items land after everything already shown; refreshBannerState may then switch the
        // tab and re-post the checked items.
        imageAdapter.addData(selectedResources)
        refreshBannerState()
    }

    private fun onVideoSelectionChanged(selectedResources: List<ResourceRoomBean>) {
        videoAdapter.addData(selectedResources)
        refreshBannerState()
    }

    override fun initEvents() {

    }

    override fun getLayoutId(): Int = com.alneza.huitun.R.layout.fragment_live_decoration_background

    override fun isLazyLoad(): Boolean = true

    override fun initViews(savedInstanceState: Bundle?) {
        // Only tab changes made by the user are acted on; see configTabLayout.
        binding.tabLayout.configTabLayoutConfig {
            configTabLayout(this)
        }
        binding.imageRecycler.run {
            // Three columns with 8dp horizontal and edge spacing and 20dp between rows; the video
            // grid below uses the same layout.
            layoutManager = GridLayoutManager(
                context, 3
            )
            adapter = imageAdapter
            addItemDecoration(
                GridSpacingItemDecoration.Builder(
                    layoutManager as GridLayoutManager,
                    context
                ).setMode(
                    0
                ).setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.dp_8))
                    .setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.dp_20))
                    .setEdgeSpacing(resources.getDimensionPixelSize(R.dimen.dp_8)).build()
            )
            // With no item animator, notifyItemChanged after a check toggle rebinds the cell in
            // place instead of cross-fading it.
            itemAnimator = null
        }
        binding.videoRecycler.run {
            layoutManager = GridLayoutManager(
                context, 3
            )
            this.adapter = videoAdapter
            addItemDecoration(
                GridSpacingItemDecoration.Builder(
                    layoutManager as GridLayoutManager,
                    context
                ).setMode(
                    0
                ).setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.dp_8))
                    .setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.dp_20))
                    .setEdgeSpacing(resources.getDimensionPixelSize(R.dimen.dp_8)).build()
            )
            itemAnimator = null
        }
        // Attached only to the video grid at the end of this method, so only videos can be
        // reordered by dragging.
        itemTouchHelper = ItemTouchHelper(
            object : ItemTouchHelper.Callback() {
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    return when {
                        // Position 0 gets no movement flags, so the first cell, the one that opens
                        // the gallery, can never be picked up.
                        viewHolder.adapterPosition == 0 -> makeMovementFlags(0, 0)
                        // Both grids use GridLayoutManager, so this branch is the one taken here
                        // and items can move in all four directions; the vertical-only branch
                        // applies only to a non-grid layout.
                        recyclerView.layoutManager is GridLayoutManager -> {
                            makeMovementFlags(
                                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                                0
                            )
                        }
                        else -> {
                            makeMovementFlags(
                                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                                0
                            )
                        }
                    }
                }

                // A drag starts on long press, so a plain tap still reaches the adapter's click
                // listener.
                override fun isLongPressDragEnabled(): Boolean = true

                override fun onMove(
                    recyclerView: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Refusing position 0 as a target keeps the first cell fixed, so nothing can
                    // be dropped in front of it.
                    if (target.adapterPosition == 0) {
                        return false
                    }
                    val sourceIndex = source.adapterPosition
                    val targetIndex = target.adapterPosition
                    // Moves the dragged item by adjacent swaps so the items in between shift by
                    // one. Example: from 2 to 5 swaps (2,3), (3,4), (4,5), leaving the dragged
                    // item at 5 and the former items 3 to 5 at 2 to 4; from 5 to 2 swaps (5,4),
                    // (4,3), (3,2).
                    if (sourceIndex < targetIndex) {
                        for (i in sourceIndex until targetIndex) {
                            Collections.swap(videoAdapter.data, i, i + 1)
                        }
                    } else {
                        for (i in sourceIndex downTo targetIndex + 1) {
                            Collections.swap(
                                videoAdapter.data,
                                i, i - 1
                            )
                        }
                    }
                    // Notifies the adapter after the data already reflects the move, so the
                    // displayed order and videoAdapter.data agree; returning true lets
                    // ItemTouchHelper go on to call onMoved.
                    videoAdapter.notifyItemMoved(sourceIndex, targetIndex)
                    return true
                }

                // Swipe flags are zero in getMovementFlags, so no swipe reaches this.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

                }

                override fun clearView(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ) {
                    // ItemTouchHelper calls clearView once the dragged item is released and
                    // settled, which makes this the one place where the final order is saved.
                    super.clearView(recyclerView, viewHolder)
                    // The position passed here is only logged by onItemDragEnd; the saved order
                    // comes from the whole adapter list.
                    onItemDragEnd(
                        viewHolder,
                        viewHolder.adapterPosition - videoAdapter.headerLayoutCount
                    )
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
                    // onMoved runs after onMove returned true, so these are the positions after
                    // the swaps; onItemDragMoving does nothing with them.
                    val sourceIndex =
                        source.adapterPosition - videoAdapter.headerLayoutCount
                    val targetIndex =
                        target.adapterPosition - videoAdapter.headerLayoutCount
                    onItemDragMoving(source, sourceIndex, target, targetIndex)
                }

                override fun onSelectedChanged(
                    viewHolder: RecyclerView.ViewHolder?,
                    actionState: Int
                ) {
                    // Fires for any non-idle action state with a holder, which here means a drag
                    // has begun; the return to idle is handled by clearView instead.
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
                        onItemDragStart(
                            viewHolder,
                            viewHolder.adapterPosition - videoAdapter.headerLayoutCount
                        )
                    }
                    super.onSelectedChanged(viewHolder, actionState)

                }

            }
        )
        itemTouchHelper!!.attachToRecyclerView(binding.videoRecycler)
    }


    private fun configTabLayout(tabLayoutConfig: DslTabLayoutConfig) {
        // A selection change with isUser false, that is one made from code, returns at once, so
        // only taps run the branch below.
        tabLayoutConfig.onSelectIndexChange = change@{ _, index, _, isUser ->
            if (!isUser) {
                return@change
            }
            // Only the first selected index is used. Tab 0 shows images and posts background type
            // 1 and banner type 101; tab 1 shows videos and posts 2 and 201; any other index
            // changes nothing.
            when (index.first()) {
                0 -> {
                    binding.imageRecycler.visibility = View.VISIBLE
                    binding.videoRecycler.visibility = View.GONE
                    viewModel.backgroundType().post(1)
                    viewModel.bannerType().post(101)
                    // Re-posts the current image selection so the view model matches the tab now
                    // visible.
                    postCheckedImage()
                }
                1 -> {
                    binding.imageRecycler.visibility = View.GONE
                    binding.videoRecycler.visibility = View.VISIBLE
                    viewModel.backgroundType().post(2)
                    viewModel.bannerType().post(201)
                    postCheckedVideos()
                }
            }

        }
    }

    /**
     * Empty; called from onMoved after each accepted swap.
     */
    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder?,
        sourcePos: Int,
        target: RecyclerView.ViewHolder?,
        targetPos: Int
    ) {

    }

    /**
     * Empty; called from onSelectedChanged when a drag begins.
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {

    }

    /**
     * Called from clearView when a drag ends; sends the whole video list in its current order, so
     * the saved ranks follow the order left by the swaps in onMove.
     */
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        LogUtils.dTag("onItemDrag","onItemDragEnd -> pos : $position")
        viewModel.updateVideoRank(mLiveResourceBean, videoAdapter.data)
    }

    /**
     * Restores the tab from the last saved LiveRoomConfig row for this sound live item and the
     * stored userId. Banner type 101 selects tab 0 and posts the checked image, 201 selects tab 1
     * and posts the checked videos; no row, or any other banner type, leaves the tab and the view
     * model as they are.
     */
    private fun refreshBannerState() {
        // LitePal fills the two ? placeholders in order with the item id and the userId read from
        // KvStore, both passed as strings.
        val envConfigsModels = LitePal.where(
            "soundLiveItemId = ? and userId = ?",
            mLiveResourceBean.getSoundLiveItemId().toString(),
            KvStore.instance().decodeLong("userId").toString()
        )
        val ress =
            envConfigsModels.find(LiveRoomConfig::class.java)
        if (ress != null && ress.isNotEmpty()) {
            // When several rows match, only the last one returned decides the tab.
            val liveCameraConfig = ress.last()
            when (liveCameraConfig.getBannerType()) {
                101 -> {
                    binding.tabLayout.setCurrentItem(0, true, true)
                    postCheckedImage()
                }
                201 -> {
                    binding.tabLayout.setCurrentItem(1, true, true)
                    postCheckedVideos()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On each resume only the background type for the current tab is re-posted; the banner
        // type and the selections are not re-sent here.
        when (binding.tabLayout.currentItemIndex) {
            0 -> {
                viewModel.backgroundType().post(1)
            }
            1 -> {
                viewModel.backgroundType().post(2)
            }
        }
    }

    /**
     * Cells after the first toggle their check state, save it and report the selection; the first
     * cell requests camera permission and opens the gallery for one to nine images.
     */
    private fun createImageAdapter(): LiveBackgroundImageAdapter =
        LiveBackgroundImageAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (position != 0) {
                    val data = data
                    // The in-memory flag is flipped first, then notifyItemChanged redraws the
                    // cell, then saveOrUpdate writes the row whose id matches, or saves a new one
                    // if none does.
                    data[position].setCheck(!data[position].isCheck())
                    notifyItemChanged(position)
                    getItem(position)
                        .saveOrUpdate("id = " + getItem(position).getId())
                    // Posts only the last checked image; see postCheckedImage.
                    postCheckedImage()
                } else {
                    // 首项用于打开相册选择
                    activity?.let {
                        // Only CAMERA is requested here; the interceptor is applied to the request
                        // before the callback below is reached.
                        PermissionRequester.with(it)
                            .permission(
                                arrayOf(
                                        "android.permission.CAMERA"
                                )
                            )
                            .interceptor(PermissionInterceptor())
                            .request(
                                object : PermissionCallback {
                                    override fun onGranted(
                                        permissions: List<String>,
                                        allPermissionGranted: Boolean
                                    ) {
                                        // A partial grant ends in the same no-permission toast as
                                        // a denial.
                                        if (allPermissionGranted) {
                                            val pictureSelector =
                                                PictureSelector.create(it)
                                                    .openGallery(
                                                        SelectMimeType.ofImage()
                                                    )
                                                    .setImageEngine(ImageEngine.create())
                                                    .setCompressEngine(CompressEngine())
                                                    .setMaxSelectNum(9)
                                                    .setMinSelectNum(1)
                                                    .isOriginalControl(
                                                        true
                                                    )
                                                    .isOpenClickSound(true)
                                            // The listener keeps the activity, this fragment and
                                            // the image adapter so it can show tips, reach the
                                            // view model and read the adapter size for the new
                                            // rows' rank.
                                            pictureSelector.forResult(
                                                ImagePickResultListener(
                                                    it,
                                                    this@LiveDecorationBackgroundFragment,
                                                    this@apply
                                                )
                                            )
                                        } else {
                                            ToastUtil.show("当前暂无权限")
                                        }
                                    }

                                    override fun onDenied(
                                        permissions: List<String>,
                                        hasForeverDenied: Boolean
                                    ) {
                                        ToastUtil.show("当前暂无权限")
                                    }
                                }
                            )
                    }
                }
            }
        }

    /**
     * Works like the image adapter but for videos: the first cell asks for video, audio and camera
     * permissions and opens the gallery for exactly one video.
     */
    private fun createVideoAdapter(): LiveBackgroundVideoAdapter =
        LiveBackgroundVideoAdapter().also { videoAdapter ->
            videoAdapter.setOnItemClickListener { _, _, position ->
                if (position != 0) {
                    val data = videoAdapter.data
                    data[position].setCheck(!data[position].isCheck())
                    videoAdapter.notifyItemChanged(position)
                    videoAdapter.getItem(position)
                        .saveOrUpdate("id = " + videoAdapter.getItem(position).getId())
                    // Posts every checked video, not only the last one.
                    postCheckedVideos()
                } else {
                    // 首项用于打开相册选择
                    activity?.let {
                        PermissionRequester.with(it)
                            .permission(
                                arrayOf(
                                        "android.permission.READ_MEDIA_VIDEO",
                                        "android.permission.READ_MEDIA_AUDIO",
                                        "android.permission.CAMERA"
                                )
                            )
                            .interceptor(PermissionInterceptor())
                            .request(
                                object : PermissionCallback {
                                    override fun onGranted(
                                        permissions: List<String>,
                                        allPermissionGranted: Boolean
                                    ) {
                                        if (allPermissionGranted) {
                                            // Minimum and maximum are both 1, so a completed pick
                                            // holds a single video.
                                            val pictureSelector =
                                                PictureSelector.create(it)
                                                    .openGallery(
                                                        SelectMimeType.ofVideo()
                                                    )
                                                    .setImageEngine(ImageEngine.create())
                                                    .setCompressEngine(CompressEngine())
                                                    .setMaxSelectNum(1)
                                                    .setMinSelectNum(1)
                                                    .isOriginalControl(
                                                        true
                                                    )
                                                    .isOpenClickSound(true)
                                            pictureSelector.forResult(
                                                VideoPickResultListener(
                                                    it,
                                                    this@LiveDecorationBackgroundFragment,
                                                    videoAdapter
                                                )
                                            )
                                        } else {
                                            ToastUtil.show("当前暂无权限")
                                        }
                                    }

                                    override fun onDenied(
                                        permissions: List<String>,
                                        hasForeverDenied: Boolean
                                    ) {
                                        ToastUtil.show("当前暂无权限")
                                    }
                                }
                            )
                    }
                }
            }
        }

    /**
     * Sends all checked videos in adapter order, which is the order set by dragging; an empty list
     * is sent when nothing is checked.
     */
    private fun postCheckedVideos() {
        viewModel.selectedVideos().post(videoAdapter.data
                .filter { it.isCheck() }
        )
    }

    /**
     * Sends only the last checked image, or null. Example: with cells 2 and 4 checked, cell 4 is
     * posted; with none checked, null is posted.
     */
    private fun postCheckedImage() {
        viewModel.selectedImage().post(
            imageAdapter.data.lastOrNull { it.isCheck() }
        )
    }

    /**
     * Built on first use by createImageAdapter, which also installs the click listener, so both
     * the grid and the observers get an adapter that already handles taps.
     */
    private val imageAdapter: LiveBackgroundImageAdapter by lazy {
        createImageAdapter()
    }
    private val videoAdapter: LiveBackgroundVideoAdapter by lazy {
        createVideoAdapter()
    }
    /**
     * Created and attached to the video grid in initViews; null before that runs.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    companion object {
        /**
         * Same as newInstance.
         */
        fun create(liveResourceBean: LiveResourceBean) = newInstance(liveResourceBean)

        fun newInstance(liveResourceBean: LiveResourceBean): LiveDecorationBackgroundFragment {
            val fragment = LiveDecorationBackgroundFragment()
            fragment.arguments = Bundle().apply {
                // Stores the bean as a JSON string under the key readArguments reads, so the two
                // keys must stay identical.
                putString("LiveResourceBean", JSON.toJSONString(liveResourceBean))
            }
            return fragment
        }
    }

    /**
     * Turns a gallery image pick into uploads and new image rows. Each picked file contributes its
     * compressed path when one exists, otherwise its real path. The paths are uploaded in order,
     * and in the success tip's callback the uploaded paths become rows handed to the view model.
     */
    private class ImagePickResultListener(
        val activity: FragmentActivity,
        val fragment: LiveDecorationBackgroundFragment,
        private val owner: LiveBackgroundImageAdapter
    ) : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            // An empty result shows a toast and uploads nothing.
            if (result.isEmpty()) {
                ToastUtil.show("选择图片失败")
                return
            }
            val paths = ArrayList<String>()
            result.forEach {
                // The compressed file from CompressEngine is preferred; if compressPath is empty
                // the original file is uploaded instead.
                if (TextUtils.isEmpty(it.compressPath)) {
                    paths.add(it.realPath)
                } else {
                    paths.add(it.compressPath)
                }
            }
            if (paths.isEmpty()) {
                return
            }
            try {
                // The first lambda receives the uploaded paths, the second handles failure, and
                // the trailing two-argument lambda does nothing.
                UploadFileManager.get().uploadSequential(
                    paths,
                    { pathList ->
                        fragment.dismissLoading()
                        fragment.showSuccessTip(
                            activity.resources.getString(com.alneza.huitun.R.string.text_toast_upload_success)
                        ) {
                            if (pathList.isNotEmpty()) {
                                // Each uploaded path becomes a row with type 101, the same path as
                                // both resource and thumbnail, and a rank equal to the image
                                // adapter's item count when this runs; an empty pathList adds
                                // nothing.
                                val waitChooseImages = pathList.map { path ->
                                    ResourceRoomBean().apply {
                                        fragment.mLiveResourceBean.let { bean ->
                                            setSoundLiveItemId(bean.getSoundLiveItemId())
                                            setUserId(KvStore.instance().decodeLong("userId"))
                                            setResourcePath(path)
                                            setThumbnailPath(path)
                                            setType(101)
                                            setRank(owner.data.size)
                                        }
                                    }
                                }
                                // The whole batch goes to the view model in one call with type
                                // 101.
                                fragment.viewModel.addResources(
                                    101,
                                    waitChooseImages
                                )
                            }
                        }
                    },
                    {
                        fragment.dismissLoading()
                        fragment.showErrorTip(activity.getString(com.alneza.huitun.R.string.text_toast_upload_fail))
                    }
                ) { _, _ ->

                }
            } catch (e: Exception) {
                // Only exceptions thrown while uploadSequential is being called end up here;
                // failures reported later go through the error lambda above.
                e.printStackTrace()
                fragment.showErrorTip(activity.getString(com.alneza.huitun.R.string.text_toast_upload_fail))
            }
        }

        override fun onCancel() {

        }
    }

    /**
     * Turns a one-video pick into a cover frame plus a video upload. Only the first path is used:
     * a frame near its start is saved as a JPEG in the cache directory, both files are uploaded,
     * and a single type 201 row goes to the view model.
     */
    private class VideoPickResultListener(
        private val activity: FragmentActivity,
        private val fragment: LiveDecorationBackgroundFragment,
        private val owner: LiveBackgroundVideoAdapter
    ) : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            if (result.isEmpty()) {
                ToastUtil.show("选择视频失败")
                return
            }
            val paths = ArrayList<String>()
            result.forEach {
                if (TextUtils.isEmpty(it.compressPath)) {
                    paths.add(it.realPath)
                } else {
                    paths.add(it.compressPath)
                }
            }
            if (paths.isEmpty()) {
                return
            }
            // 获取第一帧图片
            val mmr = MediaMetadataRetriever()
            // setDataSource and the frame grab run outside the try below.
            mmr.setDataSource(paths[0])
            val bitmap: Bitmap? =
                mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            // The retriever is released before the cover is written, since only the Bitmap is
            // needed from here on.
            mmr.release()
            val cachePath = CacheDirUtils.createCacheFilePath(fragment.requireContext())
            val file = File(cachePath)
            try {
                val fileOutputStream = FileOutputStream(file)
                val bufferedInputStream =
                    BufferedOutputStream(
                        fileOutputStream
                    )
                // Written as JPEG at quality 50; with a null bitmap nothing is written and the
                // cover file stays empty.
                bitmap?.compress(
                    Bitmap.CompressFormat.JPEG,
                    50,
                    bufferedInputStream
                )
                // Flushing and closing the buffered stream pushes the bytes into the file before
                // its path is handed to the upload.
                bufferedInputStream.flush()
                bufferedInputStream.close()
                fragment.showLoading("正在上传")
                // The upload is started through the view model's launch, and the loading dialog
                // shown just before is dismissed in both callbacks.
                fragment.viewModel.launch {
                    UploadFileManager.get()
                        .uploadVideo(paths[0], file.absolutePath, { videoUrl, coverImageUrl ->
                            fragment.dismissLoading()
                            fragment.showSuccessTip("上传成功") {
                                // Builds one row with the uploaded video URL as resource path, the
                                // cover URL as thumbnail, type 201 and a rank equal to the video
                                // adapter's current item count, then adds it through addResource.
                                val insertResourceRoomBean =
                                    ResourceRoomBean().apply {
                                        fragment.mLiveResourceBean
                                            .let {
                                                setSoundLiveItemId(it.getSoundLiveItemId())
                                                setUserId(KvStore.instance().decodeLong("userId"))
                                                setResourcePath(videoUrl)
                                                setThumbnailPath(coverImageUrl)
                                                setType(201)
                                                setRank(owner.data.size)
                                            }
                                    }
                                fragment.viewModel.addResource(insertResourceRoomBean)
                            }
                        }, {
                            fragment.dismissLoading()
                            fragment.showErrorTip("上传失败")
                        }) { _, _ ->

                        }
                }
            } catch (e: Exception) {
                // Catches failures from creating or writing the cover file and from starting the
                // upload.
                e.printStackTrace()
                fragment.showErrorTip("上传出错")
            }
        }

        override fun onCancel() {

        }
    }
}

/*
 * One grid serves three tabs. Tab 0 shows publicAdapter, fed by backgroundList; tabs 1 and 2 share
 * customAdapter, fed by the image or video list. tab and pageNo are the shared state. showTab
 * resets to page 1, each observer drops lists meant for another tab, and updateList replaces or
 * appends and then advances pageNo. Upload results reload the custom tabs from page 1.
 */
package app.creation.fragment

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alneza.huitun.R
import com.alneza.huitun.bean.DrawStyleBean
import com.alneza.huitun.ui.creation.viewmodel.CreationDetailViewModel
import com.zt.commonlib.base.BaseViewModelFragment
import creation.adapter.CreationBackgroundAdapter
import creation.adapter.CreationBackgroundCustomAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import dj.FragmentCreationBackgroundBinding
import engine.PictureImageEngine
import java.io.File

/**
 * Background tab of the creation screen: the public backgrounds, or the user's own images or videos
 * with an upload tile first (long press deletes one). The pick goes to the view model's avatarStyle.
 */
class CreationBackgroundFragment : BaseViewModelFragment<CreationDetailViewModel, FragmentCreationBackgroundBinding>() {

    /**
     * 0 is public, 1 images, 2 videos.
     */
    private var tab = 0
    /**
     * The page the next request asks for; updateList advances it after each reply.
     */
    private var pageNo = 1

    private val publicAdapter by lazy {
        CreationBackgroundAdapter().apply {
            // Public items are marked by drawStyleId, custom ones by drawWorkId.
            setOnItemClickListener { _, _, position -> select(getItem(position)) { setSelectedId(it.drawStyleId) } }
            loadMoreModule.setOnLoadMoreListener { requestData(false) }
        }
    }

    private val customAdapter by lazy {
        CreationBackgroundCustomAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (position == 0) {
                    // Position 0 is the upload tile: tab 1 opens the host's image gallery, tab 2
                    // opens pickVideo.
                    if (tab == 1) getHostActivity()?.selectImageGallery(1) else pickVideo()
                }
                else select(getItem(position)) { setSelectedId(it.drawWorkId) }
            }
            setOnItemLongClickListener { _, _, position ->
                if (position > 0) viewModel.removeDrawWork(getItem(position))
                // Returns true only for real items, so a long press on the upload tile is not
                // consumed.
                position > 0
            }
            loadMoreModule.setOnLoadMoreListener { requestData(false) }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_creation_background

    private fun select(bean: DrawStyleBean, mark: (DrawStyleBean) -> Unit) {
        mark(bean)
        viewModel.avatarStyle.value = bean
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.tvTabPublic.setOnClickListener { showTab(0) }
        binding.tvTabImage.setOnClickListener { showTab(1) }
        binding.tvTabVideo.setOnClickListener { showTab(2) }
        showTab(0)
    }

    override fun createObserver(savedInstanceState: Bundle?) {
        // Each observer checks tab, so a list that arrives after a tab switch is dropped.
        viewModel.backgroundList.observe(this) { if (tab == 0) updateList(publicAdapter, it) }
        viewModel.backgroundCustomList.observe(this) { if (tab == 1) updateList(customAdapter, it) }
        viewModel.backgroundVideoList.observe(this) { if (tab == 2) updateList(customAdapter, it) }
        viewModel.imageUploadResult.observe(this) { if (tab == 1) requestData(true) }
        viewModel.videoUploadResult.observe(this) { if (tab == 2) requestData(true) }
        // Any new uploaded background URL reloads whichever custom tab is showing.
        viewModel.backgroundUploadUrl.observe(this) { if (tab != 0) requestData(true) }
    }

    private fun showTab(index: Int) {
        tab = index
        binding.tvTabPublic.isSelected = index == 0
        binding.tvTabImage.isSelected = index == 1
        binding.tvTabVideo.isSelected = index == 2
        // Tabs 1 and 2 reuse customAdapter; the page-1 reply replaces its contents.
        binding.recyclerView.adapter = if (index == 0) publicAdapter else customAdapter
        requestData(true)
    }

    private fun requestData(isRefresh: Boolean) {
        // Load-more calls pass false and keep the page that updateList left.
        if (isRefresh) pageNo = 1
        when (tab) {
            0 -> viewModel.getBackgroundList(pageNo)
            1 -> viewModel.getBackgroundCustomList(pageNo)
            else -> viewModel.getBackgroundVideoList(pageNo)
        }
    }

    private fun updateList(adapter: com.chad.library.adapter.base.BaseQuickAdapter<DrawStyleBean, *>, list: List<DrawStyleBean>) {
        // After a refresh pageNo is 1, so the reply replaces the list and pageNo becomes 2; the
        // next load-more then asks for page 2. An empty later page ends load-more.
        if (pageNo == 1) {
            adapter.setNewData(list.toMutableList())
        } else {
            adapter.addData(list)
            if (list.isEmpty()) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        }
        pageNo++
    }

    /** A video from the gallery, uploaded with its first frame as the cover. */
    private fun pickVideo() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofVideo()).setImageEngine(PictureImageEngine.create())
            .setMaxSelectNum(1).forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Prefers realPath and falls back to path; if nothing was picked, nothing is
                    // uploaded.
                    val video = result.firstOrNull()?.let { it.realPath ?: it.path } ?: return
                    // The timestamp gives each cover its own file in the cache directory.
                    val cover = File(requireContext().cacheDir, "cover_${System.currentTimeMillis()}.jpg")
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(video)
                        // A frame from the video is compressed to JPEG at quality 90 into the
                        // cover file.
                        retriever.frameAtTime?.let { frame -> cover.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
                    } finally {
                        // Releasing in finally frees the retriever even when setDataSource throws.
                        retriever.release()
                    }
                    viewModel.uploadBackgroundVideo(cover.absolutePath, video)
                }

                override fun onCancel() {}
            })
    }

    override fun onLoadError() {
        // A failed load completes load-more on both adapters, whichever tab made the request.
        publicAdapter.loadMoreModule.loadMoreComplete()
        customAdapter.loadMoreModule.loadMoreComplete()
    }

    companion object {
        fun newInstance() = CreationBackgroundFragment()
    }
}

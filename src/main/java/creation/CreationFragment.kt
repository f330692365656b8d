/*
 * Shows the user's creation works in a two-column grid with pull-to-refresh and paged load-more,
 * backed by a view model whose list and delete results come back through LiveData. The adapter's
 * click handlers choose what to offer from each item's workResultStatus: playing the video,
 * showing a failure reason, or a bottom menu to copy the URL, download or delete. The page counter
 * is shared by loadData and handleListResult, so every request must be matched by one result. An
 * EventBus message with code 1056 sets a flag that triggers a refresh the next time the fragment
 * becomes visible.
 */
package creation

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.creation.CreationListAdapter
import com.blankj.utilcode.util.ClipboardUtils
import com.jaeger.library.StatusBarUtil
import com.lxj.xpopup.XPopup
import com.rxjava.rxlife.life
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.dialog.DialogMsgSingleCustom
import com.alneza.huitun.dialog.DialogVideoPlay
import com.alneza.huitun.ui.creation.CreationDetailActivity
import com.alneza.huitun.ui.main.viewmodel.CreationViewModel
import com.zt.commonlib.base.BaseFragment
import dj.FragmentMainCreationBinding
import app.decoration.SpacingBuilder as DividerDecoration
import download.DownloadOutputFactory
import event.EventMessage as Event
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import rxhttp.wrapper.param.RxHttp
import com.zt.commonlib.ext.ConfirmDialog
import toast.ToastUtil
import java.io.File

class CreationFragment: BaseFragment<CreationViewModel, FragmentMainCreationBinding>() {
	companion object {
		fun newInstance() = CreationFragment()
	}
	
	override fun getLayoutId() = R.layout.fragment_main_creation
	
	/**
	 * Built lazily so that createAdapter, which uses fragment members, runs on the first
	 * getAdapter call during initView.
	 */
	private val adapter = lazy { createAdapter() }
	fun getAdapter() = adapter.value
	/**
	 * Set by event 1056 and cleared in onVisible, so a single event causes one refresh.
	 */
	private var needReload = false
	/**
	 * Page to request next: a refresh resets it to 1 and the result makes it 2, so the next
	 * load-more asks for page 2.
	 */
	private var page = 1
	
	override fun observeViewModel(savedInstanceState: Bundle?) {
		viewModel.listLiveData.observe(this) {
			handleListResult(it)
		}
		viewModel.deleteLiveData.observe(this) {
			onDeleteSuccess(it)
		}
	}
	
	override fun isLazyLoadEnabled() = true
	
	override fun initStatusBar() {
		try {
			StatusBarUtil.setTransparentForImageViewInFragment(hostActivity, findViewById(R.id.toolbar))
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	
	override fun onSaveState(outState: Bundle?) {
	
	}
	
	override fun initView(savedInstanceState: Bundle?) {
		setTitle(resources.getString(R.string.text_title_creation))
		toolbar?.also {
			it.setNavigationOnClickListener {
				onBackClick()
			}
		}
		binding.recyclerView.also {
			it.layoutManager = GridLayoutManager(it.context, 2)
			it.adapter = getAdapter()
			it.addItemDecoration(
				DividerDecoration.Builder(it.layoutManager as GridLayoutManager, it.context)
					.setDivider(0)
					.setLeft(it.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_20))
					.setTop(it.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
					.setRight(it.resources.getDimensionPixelSize(com.zt.commonlib.R.dimen.dp_12))
					.build()
			)
			// With no animator, inserts and removals from paging or deletion are applied without
			// item animations.
			it.itemAnimator = null
		}
		// The first item is the entry that opens the creation screen
		getAdapter().setNewData(arrayListOf(ArtisticDetailBean()))
		binding.refreshLayout.setOnRefreshListener {
			onRefresh()
		}
	}
	
	private fun onBackClick() {
		hostActivity?.onBackPressed()
	}
	
	private fun loadData(isRefresh: Boolean) {
		if (isRefresh) {
			page = 1
		}
		viewModel.loadPage(page)
	}
	
	private fun loadMore() {
		loadData(false)
	}
	
	/**
	 * Page 1 replaces the whole list; later pages append, and an empty page ends load-more while a
	 * non-empty one only completes the current load.
	 */
	private fun handleListResult(it: List<ArtisticDetailBean>?) {
		if (page == 1) {
			getAdapter().setNewData(it?.toMutableList())
		} else {
			// A null list on a later page throws here, because of the non-null assertion.
			getAdapter().addData(it!!)
			if (it.isEmpty()) {
				getAdapter().loadMoreModule.loadMoreEnd(false)
			} else {
				getAdapter().loadMoreModule.loadMoreComplete()
			}
		}
		// The counter advances even after an empty page.
		page++
	}
	
	private fun onRefresh() {
		loadData(true)
	}
	
	private fun createAdapter() = CreationListAdapter().apply {
		addChildClickViewIds(R.id.btn_more)
		setOnItemChildClickListener { adapter, view, position ->
			if (view.id == R.id.btn_more) {
				this.getItem(position).also {
					// Statuses 200 and 300 get copy, download and delete; 100, 101, 110, 120, 121
					// and 199 get delete only; any other status opens no menu.
					when (it.workResultStatus) {
						200, 300 -> {
							XPopup.Builder(context)
								.asBottomList(
									"", arrayOf(
										getString(R.string.text_copy_url), getString(R.string.text_download), getString(
											R.string.text_delete
										)
									)
								) { position1, text ->
									if (position1 == 0) {
										ClipboardUtils.copyText(it.workVideoUrl)
									} else if (position1 == 1) {
										downloadVideo(it.workVideoUrl)
									} else if (position1 == 2) {
										lifecycleScope.launch {
											// The confirm dialog suspends until the user answers,
											// and the item is deleted only when it returns true.
											if (ConfirmDialog.show(
													hostActivity!!, getString(R.string.text_toast_delete_sure), getString(
														R.string.text_toast_delete_tip
													), resources.getString(R.string.text_btn_cancel), resources.getString(R.string.text_btn_delete)
												)
											) {
												// The result arrives through deleteLiveData, which
												// calls onDeleteSuccess to remove the row.
												viewModel.deleteItem(it)
											}
										}
									}
								}
								.show()
						}

						100, 101, 110, 120, 121, 199 -> {
							XPopup.Builder(context)
								.asBottomList(
									"",
									arrayOf(getString(R.string.text_btn_delete))
								) { pos, text ->
									if (pos == 0) {
										lifecycleScope.launch {
											if (ConfirmDialog.show(
													hostActivity!!, getString(R.string.text_toast_delete_sure),
													getString(R.string.text_toast_delete_tip),
													resources.getString(R.string.text_btn_cancel),
													resources.getString(R.string.text_btn_delete)
												)
											) {
												viewModel.deleteItem(it)
											}
										}
									}
								}
								.show()
						}
					}
				}
			}
		}
		setOnItemClickListener { adapter, view, position ->
			if (position == 0) {
				// Position 0 always opens the creation screen, whatever item sits there.
				CreationDetailActivity.start(requireContext())
			} else {
				// Statuses 200 and 300 play the video when a URL exists, 199 shows the failure
				// message, and other statuses do nothing.
				when (getItem(position).workResultStatus) {
					200, 300 -> {
						getItem(position).workVideoUrl.also {
							if (it.isNullOrEmpty()) {
								ToastUtil.show(getString(R.string.text_video_no_url))
							} else {
								XPopup.Builder(requireContext()).asCustom(DialogVideoPlay(requireContext(), it)).show()
							}
						}
					}

					// Failed work: show the reason
					199 -> {
						XPopup.Builder(hostActivity)
							.asCustom(hostActivity?.let { DialogMsgSingleCustom(it, getString(R.string.text_cause_failure), getItem(position).workResultMsg.toString(), getString(R.string.text_btn_sure)) })
							.show()
					}
				}
			}
		}
		loadMoreModule.setOnLoadMoreListener {
			loadMore()
		}
	}
	
	private fun onDeleteSuccess(it: ArtisticDetailBean) {
		showToast(getString(R.string.text_toast_delete_success))
		// The row removed is the adapter item that matches the bean sent back by the view model.
		getAdapter().remove(it)
	}
	
	override fun onVisible() {
		super.onVisible()
		if (needReload) {
			needReload = false
			// autoRefresh fires the refresh listener set in initView, which reloads from page 1.
			binding.refreshLayout.autoRefresh()
		}
	}
	
	override fun lazyLoad() {
		super.lazyLoad()
		// The first lazy load also goes through autoRefresh, so it follows the same refresh path.
		binding.refreshLayout.autoRefresh()
	}
	
	override fun useEventBus() = true

	@Subscribe
	fun onEventMsgReceived(msg: Event<String>) {
		when (msg.code) {
			1056 -> {
				needReload = true
			}
		}
	}
	
	override fun dismissLoading() {
		super.dismissLoading()
		// Stops the pull-to-refresh indicator whenever the loading state ends.
		binding.refreshLayout.finishRefresh()
	}
	
	fun downloadVideo(url: String) {
		if (TextUtils.isEmpty(url)) {
			showError(getString(R.string.text_url_error))
			return
		}
		// The last path segment becomes the file name; for example, ".../v/clip.mp4" gives
		// "clip.mp4".
		File(url).name.also { fileName ->
			DownloadOutputFactory(requireContext(), fileName).also { outputFactory ->
				//开始下载
				RxHttp.get(url)
					.setAssemblyEnabled(false)
					.toDownloadObservable(outputFactory)
					.onMainProgress {
						val progress = it.progress
						// Progress is shown out of 100, so 42 gives a message ending in ":42/100".
						showProgress(false, progress, 100, getString(R.string.text_toast_upload_schedule) + ":" + progress + "/100")
					}
					.life(this)
					.subscribe({
						// Both success and failure close the progress dialog before showing their
						// message.
						dismissProgress()
						ToastUtil.show(getString(R.string.text_download_success))
					}, {
						dismissProgress()
						showError(getString(R.string.text_download_fail))
					})
			}
		}
	}
}

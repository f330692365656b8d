/*
 * Lets the user write a new feedback entry: pick one of four type tabs, enter text, optionally
 * attach uploaded images, and submit through FeedBackListViewModel. initView relies on initData
 * having already read the "position" extra, which it uses to preselect a tab and pick the title.
 * Images chosen by camera or gallery arrive in onImageSelected. They are uploaded one after
 * another with a progress dialog, and the returned paths go to imageAdapter, whose list also holds
 * an empty-string entry serving as the add cell. On submit, the tab label, the "#label#"-prefixed
 * content and the comma-joined image paths go to addFeedBack; a success posts event 1057 and
 * closes the screen.
 */
package com.alneza.huitun.ui.feedback

import adapter.FeedBackTypeAdapter
import adapter.FeedBackUploadImageAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.animation.AlphaInAnimation
import app.decoration.SpacingBuilder
import com.blankj.utilcode.util.ScreenUtils
import com.luck.picture.lib.entity.LocalMedia
import com.alneza.huitun.R
import com.alneza.huitun.network.UploadFileManager
import com.alneza.huitun.ui.feedback.viewmodel.FeedBackListViewModel
import com.zt.commonlib.R as CommonLibR
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.dialog.CommDialogTakePhoto
import dj.ActivityFeedbackNewBinding
import event.EventMessage as MessageEvent
import org.greenrobot.eventbus.EventBus
import popup.PopupFactory
import toast.ToastUtil

/**
 * @description 新增
 *
 */
class FeedBackNewActivity : BaseActivity<FeedBackListViewModel, ActivityFeedbackNewBinding>() {

    companion object Launcher {

        /**
         * Caps attached images; also given to the upload adapter and used to work out how many
         * more gallery picks remain.
         */
        const val MAX_IMAGES = 4

        /**
         * 启动页面
         */
        fun start(context: Context, position: Int) {
            context.startActivity(Intent(context, FeedBackNewActivity::class.java).apply {
                // position becomes the preselected tab index; value 3 also switches the page
                // title.
                putExtra("position", position)
            })
        }
    }

    /**
     * position
     */
    private var position = 0

    override fun initData(savedInstanceState: Bundle?) {
        // Without the extra, 0 is used, so the first tab is preselected.
        position = intent.getIntExtra("position", 0)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // After the success dialog's callback runs, event 1057 is posted on EventBus before the
        // activity finishes.
        viewModel.submitResult.observe(this) { msg ->
            showSuccessMsgDialog(resources.getString(R.string.text_feedback_success)) {
                EventBus.getDefault().post(MessageEvent(1057, ""))
                finish()
            }
        }
        mBinding.btnSubmit.setOnClickListener {
            // -1 means no type tab is selected yet.
            if (tabAdapter.selectedIndex() == -1) {
                ToastUtil.show(resources.getString(R.string.text_feedback_please_type))
                return@setOnClickListener
            }
            val typecontent = mBinding.etContent.text.toString().trim()
            if (TextUtils.isEmpty(typecontent)) {
                ToastUtil.show(resources.getString(R.string.text_feedback_please_issus))
                return@setOnClickListener
            } else {
                // Length is checked after trimming, so "  too short " counts 9 characters and is
                // rejected.
                if (typecontent.length < 10) {
                    ToastUtil.show(resources.getString(R.string.text_feedback_please_content))
                    return@setOnClickListener

                }
            }
            try {
                // The selected label is sent both as the type and as a "#label#" prefix on the
                // untrimmed text: label "Suggestion" with text "Crash on start" sends
                // "#Suggestion#Crash on start". Any exception here shows a toast.
                val str = tabAdapter.data[tabAdapter.selectedIndex()]
                viewModel.addFeedBack(
                    tabAdapter.data[tabAdapter.selectedIndex()],
                    "#$str#${mBinding.etContent.text}",
                    getImagePaths()
                )
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.show(resources.getString(R.string.text_feedback_please_correct_type))
                return@setOnClickListener
            }
        }
        /*--监听--*/
        mBinding.etContent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter is recomputed from the whole field on every change, e.g. 37
                // characters show "37/200".
                mBinding.tvCount.setText(mBinding.etContent.text.toString().length.toString() + "/200")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Position 3, the fourth tab, gets the write-off title.
        if (position == 3) {
            setTitle(resources.getString(R.string.text_title_feedback_write_off))
        } else {
            setTitle(resources.getString(R.string.text_title_feedback_new))
        }
        mBinding.rvType.apply {
            layoutManager = GridLayoutManager(mContext, 4)
            addItemDecoration(
                SpacingBuilder.Builder(this.layoutManager as GridLayoutManager, this.context)
                    .spanEdgeSpacing(resources.getDimensionPixelSize(CommonLibR.dimen.dp_14))
                    .lineGapSpacing(resources.getDimensionPixelSize(CommonLibR.dimen.dp_14))
                    .spanGapSpacing(resources.getDimensionPixelSize(CommonLibR.dimen.dp_14)).build()
            )
            // Selection is set before the adapter is attached, so the first bind already shows it.
            tabAdapter.selectIndex(position)
            adapter = tabAdapter
        }
        mBinding.rvImages.apply {
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = imageAdapter
            addItemDecoration(
                SpacingBuilder.Builder(this.layoutManager as GridLayoutManager, this.context)
                    .lineGapSpacing(resources.getDimensionPixelSize(CommonLibR.dimen.dp_20))
                    .build()
            )
        }
    }


    override fun layoutId(): Int = R.layout.activity_feedback_new

    override fun onImageSelected(paths: List<String>, list: List<LocalMedia>) {
        super.onImageSelected(paths, list)
        // The dialog starts at 0 of list.size uploads.
        showProgressDialog(true, 0, list.size, "${resources.getString(R.string.text_toast_upload_schedule)}:${0}")
        // uploadSequential takes three callbacks in order: all uploads done, failure, and per-item
        // progress.
        UploadFileManager.get().uploadSequential(paths, { list ->
            dismissProgressDialog()
            showSuccessMsgDialog(resources.getString(R.string.text_toast_upload_success))
            imageAdapter.addImages(list)
            getImagePaths()
        }, { apiResponse ->
            dismissProgressDialog()
            showErrorMsgDialog(resources.getString(R.string.text_toast_upload_error))
        }, { success, total ->
            val successInt = Integer.valueOf(success.toString())
            val totalInt = Integer.valueOf(total.toString())
            showProgressDialog(
                false, successInt, totalInt,
                "${resources.getString(R.string.text_toast_upload_schedule)}:${success}/${total}"
            )
        })
    }

    /**
     * 获取图片
     */
    fun getImagePaths(): String {
        // Joins every entry with commas: data ["a","b",""] builds "a,b," and trimEnd leaves "a,b".
        // A list holding only the add cell yields "".
        return if (imageAdapter.data.isNullOrEmpty()) {
            ""
        } else {
            val sb = StringBuilder()
            for (i in 0 until imageAdapter.data.size) {
                if (i < imageAdapter.data.size - 1) {
                    sb.append("${imageAdapter.data[i]},")
                } else {
                    sb.append("${imageAdapter.data[i]}")
                }
            }
            sb.toString().trimEnd(',') // the add cell ("") leaves no trailing comma
        }
    }

    /**
     * 图片适配器
     */
    val imageAdapter by lazy {
        // Items are sized from the screen width minus twice dp_20, with MAX_IMAGES given for both
        // count arguments. The path callback just recomputes the joined string.
        FeedBackUploadImageAdapter(
            ScreenUtils.getAppScreenWidth() - getDimensionById(CommonLibR.dimen.dp_20) * 2, MAX_IMAGES, MAX_IMAGES
        ) { path: String ->
            getImagePaths()
        }.apply {
            adapterAnimation = AlphaInAnimation()
            setOnItemClickListener { _, _, position ->
                if (TextUtils.isEmpty(data[position])) {
                    // data.size - 1 excludes the add cell: two images plus the add cell leave 4 -
                    // (3 - 1) = 2 more picks.
                    val maxSelectNum = MAX_IMAGES - (data.size - 1)
                    if (maxSelectNum < 1) {
                        ToastUtil.show(resources.getString(R.string.text_toast_select_max))
                    } else {
                        PopupFactory.Builder(mContext)
                            .asCustom(CommDialogTakePhoto(mContext, { selectImageCamera() }, {
                                // The remaining count is recomputed when the gallery option is
                                // chosen, not taken from the earlier value.
                                selectImageGallery(MAX_IMAGES - (data.size - 1))
                            }))
                            .show()
                    }
                }
            }
            // Starts the list with a single "" entry, which is the add cell.
            setNewInstance(mutableListOf(""))
        }
    }

    /**
     * 切换标签适配器
     */
    val tabAdapter by lazy {
        FeedBackTypeAdapter().apply {
            // Label order fixes the indices: 0 dysfunction, 1 suggestion, 2 complaint, 3
            // write-off. This matches the position extra.
            setList(
                listOf(
                    resources.getString(R.string.text_feedback_tab_dysfunction),
                    resources.getString(R.string.text_feedback_tab_suggestion),
                    resources.getString(R.string.text_feedback_tab_complaint),
                    resources.getString(R.string.text_feedback_tab_write_off)
                )
            )
            // A tab tap only moves the selection; submit reads it later through selectedIndex.
            setOnItemClickListener { _, _, position ->
                selectIndex(position)
            }
        }
    }
}

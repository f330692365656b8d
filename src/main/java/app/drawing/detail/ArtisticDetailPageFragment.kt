/*
 * Shows the detail page for one AI artwork inside a host activity, built from a bean that
 * newInstance stores as JSON in the fragment arguments and that the class reads back lazily. In
 * onStart the view model fetches the work by drawWorkId and fills detailInfoView. Each value that
 * reaches detailLiveData, whether from the view model, updateArtDetail or an ART_EDIT event,
 * passes through applyArtDetail, which redraws the image, texts and action buttons. The resolution
 * and size labels come first from a LitePal row, then from the bean's fields, and last from
 * measuring the bitmap that Glide decodes. The download and regenerate buttons read
 * detailLiveData, so they rely on a detail having arrived.
 */
package app.drawing.detail

import com.lxj.xpopup.interfaces.SimpleCallback
import com.maning.mndialoglibrary.MProgressDialog
import com.lxj.xpopup.XPopup
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import event.EventMessage
import event.EventType
import event.LocationFromType
import com.zt.commonlib.network.ApiResponse
import com.zt.commonlib.network.OnError
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BasePopupView
import com.alneza.huitun.R
import com.alneza.huitun.bean.ArtisticDetailAdditionalBean
import com.alneza.huitun.bean.ArtisticDetailBean
import com.alneza.huitun.bean.DrawWorkResult
import com.alneza.huitun.bean.ImageBusinessInfo
import com.alneza.huitun.bean.UserInfo
import com.alneza.huitun.dialog.DialogAiDrawLoading
import com.alneza.huitun.dialog.DialogDownloadChose
import com.alneza.huitun.dialog.DialogPhotoView
import com.alneza.huitun.network.api.DrawStyleApi
import com.alneza.huitun.ui.drawing.AiDrawCreateSuccessActivity
import com.alneza.huitun.ui.drawing.viewmodel.AiDrawDetailViewModel
import com.zt.commonlib.base.BaseFragment
import com.zt.commonlib.base.BaseViewModel
import dj.FragmentAiDrawDetailPageBinding
import image.BitmapUtils
import storage.CacheDirUtils
import com.zt.commonlib.ext.KvStore
import rx.bindLife
import org.greenrobot.eventbus.Subscribe
import org.litepal.LitePal
import toast.ToastUtil
import action.ListAction
import analytics.UmengLog
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ArtisticDetailPageFragment : BaseFragment<AiDrawDetailViewModel, FragmentAiDrawDetailPageBinding>() {
    /**
     * Falls back to -1 when there are no arguments or the "position" key is absent.
     */
    val position by lazy {
        arguments?.getInt("position", -1) ?: -1
    }

    /**
     * Parses the JSON that newInstance wrote; if fastjson throws, an empty ArtisticDetailBean
     * takes its place, so the page still opens with default fields.
     */
    val artDetail: ArtisticDetailBean by lazy {
        try {
            JSON.parseObject(
                arguments?.getString("artDetail"),
                object : TypeReference<ArtisticDetailBean>() {})
        } catch (e: Exception) {
            e.printStackTrace()
            ArtisticDetailBean()
        }
    }
    /**
     * The cast has no safe call, so the arguments must carry this key, as newInstance sets it; a
     * null here throws on first access.
     */
    private val locationFromType by lazy {
        arguments?.getSerializable("locationFromType") as LocationFromType
    }

    /**
     * Works only as a marker that initView has run; loadDetailThen and updateArtDetail check it
     * before they touch mViewModel.
     */
    var initedViewModel: BaseViewModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_ai_draw_detail_page

    override fun initView(savedInstanceState: Bundle?) {
        initedViewModel = mViewModel
    }

    override fun lazyLoadData(): Boolean = true
    override fun sharesHostViewModel() = false

    override fun initData(bundle: Bundle?) {
        showImageSize(artDetail)
        binding.detailInfoView.setLayoutMode(locationFromType)
    }

    /**
     * 展示图片尺寸和大小
     */
    private fun showImageSize(artDetail: ArtisticDetailBean) {
        // Looks up cached dimensions by drawWorkId; if several rows match, only the first one is
        // used.
        val infoList =
            LitePal.where("drawWorkId = ?", "${artDetail.drawWorkId}")
                .find(ImageBusinessInfo::class.java)
        if (infoList.isNotEmpty()) {
            binding.tvImageResolution.text = "${infoList.first().itemWidth} x ${infoList.first().itemHeight}"
            // This path shows imageSize with toString, unlike the bean path, which formats the
            // value with CacheDirUtils.formatFileSize.
            binding.tvImageSize.text = infoList.first().imageSize.toString()
        } else {
            // Glide is used when any one field is missing. For example, width 1024, height 0 and
            // size 2048 takes the Glide path: the resolution comes from the bitmap and the size
            // label stays as it was.
            if (artDetail.itemWidth == 0 || artDetail.itemHeight == 0 || artDetail.itemSize <= 0L) {
                Glide.with(this)
                    .asBitmap()
                    .load(artDetail.workImage)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Each label is replaced only for the field that is missing, so valid
                            // bean values are never overwritten by the measured ones.
                            if (artDetail.itemWidth == 0 || artDetail.itemHeight == 0) {
                                binding.tvImageResolution.text = "${resource.width} x ${resource.height}"
                            }
                            if (artDetail.itemSize <= 0L) {
                                // The byte count here comes from the decoded Bitmap through
                                // BitmapUtils.getByteSize, not from the bean.
                                val byteCount = BitmapUtils.getBitmapSize(resource)
                                binding.tvImageSize.text = CacheDirUtils.formatFileSize(byteCount).toString()
                            }

                        }
                    })
            } else {
                binding.tvImageResolution.text = "${artDetail.itemWidth} x ${artDetail.itemHeight}"
                binding.tvImageSize.text = CacheDirUtils.formatFileSize(artDetail.itemSize.toLong()).toString()
            }
        }


    }


    override fun initListener(bundle: Bundle?) {
        // Both observers are bound to the fragment's lifecycle, so each new value re-renders the
        // page only while the fragment is active.
        mViewModel.detailLiveData.observe(this) {
            applyArtDetail(bean = it)
        }

        // applyAdditionalDetail has an empty body, so values posted to additionalLiveData change
        // nothing on this page.
        mViewModel.additionalLiveData.observe(this) {
            applyAdditionalDetail(bean = it)
        }

        binding.btnDownload.setOnClickListener {
            onDownloadClick(it)
        }
        binding.btnRegenerate.setOnClickListener {
            onRegenerateClick(it)
        }

    }

    override fun loadData() {

    }

    /**
     * Gives a caller the detail bean in one of three ways: with needRefresh, a fresh fetch by
     * drawWorkId; otherwise the latest LiveData value; and if there is none yet, the bean from the
     * arguments.
     */
    fun loadDetailThen(
        needRefresh: Boolean,
        callBack: (bean: ArtisticDetailBean) -> Unit
    ) {
        // initedViewModel is assigned only in initView. Before that, nothing happens and callBack
        // is never invoked.
        if (initedViewModel != null) {
            if (needRefresh) {
                mViewModel.getSingleDrawWorkOrRefresh(artDetail.drawWorkId.toLong()) {
                    callBack.invoke(it)
                }
            } else {
                if (mViewModel.detailLiveData.value != null) {
                    callBack.invoke(mViewModel.detailLiveData.value!!)
                } else {
                    callBack.invoke(artDetail)
                }
            }
        }
    }

    /**
     * Runs each time the fragment starts, so the detail is fetched again on every return to this
     * page. The lambda's artDetail parameter shadows the property.
     */
    override fun onStart() {
        super.onStart()

        mViewModel.getSingleDrawWork(
            artDetail.drawWorkId.toLong(),
            false
        ) { artDetail, artAdditionalDetail ->
            bindDetailBeans(artDetail, artAdditionalDetail)
        }

    }

    private fun bindDetailBeans(
        artDetail: ArtisticDetailBean,
        artAdditionalDetail: ArtisticDetailAdditionalBean
    ) {
        binding.detailInfoView.setArtisticDetailBean(artDetail, artAdditionalDetail)
    }

    /**
     * Setting the value triggers the detailLiveData observer, which renders the bean through
     * applyArtDetail. LiveData.setValue must be called on the main thread.
     */
    fun updateArtDetail(artDetail: ArtisticDetailBean) {
        if (initedViewModel != null) {
            mViewModel.detailLiveData.value = artDetail
        }
    }

    /**
     * 下载点击事件
     */
    private fun onDownloadClick(view: View) {

        // Nothing happens unless the fragment has a host activity and a stored user_info string.
        // The dialog also needs a detail value to exist already, because of the !! below.
        getHostActivity()?.also {
            val userInfo = KvStore.getString("user_info")
            if (!TextUtils.isEmpty(userInfo)) {
                val parseObject: UserInfo =
                    JSON.parseObject(userInfo, object : TypeReference<UserInfo>() {})
                XPopup.Builder(it).asCustom(
                    DialogDownloadChose(
                        it,
                        mViewModel.detailLiveData.value!!,
                        parseObject.userUnionId.toLong()
                    ) {
                        // Passes the argument bean, not the live value, so the LitePal lookup in
                        // showImageSize runs again and shows any row saved since the first call.
                        reloadDetail(artDetail)   //重新加载数据
                    }
                ).show()
            }
        }

    }

    private fun applyAdditionalDetail(bean: ArtisticDetailAdditionalBean) {
    }

    /**
     * Draws the page from the bean. The image opens full screen on tap, but the click listener is
     * set only after Glide has delivered the bitmap, so a failed load leaves the image without a
     * click action.
     */
    private fun applyArtDetail(bean: ArtisticDetailBean) {

        Glide.with(this).asBitmap().load(bean.workImage)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding.ivWork.setImageBitmap(resource)
                    binding.ivWork.setOnClickListener {
                        XPopup.Builder(getHostActivity()).asCustom(
                            DialogPhotoView(getHostActivity()!!, resource)
                        ).show()
                    }
                }

            })


        // TextUtils.isEmpty treats null and "" alike, so a missing title or message hides its view
        // instead of showing empty text.
        if (TextUtils.isEmpty(bean.workTitle)) {

            binding.tvWorkTitle.setVisibility(View.GONE)

        } else {
            binding.tvWorkTitle.setVisibility(View.VISIBLE)
            binding.tvWorkTitle.text = bean.workTitle

        }
        if (TextUtils.isEmpty(bean.workMsg)) {
            binding.tvWorkMsg.setVisibility(View.GONE)
        } else {
            binding.tvWorkMsg.setVisibility(View.VISIBLE)
            binding.tvWorkMsg.text = bean.workMsg
        }
        //下面部分
        binding.tvWorkName.text = bean.workTitle
        binding.tvCreateTime.text = bean.createTime
        binding.tvWorkId.text = "${bean.drawWorkId}"
        // The nickname comes from the stored user record, not from the bean; without that record,
        // tvNickName keeps its previous text.
        val userInfo: String? = KvStore.getString("user_info")
        if (!TextUtils.isEmpty(userInfo)) {
            val parseObject: UserInfo =
                JSON.parseObject(userInfo, object : TypeReference<UserInfo>() {})
            binding.tvNickName.text = parseObject.nickName
        }
        // Only work types 10, 30 and 31 show the regenerate button; for example, type 20 hides it.
        // Both branches keep layoutActions visible.
        when (bean.workType) {
            10, 30, 31 -> {
                binding.layoutActions.visibility = View.VISIBLE
                binding.btnRegenerate.visibility = View.VISIBLE
            }

            else -> {
                binding.btnRegenerate.visibility = View.GONE
                binding.layoutActions.visibility = View.VISIBLE
            }
        }


    }

    /**
     * Replaces the displayed detail only when an ART_EDIT / EDIT_ART_UPDATE message carries the
     * same drawWorkId as this page's argument bean, so other pages ignore edits to other works.
     */
    @Subscribe
    fun onEventMsgReceived(eventMessage: EventMessage<ArtisticDetailBean>) {
        if (eventMessage.type == EventType.ART_EDIT) {
            when (eventMessage.action) {
                ListAction.EDIT_ART_UPDATE -> {

                    if (artDetail.drawWorkId == eventMessage.data.drawWorkId) {

                        mViewModel.detailLiveData.value = eventMessage.data
                    }

                }
                else -> {}
            }
        }
    }


    /*
 * 重新生成图片
 */
    private fun onRegenerateClick(view: View) {
        // Does nothing if no detail has reached detailLiveData yet or the fragment has no host
        // activity.
        val detailBean = mViewModel.detailLiveData.value
        detailBean?.also {
            getHostActivity()?.also { activity ->
                val workId: Long = it.drawWorkId.toLong()
                // This call is paired with MProgressDialog.dismissProgress() on both the success
                // path and the error path.
                MProgressDialog.showProgress(activity)
                // Requests a new generation from the current work's id; the drawWorkId in the
                // result, not the old id, is what the loading dialog receives.
                DrawStyleApi.createAIDrawWorkAgainOb(workId).bindLife(activity).subscribe(
                    { bean: DrawWorkResult ->
                        MProgressDialog.dismissProgress()
                        val drawWorkId = bean.drawWorkId.toLong()
                        // The loading popup cannot be closed with back or an outside touch, is
                        // destroyed when dismissed and follows the activity's lifecycle; each
                        // dismissal logs an analytics event.
                        XPopup.Builder(activity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .isDestroyOnDismiss(true)
                            .hasShadowBg(true)
                            .customHostLifecycle(activity.lifecycle)
                            .setPopupCallback(object : SimpleCallback() {
                                override fun onDismiss(popupView: BasePopupView?) {
                                    super.onDismiss(popupView)
                                    UmengLog.onEvent("getCreateDrawWorkDetail_Home_Poll")
                                }
                            }).asCustom(
                                DialogAiDrawLoading(
                                    activity, drawWorkId,
                                    {
                                        //创作成功
                                        showToast(
                                            resources.getString(R.string.text_toast_creative_success)
                                        )
                                        // it is the finished new work that the loading dialog
                                        // hands back, so the success screen shows that work.
                                        AiDrawCreateSuccessActivity.start(
                                            getHostActivity()!!,
                                            EventType.AI_TEXT,
                                            it.drawWorkId.toLong()
                                        )
                                    },
                                    {
                                        //创作失败
                                        ToastUtils.showShort(activity.getString(R.string.text_toast_create_fail))

                                    }
                                )
                            ).show()
                    },
                    object :
                        OnError {
                        // The failure path shows its own toast, closes the progress dialog and
                        // then lets the ApiResponse show its own error.
                        override fun onError(error: ApiResponse) {
                            ToastUtil.show("生成失败")
                            MProgressDialog.dismissProgress()
                            error.showError()
                        }
                    })

            }
        }
    }

    /**
     * Refreshes only the resolution and size labels, not the rest of the page.
     */
    private fun reloadDetail(artDetail: ArtisticDetailBean) {
        //重新刷新数据
        showImageSize(artDetail)
    }


    companion object {
        /**
         * The bean travels as a JSON string and the source type as a Serializable; artDetail and
         * locationFromType read them back under the same keys.
         */
        fun newInstance(
            artDetail: ArtisticDetailBean,
            position: Int,
            locationFromType: LocationFromType
        ): ArtisticDetailPageFragment {
            val fragment = ArtisticDetailPageFragment()
            val bundle = Bundle()
            bundle.putString("artDetail", JSON.toJSONString(artDetail))
            bundle.putSerializable("locationFromType", locationFromType)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows one AI drawing draft on a detail page, built from a bean passed as JSON in the fragment
 * arguments. On start it loads the work through AiDrawDetailViewModel; its LiveData then drives
 * the image, texts, nickname and the extra detail view. The download, complement and draw-again
 * buttons lead to a download dialog, a view-model call, or a regenerate request followed by a
 * polling loading dialog. The nested classes are the callbacks and Glide targets for these flows,
 * and each one holds a reference back to the fragment. EventBus is used in both directions, to
 * receive edits and to post save events.
 */
package app.drawing.detail

import com.maning.mndialoglibrary.MProgressDialog
import action.ListAction
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.interfaces.SimpleCallback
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
import com.alneza.huitun.network.api.UserApi
import com.alneza.huitun.ui.drawing.AiDrawCreateSuccessActivity
import com.alneza.huitun.ui.drawing.viewmodel.AiDrawDetailViewModel
import com.zt.commonlib.base.BaseFragment
import com.zt.commonlib.base.BaseViewModel
import dj.FragmentAiDrawDraftDetailPageBinding
import event.EventMessage
import event.EventType
import event.LocationFromType
import app.util.TaskRunner
import image.BitmapUtils
import com.zt.commonlib.network.ApiResponse
import com.zt.commonlib.network.OnError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.litepal.LitePal
import poll.PollManager
import com.bumptech.glide.request.target.CustomTarget
import rx.bindLife
import com.bumptech.glide.request.transition.Transition
import com.zt.commonlib.ext.KvStore
import storage.CacheDirUtils
import com.lxj.xpopup.XPopup
import io.reactivex.rxjava3.functions.Consumer

class ArtisticDraftDetailPageFragment : BaseFragment<AiDrawDetailViewModel, FragmentAiDrawDraftDetailPageBinding>() {

  /**
   * A named TypeReference subclass, so fastjson can recover ArtisticDetailBean as the generic type
   * when parseArtDetail reads the arguments.
   */
  class ArtisticDetailBeanType : TypeReference<ArtisticDetailBean>()

  companion object {

    /**
     * Stores the bean as a JSON string under "artDetail" and the index under "position".
     * parseArtDetail and readPosition read these same keys back.
     */
    fun newInstance(artisticDetailBean: ArtisticDetailBean, position: Int): ArtisticDraftDetailPageFragment {
      val bundle = Bundle()
      val fragment = ArtisticDraftDetailPageFragment()
      val artisticDetailStr = JSON.toJSONString(artisticDetailBean)
      bundle.putString("artDetail", artisticDetailStr)
      bundle.putInt("position", position)
      fragment.arguments = bundle
      return fragment
    }
  }

  /**
   * Stays null until initData runs. requestArtDetail uses it as a guard, so calls made before that
   * return without invoking the callback.
   */
  @JvmField
  var initedViewModel: BaseViewModel? = null

  /**
   * Parsed on first access from the arguments. It is the fixed bean for this page, while
   * detailLiveData holds the latest loaded or edited copy.
   */
  val artDetail: ArtisticDetailBean by lazy { parseArtDetail()!! }

  /**
   * Falls back to -1 when the argument is missing.
   */
  private val position: Int by lazy { readPosition() }

  override fun initData(savedInstanceState: Bundle?) {
    initedViewModel = viewModel
  }

  override fun isRegisterEventBus(): Boolean = true

  /**
   * Regenerates from the current LiveData value rather than the argument bean, and does nothing
   * until that value is loaded. The progress dialog shown here is dismissed by both
   * DrawWorkAgainConsumer and DrawWorkErrorHandler.
   */
  private fun onRegenerateClick(v: View) {
    val artBean = viewModel.detailLiveData.value
    if (artBean != null) {
      val activity = getBaseActivity() ?: return
      val drawWorkId = artBean.drawWorkId.toLong()
      MProgressDialog.showProgress(activity)
      DrawStyleApi.createAIDrawWorkAgainOb(drawWorkId)
          .bindLife(activity)
          .subscribe(DrawWorkAgainConsumer(activity, artBean, this), DrawWorkErrorHandler(artBean, this))
    }
  }

  private fun onComplementClick(v: View) {
    viewModel.complementDrawWork(artDetail.drawWorkId.toLong())
  }

  private fun onAdditionalLoaded(bean: ArtisticDetailAdditionalBean) {}

  /**
   * Every change to detailLiveData, including one pushed by onEventMsgReceived, rebuilds the image
   * and text fields through showArtDetail.
   */
  private fun onDetailChanged(bean: ArtisticDetailBean?) {
    showArtDetail(bean!!)
  }

  /**
   * Reached from getIdLiveData. The library save event is handed to showToast as its callback.
   */
  private fun onSaveToLibrary(id: Long) {
    val msg = resources.getString(R.string.text_artistic_save_works_to_library_success)
    showToast(msg) { postSaveDrawList(id) }
  }

  private fun postSaveDrawList(id: Long) {
    EventBus.getDefault().post(
        EventMessage(
            EventType.DRAW_IMAGE, LocationFromType.IMAGE_AI_AUDIO, ListAction.SAVE_DRAW_LIST, id
        )
    )
  }

  @Subscribe
  fun onEventMsgReceived(msg: EventMessage<ArtisticDetailBean>) {
    if (msg.type == EventType.ART_EDIT) {
      // Only an update for this page's own drawWorkId is applied. Because it is written into
      // detailLiveData, the observer redraws the page with the edited data.
      if (msg.action == ListAction.EDIT_ART_UPDATE && artDetail.drawWorkId == msg.data.drawWorkId) {
        viewModel.detailLiveData.value = msg.data
      }
    }
  }

  private fun onAdditionalChanged(it: ArtisticDetailAdditionalBean?) {
    onAdditionalLoaded(it!!)
  }

  /**
   * Without a stored "user_info" entry the download dialog is not shown at all.
   * RefreshInfoCallback lets the dialog run loadImageInfo again afterwards.
   */
  private fun onDownloadClick(v: View) {
    val activity = getBaseActivity() ?: return
    val userStr = KvStore.getString("user_info")
    if (TextUtils.isEmpty(userStr))
      return
    val userInfoType = object : TypeReference<UserInfo>() {}
    val userInfo = JSON.parseObject<UserInfo>(userStr, userInfoType)!!
    val artDetailBean = viewModel.detailLiveData.value!!
    val userId = userInfo.userUnionId.toLong()
    XPopup.Builder(activity)
        .asCustom(DialogDownloadChose(activity, artDetailBean, userId, RefreshInfoCallback(this)))
        .show()
  }

  private fun loadImageInfo(bean: ArtisticDetailBean) {
    // A stored ImageBusinessInfo record for this drawWorkId wins over the bean's own fields. Its
    // imageSize is shown as stored, without CacheDirUtils.formatFileSize.
    val imageBusinessList: List<ImageBusinessInfo> =
        LitePal.where("drawWorkId = ?", bean.drawWorkId.toString()).find(ImageBusinessInfo::class.java)
    // Only the first matching record is used if several share the drawWorkId.
    if (imageBusinessList != null && imageBusinessList.isNotEmpty()) {
      val businessInfo = imageBusinessList.first()
      binding.tvResolution.text = "${businessInfo.itemWidth} x ${businessInfo.itemHeight}"
      binding.tvImageSize.text = "${businessInfo.imageSize}"
      return
    }
    // Example: a width of 1024, a height of 768 and an itemSize of 204800 show "1024 x 768" and
    // the formatted size. A zero in any of the three falls through to decoding the image.
    if (bean.itemWidth != 0 && bean.itemHeight != 0 && bean.itemSize > 0L) {
      binding.tvResolution.text = "${bean.itemWidth} x ${bean.itemHeight}"
      binding.tvImageSize.text = "${CacheDirUtils.formatFileSize(bean.itemSize)}"
    } else {
      // Decodes the full image so ImageSizeTarget can fill in whichever of resolution or size the
      // bean lacks.
      Glide.with(this)
          .asBitmap()
          .load(bean.workImage)
          .into(ImageSizeTarget(bean, this))
    }
  }

  private fun bindArtDetail(
    artBean: ArtisticDetailBean, additionalBean: ArtisticDetailAdditionalBean
  ) {
    binding.artDetailView.setArtisticDetailBean(artBean, additionalBean)
  }

  /**
   * The bitmap from Glide is also what DialogPhotoView shows when the image is tapped, so the
   * image is not loaded a second time.
   */
  private fun showArtDetail(bean: ArtisticDetailBean) {
    Glide.with(this)
        .asBitmap()
        .load(bean.workImage)
        .into(object : CustomTarget<Bitmap>() {
          override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            binding.ivWorkImage.setImageBitmap(resource)
            binding.ivWorkImage.setOnClickListener { _ ->
              XPopup.Builder(getBaseActivity()).asCustom(DialogPhotoView(getBaseActivity()!!, resource)).show()
            }
          }

          override fun onLoadCleared(placeholder: Drawable?) {
          }
        })
    // An empty title or message hides its view, so a stale value from an earlier bean does not
    // stay visible.
    if (TextUtils.isEmpty(bean.workTitle)) {
      binding.tvWorkTitle.visibility = View.GONE
    } else {
      binding.tvWorkTitle.visibility = View.VISIBLE
      binding.tvWorkTitle.text = bean.workTitle
    }
    if (TextUtils.isEmpty(bean.workMsg)) {
      binding.tvWorkMsg.visibility = View.GONE
    } else {
      binding.tvWorkMsg.visibility = View.VISIBLE
      binding.tvWorkMsg.text = bean.workMsg
    }

    // tvWorkName always receives the title, even when tvWorkTitle has been hidden.
    binding.tvWorkName.text = bean.workTitle
    binding.tvCreateTime.text = bean.createTime
    val activity = getBaseActivity() ?: return
    //有本地用户信息则直接显示昵称，否则从网络获取
    val localUserStr = KvStore.getString("user_info")
    // When a cached profile exists, the nickname is parsed from it through TaskRunner and the
    // network is skipped. Otherwise UserInfoConsumer fetches the profile and caches it, so later
    // calls take this branch.
    if (!TextUtils.isEmpty(localUserStr)) {
      TaskRunner.run(NickNameCallback(localUserStr!!, this))
      return
    }
    UserApi.userInfoOb()
        .bindLife(activity)
        .subscribe(UserInfoConsumer(this), object : OnError {
          override fun onError(error: ApiResponse) {
            error.showError()
          }
        })
  }

  /**
   * Runs on every start, so returning to the page fetches the work again and rebinds artDetailView
   * with the main and additional beans.
   */
  override fun onStart() {
    super.onStart()
    viewModel.getSingleDrawWork(artDetail.drawWorkId.toLong(), false) { artBean, addBean ->
      bindArtDetail(artBean, addBean)
    }
  }

  /**
   * forceLoad asks the view model to fetch or refresh. Otherwise the callback receives the
   * LiveData value at once, or the argument bean when nothing has loaded yet.
   */
  fun requestArtDetail(forceLoad: Boolean, callBack: (ArtisticDetailBean) -> Unit) {
    if (initedViewModel == null) return
    if (forceLoad) {
      viewModel.getSingleDrawWorkOrRefresh(artDetail.drawWorkId.toLong()) {
        invokeCallback(callBack, it)
      }
    } else {
      val currentDetail = viewModel.detailLiveData.value
      if (currentDetail != null) {
        callBack(currentDetail)
      } else
        callBack(artDetail)
    }
  }

  private fun invokeCallback(
    callBack: (ArtisticDetailBean) -> Unit, bean: ArtisticDetailBean
  ) {
    callBack(bean)
  }

  /**
   * Any exception while parsing yields an empty ArtisticDetailBean instead of propagating.
   */
  private fun parseArtDetail(): ArtisticDetailBean? {
    return try {
      val bundle = arguments
      val detailJsonStr = bundle?.getString("artDetail")
      JSON.parseObject(detailJsonStr, ArtisticDetailBeanType())
    } catch (ex: Exception) {
      ex.printStackTrace()
      ArtisticDetailBean()
    }
  }

  private fun readPosition(): Int {
    val arg = arguments
    return arg?.getInt("position", -1) ?: -1
  }

  override fun getLayoutId(): Int = R.layout.fragment_ai_draw_draft_detail_page

  /**
   * All observers are bound to this fragment as lifecycle owner. The id observer skips null
   * values, so only a real id triggers the toast and event.
   */
  override fun onViewCreated(savedInstanceState: Bundle?) {
    viewModel.detailLiveData.observe(this) { onDetailChanged(it) }
    viewModel.getIdLiveData().observe(this) { if (it != null) onSaveToLibrary(it) }
    viewModel.additionalLiveData.observe(this) { onAdditionalChanged(it) }
    binding.btnDownload.setOnClickListener { onDownloadClick(it) }
    binding.btnComplement.setOnClickListener { onComplementClick(it) }
    binding.btnDrawAgain.setOnClickListener { onRegenerateClick(it) }
  }

  override fun loadData() {
  }

  /**
   * Fills in resolution and size from the argument bean before any network data arrives, and sets
   * the layout mode of artDetailView to the draft list.
   */
  override fun initView(beforeCreateViewSavedInstanceState: Bundle?) {
    loadImageInfo(artDetail)
    binding.artDetailView.setLayoutMode(LocationFromType.IMAGE_DRAFT_LIST)
  }

  /**
   * Loads only the fields the bean lacks, using the decoded bitmap.
   */
  class ImageSizeTarget(
    private val bean: ArtisticDetailBean, private val fragment: ArtisticDraftDetailPageFragment
  ) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
      // Resolution is taken from the bitmap only when width or height is 0. Example: 0 x 768 shows
      // the bitmap's own dimensions, while 1024 x 768 leaves the text set earlier unchanged.
      if ((bean.itemWidth == null || bean.itemWidth != 0) && (bean.itemHeight == null || bean.itemHeight != 0)) {
        //加载分辨率就退出
      } else {
        fragment.binding.tvResolution.text = "${resource.width} x ${resource.height}"
      }
      // Size is estimated from BitmapUtils.getBitmapSize only when itemSize is not positive.
      if (bean.itemSize <= 0L) {
        fragment.binding.tvImageSize.text = "${CacheDirUtils.formatFileSize(BitmapUtils.getBitmapSize(resource))}"
      } else {
        //加载大小就退出
      }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
  }

  /**
   * Works as a no-argument function for TaskRunner. It parses the cached profile JSON and shows
   * the nickname.
   */
  class NickNameCallback(
    private val json: String, private val fragment: ArtisticDraftDetailPageFragment
  ) : () -> Unit {
    override fun invoke() {
      showNickName()
    }

    private fun showNickName() {
      val userInfoType = object : TypeReference<UserInfo>() {}
      val userInfo = JSON.parseObject<UserInfo>(json, userInfoType)!!
      fragment.binding.tvNickName.text = userInfo.nickName
    }
  }

  /**
   * Handles a successful profile fetch.
   */
  class UserInfoConsumer(private val fragment: ArtisticDraftDetailPageFragment) : Consumer<UserInfo> {
    override fun accept(it: UserInfo) {
      showUserInfo(it)
    }

    private fun showUserInfo(detailsBean: UserInfo) {
      MProgressDialog.dismissProgress()
      val strUserInfo = JSON.toJSONString(detailsBean)
      // Caches the profile under the same key that showArtDetail and onDownloadClick read, so
      // later loads skip the network.
      KvStore.putString("user_info", strUserInfo)
      fragment.binding.tvNickName.text = detailsBean.nickName
    }
  }

  /**
   * Only dismisses the progress dialog from onRegenerateClick and shows the API error. The bean
   * and fragment fields are not read.
   */
  class DrawWorkErrorHandler(
    private val bean: ArtisticDetailBean, private val fragment: ArtisticDraftDetailPageFragment
  ) : OnError {
    override fun onError(apiResponse: ApiResponse) {
      MProgressDialog.dismissProgress()
      apiResponse.showError()
    }
  }

  /**
   * Handles the server's accepted regenerate request by opening a loading dialog that follows the
   * new work id.
   */
  class DrawWorkAgainConsumer(
    private val activity: FragmentActivity,
    private val bean: ArtisticDetailBean,
    private val fragment: ArtisticDraftDetailPageFragment
  ) : Consumer<DrawWorkResult> {
    override fun accept(it: DrawWorkResult) {
      onWorkCreated(it)
    }

    private fun onWorkCreated(drawWorkResult: DrawWorkResult) {
      MProgressDialog.dismissProgress()
      val workId = drawWorkResult.drawWorkId.toLong()
      val loadDialog = DialogAiDrawLoading(
          activity, workId, SaveDraftCallback(bean, fragment),
          CreateFailCallback(activity)
      )
      // The dialog cannot be closed with back or an outside touch, is destroyed on dismiss and is
      // tied to the activity lifecycle. This leaves the loading dialog's own callbacks to close
      // it.
      XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true).hasShadowBg(true).customHostLifecycle(activity.lifecycle)
          .setPopupCallback(DrawWorkPopupListener()).asCustom(loadDialog).show()
    }
  }

  class DrawWorkPopupListener : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView?) {
      super.onDismiss(popupView)
      // Dismissing the loading dialog stops the poll registered under this name.
      PollManager.stop("getCreateDrawWorkDetail_Home_Poll")
    }
  }

  /**
   * The failed bean is ignored; the user only gets a short toast.
   */
  class CreateFailCallback(private val activity: FragmentActivity) : (ArtisticDetailBean?) -> Unit {
    override fun invoke(it: ArtisticDetailBean?) {
      onDrawFail(it)
    }

    private fun onDrawFail(it: ArtisticDetailBean?) {
      ToastUtils.showShort(activity.getString(R.string.text_toast_create_fail))
    }
  }

  /**
   * Runs when the loading dialog reports the regenerated work as finished.
   */
  class SaveDraftCallback(
    private val bean: ArtisticDetailBean, private val fragment: ArtisticDraftDetailPageFragment
  ) : (ArtisticDetailBean?) -> Unit {
    override fun invoke(workBean: ArtisticDetailBean?) {
      onDrawSuccess(workBean!!)
    }

    private fun onDrawSuccess(artDetail: ArtisticDetailBean) {
      // The event carries the bean that was regenerated from, not the new workBean. workBean only
      // supplies the id of the success screen.
      EventBus.getDefault().post(
          EventMessage(EventType.DRAW_IMAGE, ListAction.SAVE_DRAFT_LIST, bean)
      )
      fragment.showToast(
          fragment.resources.getString(R.string.text_toast_creative_success)
      )
      // Opens AiDrawCreateSuccessActivity with EventType.AI_TEXT and the id of the new work.
      with(AiDrawCreateSuccessActivity) {
        val activity = fragment.getBaseActivity()!!
        val workId = artDetail.drawWorkId.toLong()
        start(activity, EventType.AI_TEXT, workId)
      }
    }
  }

  /**
   * Passed to DialogDownloadChose. It runs loadImageInfo again on the argument bean, so an
   * ImageBusinessInfo record saved after the first display now takes precedence.
   */
  class RefreshInfoCallback(private val fragment: ArtisticDraftDetailPageFragment) : () -> Unit {
    override fun invoke() {
      refreshInfo()
    }

    private fun refreshInfo() {
      fragment.loadImageInfo(fragment.artDetail)
    }
  }
}

/*
 * Base for pages. onCreateView inflates the binding, then onViewCreated builds or borrows the view
 * model, observes its events and calls every setup hook in a fixed order, so a page can override
 * whichever name it uses. onResume separates the fragment's first resume, which may run lazyLoad
 * and runs onFirstShow and onVisibleLoad, from later ones. onPause, onSaveInstanceState and
 * onDestroyView forward to their own hooks. Dialog and toast helpers go to MProgressDialog,
 * ToastUtils or the host BaseActivity, and image picking goes through PictureSelector to
 * onImageSelected.
 */
package com.zt.commonlib.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.maning.mndialoglibrary.MProgressDialog
import com.zt.commonlib.R
import engine.PictureImageEngine
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.ParameterizedType

/**
 * Base page: binds its layout through the data-binding mapper and makes the view model named by the
 * first type argument. The pages of this app override hooks of several naming styles; each hook is
 * called once, in the order of [onViewCreated] and [onResume].
 */
abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    /**
     * Assigned in onCreateView, before any hook that reads it runs.
     */
    lateinit var mBinding: DB
    /**
     * The JvmName annotations give these property getters JVM names apart from getBinding and
     * getViewModel, so both call forms compile side by side.
     */
    val binding: DB @JvmName("bindingRef") get() = mBinding
    @get:JvmName("viewModelRef") @set:JvmName("viewModelRef")
    lateinit var viewModel: VM
    /**
     * Set to the host activity in onAttach, while mActivity reads activity afresh on each access.
     */
    var mContext: FragmentActivity? = null
    val mActivity: FragmentActivity? get() = activity
    /**
     * Always the same object as viewModel.
     */
    val mViewModel: VM get() = viewModel

    /** The call forms of the pages written against getters. */
    fun getBinding(): DB = mBinding
    fun getViewModel(): VM = viewModel
    /**
     * Kept on the fragment, not the view: after onDestroyView and a new view, the next resume does
     * not run the first-resume hooks again.
     */
    private var firstResume = true

    /**
     * A page must override layoutId or getLayoutId, since the default 0 names no layout.
     */
    open fun layoutId(): Int = getLayoutId()
    open fun getLayoutId(): Int = 0

    open fun onPreCreate(savedInstanceState: Bundle?) {}
    open fun initArgs(b: Bundle?) {}
    open fun initParams(savedInstanceState: Bundle?) {}
    open fun restoreArguments(savedInstanceState: Bundle?) {}
    open fun readArguments(arguments: Bundle?) {}
    open fun initSavedState(b: Bundle?) {}
    open fun onSaveState(outState: Bundle?) {}
    open fun initStatusBar() {}
    open fun setStatusBar() {}
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initViews(savedInstanceState: Bundle?) {}
    open fun onViewCreated(savedInstanceState: Bundle?) {}
    open fun onFragmentCreated(savedInstanceState: Bundle?) {}
    open fun onStartHook() {}
    open fun isImmersive(): Boolean = false
    open fun isShowTitle(): Boolean = false
    open fun onImageSelected(paths: List<String>, result: List<LocalMedia>) {}
    open fun bindClickListeners(savedInstanceState: Bundle?) {}
    open fun initListener() {}
    open fun initListener(bundle: Bundle?) {}
    open fun observeData(savedInstanceState: Bundle?) {}
    open fun observeViewModel(savedInstanceState: Bundle?) {}
    open fun createObserver(savedInstanceState: Bundle?) {}
    open fun initObservers() {}
    open fun initObservers(savedInstanceState: Bundle?) {}
    open fun initEvents() {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun initData() {}
    open fun loadData() {}

    /** With lazy loading on, [lazyLoad] runs on the first resume instead of at view creation. */
    open fun isLazyLoadEnabled(): Boolean = false
    /**
     * Any of these four returning true makes the first resume call lazyLoad.
     */
    open fun useLazyLoad(): Boolean = false
    open fun isLazyLoad(): Boolean = false
    open fun lazyLoadData(): Boolean = false
    open fun lazyLoad() {}
    open fun onFirstShow() {}
    open fun onVisibleLoad() {}
    /**
     * When true, every resume after the first calls onVisibleLoad again.
     */
    open fun reloadOnVisible(): Boolean = false
    open fun onResumeLoad() {}
    open fun onVisible() {}
    open fun onInvisible() {}
    open fun onFragmentResume() {}
    open fun onFragmentPause() {}
    open fun onFragmentDestroyView() {}
    open fun onLoadComplete() {}
    open fun onLoadError() {}
    open fun useEventBus(): Boolean = false
    open fun isRegisterEventBus(): Boolean = false
    open fun isCacheable(): Boolean = false
    /** Pages of a pager each keep their own view model, even when the host has one of the same class. */
    open fun sharesHostViewModel(): Boolean = true
    open fun isAutoBind(): Boolean = true

    /**
     * requireContext throws if the page is no longer attached.
     */
    open fun showLoading() {
        MProgressDialog.showProgress(requireContext(), "")
    }

    open fun dismissLoading() {
        MProgressDialog.dismissProgress()
    }

    fun showLoading(msg: String?) {
        MProgressDialog.showProgress(requireContext(), msg ?: "")
    }

    /**
     * With no BaseActivity host, the callback runs at once and no dialog is shown.
     */
    fun showSuccessTip(msg: String?, callback: (() -> Unit)? = null) {
        getHostActivity()?.showSuccessMsgDialog(msg, callback) ?: callback?.invoke()
    }

    /**
     * With no BaseActivity host, the message falls back to a short toast.
     */
    fun showErrorTip(msg: String?) {
        getHostActivity()?.showErrorMsgDialog(msg) ?: ToastUtils.showShort(msg)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to
        // container.
        mBinding = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // viewLifecycleOwner rather than the fragment, so bound LiveData stops updating when the
        // view is destroyed even while the fragment stays in the back stack.
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than in onCreate because observeUiChange needs viewLifecycleOwner,
        // which exists only after onCreateView.
        viewModel = createViewModel()
        observeUiChange()
        // Registered per view, so a page in the back stack gets no events until its view is
        // rebuilt; onDestroyView unregisters under the same check, so these must return the same
        // value both times.
        if (useEventBus() || isRegisterEventBus()) EventBus.getDefault().register(this)
        // Argument and saved-state hooks run first, then status bar, view setup, listeners,
        // observers, and data loading last, so each hook can rely on what the earlier ones set up.
        onPreCreate(savedInstanceState)
        initArgs(arguments)
        readArguments(arguments)
        initParams(savedInstanceState)
        restoreArguments(savedInstanceState)
        initSavedState(savedInstanceState)
        initStatusBar()
        setStatusBar()
        initView(savedInstanceState)
        initViews(savedInstanceState)
        // This is the one-argument hook declared above, not the framework's onViewCreated(View,
        // Bundle) override it is called from.
        onViewCreated(savedInstanceState)
        onFragmentCreated(savedInstanceState)
        bindClickListeners(savedInstanceState)
        // initListener() and initListener(Bundle) are separate overloads, and both run, as do both
        // forms of initObservers and initData.
        initListener()
        initListener(savedInstanceState)
        observeData(savedInstanceState)
        observeViewModel(savedInstanceState)
        createObserver(savedInstanceState)
        initObservers()
        initObservers(savedInstanceState)
        initEvents()
        initData(savedInstanceState)
        initData()
        // Runs at view creation whatever the lazy flags say; only lazyLoad waits for the first
        // resume.
        loadData()
    }

    override fun onStart() {
        super.onStart()
        onStartHook()
    }

    /** Takes [max] photos with the camera, then [onImageSelected]. */
    fun openCamera(max: Int) {
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResult(imageResult)
    }

    /** Picks up to [max] photos from the album, then [onImageSelected]. */
    fun openAlbum(max: Int) {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(PictureImageEngine.create()).setMaxSelectNum(max).forResult(imageResult)
    }

    fun pickFromCamera(max: Int) = openCamera(max)
    fun pickFromAlbum(max: Int) = openAlbum(max)

    /**
     * Shared by openCamera and openAlbum; paths keep the order of result, each being realPath, or
     * path when realPath is null.
     */
    private val imageResult = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            onImageSelected(result.map { it.realPath ?: it.path }, result)
        }

        override fun onCancel() {}
    }

    override fun onResume() {
        super.onResume()
        // First resume: lazyLoad if any lazy flag is true, then onFirstShow and onVisibleLoad.
        // Later resumes call onVisibleLoad only when reloadOnVisible is true. onVisible,
        // onFragmentResume and onResumeLoad run on every resume.
        if (firstResume) {
            firstResume = false
            if (isLazyLoadEnabled() || useLazyLoad() || isLazyLoad() || lazyLoadData()) lazyLoad()
            onFirstShow()
            onVisibleLoad()
        } else if (reloadOnVisible()) {
            onVisibleLoad()
        }
        onVisible()
        onFragmentResume()
        onResumeLoad()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onVisible and onFragmentResume in onResume.
        onInvisible()
        onFragmentPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so what the hook writes goes into the bundle that later reaches
        // initSavedState and restoreArguments as savedInstanceState.
        onSaveState(outState)
    }

    override fun onDestroyView() {
        // The hook runs while the binding's views still exist, before super tears down the view.
        onFragmentDestroyView()
        if (useEventBus() || isRegisterEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        // Has the same rule as BaseActivity: the direct superclass must be parameterized with the
        // view-model class first.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // A page whose host screen has a view model of the same class shares it (the tabs of one screen)
        val host = activity as? BaseActivity<*, *>
        // sharesHostViewModel returns true by default, so a page stops sharing only by overriding
        // it with false; isInstance also accepts a host model whose class is a subclass of the
        // requested one.
        return if (host != null && sharesHostViewModel() && type.isInstance(host.viewModel)) host.viewModel as VM else ViewModelProvider(this)[type]
    }

    private fun observeUiChange() {
        val ui = viewModel.uiChange
        // A model shared with the host screen has its dialogs and toasts shown by the host
        if (viewModel !== getHostActivity()?.viewModel) {
            ui.showDialog.observe(viewLifecycleOwner) { MProgressDialog.showProgress(requireContext(), it) }
            ui.dismissDialog.observe(viewLifecycleOwner) { dismissLoading() }
            ui.toastEvent.observe(viewLifecycleOwner) { if (!it.isNullOrEmpty()) ToastUtils.showShort(it) }
            // For a shared model these events are handled by the host, so a finishRefreshEvent
            // calls the host's dismissRefreshLoading, not this page's.
            ui.finishRefreshEvent.observe(viewLifecycleOwner) { dismissRefreshLoading() }
        }
        // Observed in both cases, so a page sharing the host's model still gets onLoadComplete and
        // onLoadError, as does every other page sharing that model.
        ui.loadFinishEvent.observe(viewLifecycleOwner) { onLoadComplete() }
        ui.loadErrorEvent.observe(viewLifecycleOwner) { onLoadError() }
    }

    /** The view model's request ended: a page stops its pull-to-refresh here. */
    open fun dismissRefreshLoading() {}

    @Suppress("UNCHECKED_CAST")
    fun getHostActivity(): BaseActivity<*, *>? = activity as? BaseActivity<*, *>

    /**
     * requireActivity throws IllegalStateException when the page is not attached.
     */
    fun attachedActivity(): FragmentActivity = requireActivity()


    /**
     * Searches only this page's view tree, and throws before onCreateView because mBinding is not
     * yet set.
     */
    fun <T : View> findView(id: Int): T = mBinding.root.findViewById(id)

    fun setTitle(title: String) {
        // Sets the host screen's title; with no BaseActivity host nothing happens.
        getHostActivity()?.setTitle(title)
    }

    fun getDimenPx(id: Int): Int = resources.getDimensionPixelSize(id)

    /**
     * JvmName keeps this getter apart from getHostActivity() on the JVM.
     */
    @get:JvmName("hostActivityOrNull")
    val hostActivity: BaseActivity<*, *>? get() = getHostActivity()

    fun getBaseActivity(): BaseActivity<*, *>? = getHostActivity()

    /**
     * Searches this page's own view, not the host's; null before the view exists or when it has no
     * toolbar.
     */
    val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar)

    fun <T : View> findViewById(id: Int): T = findView(id)

    fun hideLoading() = dismissLoading()

    fun showToastThen(msg: String?, afterShown: () -> Unit) = showToast(msg, afterShown)

    /**
     * afterShown runs straight away, even when the message is null or empty and no toast appears;
     * it does not wait for the toast to finish.
     */
    fun showToast(msg: String?, afterShown: (() -> Unit)? = null) {
        if (!msg.isNullOrEmpty()) ToastUtils.showShort(msg)
        afterShown?.invoke()
    }

    /**
     * showError, showSuccessToast and showErrorToast all show the same short toast through
     * showToast.
     */
    fun showError(msg: String?) = showToast(msg)

    fun showSuccessToast(msg: String?) = showToast(msg)

    fun showErrorToast(msg: String?) = showToast(msg)

    fun showProgress(first: Boolean, progress: Int, max: Int, msg: String?) {
        MProgressDialog.showProgress(requireContext(), msg ?: "")
    }

    fun dismissProgress() = MProgressDialog.dismissProgress()
}

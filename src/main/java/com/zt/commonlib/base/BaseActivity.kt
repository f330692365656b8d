/*
 * Base for the app's screens. Subclasses supply layoutId and override hooks, and the toolbar, if
 * present, becomes the action bar, with its back arrow closing the screen. The view model's
 * uiChange and uiState LiveData are observed here and turned into a progress dialog, toasts, alert
 * dialogs and dismissRefreshLoading calls. onResume separates the first resume from later ones for
 * lazyLoadData and lazyResumeData. Image picking goes through PictureSelector and ends in
 * onImageSelected.
 */
package com.zt.commonlib.base

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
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
 * Base screen: binds [layoutId] through the data-binding mapper, makes the view model named by the
 * first type argument, then calls initData, initView and initListener in that order.
 */
abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {

    /**
     * mBinding and viewModel are set in onCreate before any hook runs; reading them earlier, such
     * as from a field initializer, throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: DB
    lateinit var viewModel: VM
    /**
     * mActivity and mContext both refer to this screen itself.
     */
    lateinit var mActivity: FragmentActivity
    lateinit var mContext: Context
    /**
     * Looked up on every access; null when the layout has no view with the id toolbar.
     */
    val toolbar: Toolbar? get() = findViewById(R.id.toolbar)
    /**
     * False until the first onResume sets it, which decides which lazy hook each resume calls.
     */
    private var loaded = false

    abstract fun layoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun initListener(savedInstanceState: Bundle?) {}
    open fun useClickHidKeyboard(): Boolean = false
    open fun useEventBus(): Boolean = false
    open fun initStatusBar() {}

    /** Runs once, on the first resume. */
    open fun lazyLoadData() {}

    /** Runs on every resume after the first. */
    open fun lazyResumeData() {}
    open fun dismissLoading() {
        MProgressDialog.dismissProgress()
    }

    open fun dismissRefreshLoading() {}
    open fun onImageSelected(paths: List<String>, result: List<LocalMedia>) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        mContext = this
        // setContentView returns the layout's binding; giving it a lifecycleOwner lets LiveData
        // bound in the XML update only while this screen is active.
        mBinding = DataBindingUtil.setContentView(this, layoutId())
        mBinding.lifecycleOwner = this
        // With a toolbar, the action bar's own title is hidden, so titles appear only through the
        // toolbar_title view that setTitle fills.
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            it.setNavigationOnClickListener { finish() }
        }
        // The view model must exist before observeUiChange and every init hook, because they all
        // read it.
        viewModel = createViewModel()
        observeUiChange()
        initStatusBar()
        // Registered before the init hooks, so events posted while they run reach this screen.
        // onDestroy unregisters under the same check, so useEventBus must return the same value
        // both times. A subclass returning true needs at least one @Subscribe method, or EventBus
        // throws.
        if (useEventBus()) EventBus.getDefault().register(this)
        initData(savedInstanceState)
        initView(savedInstanceState)
        initListener(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Example: opening the screen calls lazyLoadData, and coming back from another screen
        // calls lazyResumeData.
        if (loaded) {
            lazyResumeData()
        } else {
            loaded = true
            lazyLoadData()
        }
    }

    override fun onDestroy() {
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        // Reads the first type argument of the direct superclass, so the class that is
        // instantiated must extend a parameterized type with the view-model class first. A
        // subclass of a subclass that declares no type arguments fails the ParameterizedType cast.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // Scoped to this screen through ViewModelProvider, so the same model survives
        // configuration changes; BaseFragment pages may take this instance.
        return ViewModelProvider(this)[type]
    }

    private fun observeUiChange() {
        val ui = viewModel.uiChange
        // The posted value becomes the progress dialog's message.
        ui.showDialog.observe(this) { MProgressDialog.showProgress(this, it) }
        ui.dismissDialog.observe(this) { dismissLoading() }
        // Null or empty messages are dropped, so an error without errMsg shows no toast.
        ui.toastEvent.observe(this) { if (!it.isNullOrEmpty()) ToastUtils.showShort(it) }
        ui.successEvent.observe(this) { showSuccessMsgDialog(it) }
        ui.errorEvent.observe(this) { showErrorMsgDialog(it) }
        ui.finishRefreshEvent.observe(this) { dismissRefreshLoading() }
        // uiState's dismissDialog both hides the progress dialog and ends a refresh, while
        // uiChange's dismissDialog only hides the dialog.
        viewModel.uiState.errorMessage.observe(this) { if (!it.isNullOrEmpty()) ToastUtils.showShort(it) }
        viewModel.uiState.removeDrawWorkError.observe(this) { if (!it.isNullOrEmpty()) ToastUtils.showShort(it) }
        viewModel.uiState.dismissDialog.observe(this) { dismissLoading(); dismissRefreshLoading() }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The keyboard is hidden on every touch-down, before the event is dispatched, so the touch
        // still reaches the view under it.
        if (useClickHidKeyboard() && ev.action == MotionEvent.ACTION_DOWN) KeyboardUtils.hideSoftInput(this)
        return super.dispatchTouchEvent(ev)
    }

    /** Shows [title] in the toolbar's title view when the layout has one. */
    fun setTitle(title: String) {
        // super sets the window title; the toolbar_title view, when the layout has one, shows it
        // because the action bar's own title is hidden.
        super.setTitle(title)
        findViewById<TextView?>(R.id.toolbar_title)?.text = title
    }

    fun getDimensionById(id: Int): Int = resources.getDimensionPixelSize(id)

    fun getColorById(id: Int): Int = androidx.core.content.ContextCompat.getColor(this, id)

    /**
     * Not cancelable, so the dialog closes only through OK, which then runs callback when one is
     * given.
     */
    fun showSuccessMsgDialog(msg: String?, callback: (() -> Unit)? = null) {
        AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke() }
            .setCancelable(false).show()
    }

    /**
     * Cancelable, and OK only closes the dialog.
     */
    fun showErrorMsgDialog(msg: String?) {
        AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showProgressDialog(first: Boolean, progress: Int, max: Int, msg: String?) {
        MProgressDialog.showProgress(this, msg ?: "")
    }

    fun showLoading(msg: String?) {
        MProgressDialog.showProgress(this, msg ?: "")
    }

    fun dismissProgressDialog() {
        MProgressDialog.dismissProgress()
    }

    fun selectImageCamera() {
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResult(imageResult)
    }

    fun selectImageGallery(max: Int) {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(PictureImageEngine.create()).setMaxSelectNum(max).forResult(imageResult)
    }

    /**
     * Shared by the camera and the gallery; paths keep the order of result, each being realPath,
     * or path when realPath is null.
     */
    private val imageResult = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) {
            onImageSelected(result.map { it.realPath ?: it.path }, result)
        }

        override fun onCancel() {}
    }

    /**
     * Takes a View so that a layout's android:onClick can name it.
     */
    fun onClickBack(view: View) {
        finish()
    }
}

package com.zt.commonlib.base

import androidx.databinding.ViewDataBinding

/** The base page of the card lists: shows its loading state when first shown ([showLoading] may start the load). */
abstract class BaseBindingFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseFragment<VM, DB>() {
    override fun onFirstShow() {
        showLoading()
    }
}

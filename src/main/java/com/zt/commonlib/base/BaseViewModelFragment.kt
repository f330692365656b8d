package com.zt.commonlib.base

import androidx.databinding.ViewDataBinding

/**
 * The base page of the list pages: [BaseFragment] calls onLoadComplete / onLoadError when the view
 * model posts its load-finish / load-error events, and shares the host screen's view model of the same class.
 */
abstract class BaseViewModelFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseFragment<VM, DB>()

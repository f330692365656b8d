package com.zt.commonlib.base

import androidx.databinding.ViewDataBinding

/** The base page under the name the Home tab uses; [BaseFragment] offers its hooks. */
abstract class BaseVmFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseFragment<VM, DB>()

package com.zt.commonlib.base

import androidx.databinding.ViewDataBinding

/** The base page under the name the Home tab uses; [BaseFragment] offers its hooks. */
abstract class BaseVmFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseFragment<VM, DB>() {
    val _binding: DB get() = binding
    val _viewModel: VM get() = viewModel

    /** Runs when the page's view is destroyed. */
    open fun onPageDestroy() {}

    override fun onDestroyView() {
        onPageDestroy()
        super.onDestroyView()
    }
}

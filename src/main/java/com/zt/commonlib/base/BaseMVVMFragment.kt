package com.zt.commonlib.base

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding

/**
 * Page whose layout holds its own toolbar ([mToolbar], id `toolbar`): arguments are read in
 * [initArguments] and the status bar is set up in [setupStatusBar], both before the views.
 */
abstract class BaseMVVMFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseFragment<VM, DB>() {

    val mToolbar: Toolbar? get() = toolbar

    open fun initArguments(savedInstanceState: Bundle?) {}
    open fun setupStatusBar() {}

    override fun restoreArguments(savedInstanceState: Bundle?) {
        initArguments(savedInstanceState)
    }

    override fun initStatusBar() {
        setupStatusBar()
    }
}

package com.zt.commonlib.base

import android.app.Application
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zt.commonlib.widget.RefreshHeaderView

/**
 * The base module's Application: keeps the one instance for code that has no Context at hand.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        sInstance = this
    }

    companion object {
        private lateinit var sInstance: BaseApplication

        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshHeaderView(context) }
        }

        @JvmStatic
        fun getInstance(): BaseApplication = sInstance

        fun instance(): BaseApplication = sInstance
    }
}

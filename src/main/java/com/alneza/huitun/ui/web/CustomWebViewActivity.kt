package com.alneza.huitun.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivityCustomWebviewBinding

/**
 * H5 page with JavaScript on; the title bar shows only when "showTitle" is set.
 */
class CustomWebViewActivity : BaseActivity<NoViewModel, ActivityCustomWebviewBinding>() {

    override fun layoutId(): Int = R.layout.activity_custom_webview

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(intent.getStringExtra("title") ?: "")
        mBinding.layoutTitle.visibility = if (intent.getBooleanExtra("showTitle", true)) View.VISIBLE else View.GONE
        mBinding.webView.settings.javaScriptEnabled = true
        mBinding.webView.settings.domStorageEnabled = true
        mBinding.webView.webViewClient = WebViewClient()
        mBinding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        if (mBinding.webView.canGoBack()) mBinding.webView.goBack() else super.onBackPressed()
    }

    companion object {
        fun start(context: Context, url: String, title: String, showTitle: Boolean = true) {
            context.startActivity(Intent(context, CustomWebViewActivity::class.java).putExtra("url", url)
                .putExtra("title", title).putExtra("showTitle", showTitle))
        }
    }
}

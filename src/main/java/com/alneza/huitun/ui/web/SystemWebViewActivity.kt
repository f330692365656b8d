/*
 * Opens the "url" extra in a plain WebView, with the "title" extra as the toolbar title; start
 * builds that intent. Setting a WebViewClient keeps link navigation inside this WebView, and Back
 * steps through its history before leaving the screen.
 */
package com.alneza.huitun.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivitySystemWebviewBinding

/**
 * 网页: shows the page at the "url" extra under the "title" extra.
 */
class SystemWebViewActivity : BaseActivity<NoViewModel, ActivitySystemWebviewBinding>() {

    override fun layoutId(): Int = R.layout.activity_system_webview

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(intent.getStringExtra("title") ?: "")
        mBinding.webView.webViewClient = WebViewClient()
        mBinding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        if (mBinding.webView.canGoBack()) mBinding.webView.goBack() else super.onBackPressed()
    }

    companion object {
        fun start(context: Context, url: String, title: String) {
            // A context that is not an Activity, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity, so the flag is added only in that case.
            context.startActivity(Intent(context, SystemWebViewActivity::class.java).putExtra("url", url).putExtra("title", title)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
        }
    }
}

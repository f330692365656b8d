/*
 * Opens a URL in a WebView with JavaScript on, under the title from the "title" extra. start puts
 * url, title and the page-title flag into the intent, and initView reads them back under the same
 * keys. When the flag is set, each finished page with a non-empty document title replaces the
 * toolbar title. Back steps through the WebView's history before it closes the screen.
 */
package com.alneza.huitun.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alneza.huitun.R
import com.zt.commonlib.base.BaseActivity
import com.zt.commonlib.base.NoViewModel
import dj.ActivityCustomWebviewBinding

/** A web page with its title; [showTitleFromPage] takes the page's own title once it loads. */
class CustomWebViewActivity : BaseActivity<NoViewModel, ActivityCustomWebviewBinding>() {

    companion object {
        /**
         * JvmOverloads also gives Java callers a three-argument start, in which showTitleFromPage
         * is false.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, url: String, title: String?, showTitleFromPage: Boolean = false) {
            context.startActivity(
                Intent(context, CustomWebViewActivity::class.java)
                    .putExtra("url", url).putExtra("title", title).putExtra("pageTitle", showTitleFromPage)
            )
        }
    }

    override fun layoutId(): Int = R.layout.activity_custom_webview

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(intent.getStringExtra("title") ?: "")
        val pageTitle = intent.getBooleanExtra("pageTitle", false)
        mBinding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    // Only when the flag is set and the page has a non-empty title; otherwise the
                    // title from the extra stays.
                    if (pageTitle && !view.title.isNullOrEmpty()) setTitle(view.title!!)
                }
            }
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    override fun onBackPressed() {
        if (mBinding.webView.canGoBack()) mBinding.webView.goBack() else super.onBackPressed()
    }
}

/*
 * onBindingUi sets up the layout's WebView in three steps: it turns JavaScript on, registers a
 * WebAppInterface built from this activity and the category as the page's Android object, and then
 * loads the url extra. The interface is added before loadUrl because WebView exposes an injected
 * object only to pages loaded after it was added.
 */
package com.solrelor.user.ui

import android.annotation.SuppressLint
import com.solrelor.user.base.BaseActivity
import com.solrelor.user.base.BaseViewModel
import com.solrelor.user.databinding.ActivityCommonWebviewBinding
import com.solrelor.user.utils.WebAppInterface

/**
 * Hosts a web page (extra "url") whose JavaScript calls WebAppInterface as "Android"; the page's
 * payment or unload finishes this screen with its result. The category (extra "category") goes
 * into the payment's result.
 */
class CommonWebviewActivity : BaseActivity<ActivityCommonWebviewBinding, BaseViewModel>() {

    override fun getViewModel() = BaseViewModel::class.java

    override fun getViewBinding() = ActivityCommonWebviewBinding.inflate(layoutInflater)

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onBindingUi() {
        mBinding.webView.settings.javaScriptEnabled = true
        // A missing extra becomes an empty string rather than null.
        mBinding.webView.addJavascriptInterface(WebAppInterface(this, intent.getStringExtra("category") ?: ""), "Android")
        mBinding.webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}

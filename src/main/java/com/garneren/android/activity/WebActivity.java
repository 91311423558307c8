/*
 * Screen that shows one page in a JavaScript-enabled web view, taking its title and address from
 * the intent extras "title" and "url", which subclasses may fill before calling onCreate.
 */
package com.garneren.android.activity;

import android.os.Bundle;

import com.garneren.android.view.BaseWebView;

/**
 * 网页: extra "title" 为标题, extra "url" 为地址
 */
public class WebActivity extends BaseActivity {
    BaseWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor();
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        webView = new BaseWebView(this, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webView);
    }

}

/*
 * Shows a web page whose bar title and address come from the "title" and "url" intent extras.
 * bindEvents turns on JavaScript, DOM storage and image loading, then installs PageWebViewClient.
 * That client loads every link in the same view and shows a loading dialog from page start until
 * the page finishes.
 */
package com.yc.zc.fx.location.module.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import app.util.AppUtils;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;

public class WebViewActivity extends CommonActivity {
    @BindView(R.id.mWebView)
    public WebView mWebView;

    @Override
    public void initViews() {
        setBackVisible(true);
    }

    @Override
    public void loadArguments() {
        setContentView(R.layout.i_webview);
    }

    @Override
    public void bindEvents() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new PageWebViewClient());

        Bundle ex = getIntent().getExtras();
        // With no extras, no title is set and nothing loads; a missing key falls back to an empty
        // string.
        if (ex != null) {
            setBarTitle(ex.getString("title", ""));
            mWebView.loadUrl(ex.getString("url", ""));
        }
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppUtils.showLoadingDialog(WebViewActivity.this, "加载中...");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppUtils.dismissLoading();
            super.onPageFinished(view, url);
        }
    }
}

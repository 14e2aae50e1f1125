/*
 * Binds the one WebView of WebViewActivity through ButterKnife: the constructor assigns mWebView,
 * and unbind clears it and the activity reference.
 */
package com.yc.zc.fx.location.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yc.zc.fx.location.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    public WebViewActivity activity;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity activity, View view) {
        this.activity = activity;
        activity.mWebView = Utils.findRequiredViewAsType(view, R.id.mWebView, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.activity;
        // A null activity means the bindings were already cleared, so repeated unbinding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;
        target.mWebView = null;
    }
}

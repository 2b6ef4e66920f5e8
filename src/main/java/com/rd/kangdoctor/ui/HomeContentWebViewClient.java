/*
 * Ties HomeContent_Act's loadingLayout to the WebView page lifecycle, so the loading overlay shows
 * only while a page is loading.
 */
package com.rd.kangdoctor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HomeContentWebViewClient extends WebViewClient {
    final HomeContent_Act homeContentAct;

    HomeContentWebViewClient(HomeContent_Act homeContent_Act) {
        this.homeContentAct = homeContent_Act;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // super is called first so WebViewClient keeps its default handling before the overlay
        // changes.
        super.onPageFinished(view, url);
        // 请求结束后关闭进度条
        homeContentAct.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 请求开始时打开进度条
        homeContentAct.loadingLayout.setVisibility(View.VISIBLE);
    }
}

package com.rd.kangdoctor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 功能：页面加载时显示加载布局，加载完成后隐藏
 *
 */
class ReportPermissionWebClient extends WebViewClient {
    final ReportPermission_Act activity;

    ReportPermissionWebClient(ReportPermission_Act ReportPermission_Act) {
        this.activity = ReportPermission_Act;
    }

    /**
     * Hides the loading layout once the page has loaded.
     */
    public void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        this.activity.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the loading layout for every page start, including redirects.
     */
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}

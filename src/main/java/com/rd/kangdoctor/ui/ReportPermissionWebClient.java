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

    ReportPermissionWebClient(ReportPermission_Act activity) {
        this.activity = activity;
    }

    /**
     * Hides the loading layout once the page has loaded.
     */
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the loading layout for every page start, including redirects.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
    }
}

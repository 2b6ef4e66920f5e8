/*
 * Shows a report page in a WebView for one MetricItem passed under the "ReportPermission" extra.
 * The item's report name becomes the title, and its URL is appended to AppUrls.baseUrl to form the
 * page address. initWebView enables JavaScript, DOM storage, the application cache in the app's
 * files directory and pinch zoom, sets a ReportPermissionWebClient that is given this activity,
 * and then loads the page.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.MetricItem;

/**
 * 报告权限
 */
public class ReportPermission_Act extends BaseActivity{

    private WebView webView;
    private String reportUrl;
    RelativeLayout loadingLayout;

    /**
     * Read from the intent in onCreate; the title and the URL both depend on it.
     */
    private MetricItem reportBean;

    //初始化TitlePanel
    private void initTitlePanel(){
        initTitleBar();
        // The title comes from the report item, so the item must be read before this runs.
        setTitle(reportBean.getReportName());
        setTitleSize(20);
        setLeftButtonIcon(R.drawable.title_left_back);
        setLeftClickListener( new ReportPermissionBackListener(this));
    }


    /**
     * 拼接报告页面地址
     */
    private void buildReportUrl() {
        // The page address is the base URL with the item's URL appended as a relative path.
        reportUrl = AppUrls.baseUrl+reportBean.getUrl();
    }

    private void initWebView() {
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        webView = (WebView) findViewById(R.id.home_content_webview);
        WebSettings webSettings = webView.getSettings();
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置dom storage
        webSettings.setDomStorageEnabled(true);
        // 设置缓存路径
        String cacheDirPath = getFilesDir().getAbsolutePath();
        Log.e("cacheDirPath", cacheDirPath);

        webSettings.setAppCachePath(cacheDirPath);
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // A wide viewport with overview mode lays the page out at its own width and zooms out so
        // it fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new ReportPermissionWebClient(this));
        // The client is set before loading, so it also handles this first page load.
        webView.loadUrl(reportUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_content_act);
        // Must run before initTitlePanel and buildReportUrl, which both read reportBean.
        reportBean = (MetricItem) getIntent().getSerializableExtra("ReportPermission");
        initTitlePanel();
        buildReportUrl();
        initWebView();
    }
}

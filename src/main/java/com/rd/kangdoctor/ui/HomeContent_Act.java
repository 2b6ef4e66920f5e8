/*
 * Shows a news or video detail page in a WebView. The page URL is the news endpoint with the
 * "nsid" extra appended, and the title comes from the "content_title" extra.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;

/*
 * 查看视频、新闻详情
 */
public class HomeContent_Act extends BaseActivity {
	private WebView webView;
	private String pageUrl;
	RelativeLayout loadingLayout;

	/*
	 * 初始化标题栏
	 */
	private void initTitle() {
		initTitleBar();
		setTitle(getIntent().getStringExtra("content_title"));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new HomeContentBackListener(this));
	}

	private void readPageUrl() {
		// A missing id becomes 0; an id of 12 is appended as "12" straight after the base URL
		// string.
		int nsid = getIntent().getIntExtra("nsid", 0);
		pageUrl = AppUrls.getAppNewsByIdUrl() + nsid;
	}

	private void initWebView() {
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		webView = (WebView) findViewById(R.id.home_content_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 设置webView支持javascript脚本
		settings.setLoadsImagesAutomatically(true); // 支持自动加载图片

		// LOAD_CACHE_ELSE_NETWORK uses any cached copy even if stale and goes to the network only
		// without one.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置WebView缓存
		webView.getSettings().setDomStorageEnabled(true);// 设置可以使用localStorage

		String cacheDirPath = getFilesDir().getAbsolutePath();

		Log.e("cacheDirPath", cacheDirPath);

		// The application cache is kept under the app's internal files directory.
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);

		webView.setWebViewClient(new HomeContentWebViewClient(this));

		webView.loadUrl(pageUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_content_act);
		 initTitle();
		// Must run before initWebView, which loads pageUrl.
		readPageUrl();
		initWebView();
	}

	@Override
	protected void onDestroy() {
		// Loading an empty URL and then destroying the WebView before super.onDestroy releases it
		// while the activity still exists.
		webView.loadUrl("");
		webView.destroy();
		super.onDestroy();
	}
}

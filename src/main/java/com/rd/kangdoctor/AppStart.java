/*
 * Splash screen that loads the data dictionary before login. onCreate applies any stored server
 * line, shows a themed welcome image, asks DataCenter for login users and fades the view in over
 * two seconds under SplashAnimationListener. loadInitialData sends the dictionary request with
 * this activity as callback. onSuccess stores a parsed list and map in HealthOptionManager and
 * opens the login screen. A failed request or an unparsable reply opens the server-line settings
 * screen instead. Each branch that handles a ResultTask reply or a failure finishes this activity.
 */
package com.rd.kangdoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.DataBundle;
import com.rd.kangdoctor.ui.Proxy_setting_Act;
import com.rd.kangdoctor.ui.UserLoginExt_Act;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStart extends Activity implements RequestListener {
		/**
		 * Built on the first load and reused by later calls, so a retry only sets the URL and
		 * parameters again.
		 */
		private RequestBuilder loadingTask = null;
		private RequestBuilder retryTask = null;
		private RequestBuilder cacheTask = null;
		private final int stepOne = 1;
		private final int stepTwo = 2;
		private final int stepThree = 3;

		/**
		 * Picks the welcome drawable by theme: the theme_img_welcome string, then "_", then the
		 * stored APP_THEME_SELECT index, with a negative index treated as 0; e.g. index 2 gives a
		 * name ending in "_2".
		 */
		private void applyThemeImage(View view) {
				ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
				int index = AppContext.getIntSetting("APP_THEME_SELECT");
				if (index < 0) {
					index = 0;
				}
				String regularImgId = getResources().getString(R.string.theme_img_welcome);
				
				String finalImgId = regularImgId + "_" + index;
				// getIdentifier returns 0 when no drawable has the built name.
				int resId = getResources().getIdentifier(finalImgId, "drawable", this.getPackageName()); 
				imageView.setImageResource(resId);
		}
		
		/**
		 * Reruns the whole load and reuses the existing builder.
		 */
		final void retryLoad() {
				loadInitialData();
		}

		public void loadInitialData() {
				// Without a network only a toast is shown: no request is made and the activity
				// stays open, so a later call has to start the load.
				if(!NetworkUtil.isNetworkAvailable(this)) {
						ToastUtil.showToast(this, this.getResources().getString(R.string.network_error));
				} else {
						if(loadingTask == null) {
								//加载数据
								loadingTask = RequestBuilder.create(this).setMode(0)
										.setShowProgress(true)
										.setTag("正在初始化数据，请稍候...")
										.setCallback(this)
										.setCacheable(true);
						}
						
						// The dictionary request sends no parameters, and the URL is read now, so
						// it follows the server line set in onCreate.
						HashMap <String,String> params = new HashMap<String, String>();
						loadingTask.setUrl(AppUrls.getDictUrl())
						.setParams(params)
						.execute();
						
				}
		}
		
	
		@Override
		public void onSuccess(BaseRequestTask task) {
				if(task instanceof ResultTask) {
						ResultTask tsk = (ResultTask)task;
						Log.e("数据字典",tsk.getResponse());
						
						DataBundle bundle = null;
						try {
								// A parse exception is logged and leaves bundle null, which takes
								// the same path as a null result below.
								bundle = ResponseParser.parseDictionary(
									tsk.getResponse());
						} catch(Exception e) {
								Log.e("数据字典", "解析失败", e);
						}
						
						if(bundle != null) {
								boolean valueOk = false;
								boolean mapOk = false;
								List data  = bundle.getList();
								if(data != null && data.size() > 0) {
										HealthOptionManager.getInstance().setEntries(data);
										valueOk = true;
								}
								Map mp = bundle.getMap();
								
								if(mp != null &&mp.size() > 0) {
										HealthOptionManager.getInstance().setValueMap(mp);
										mapOk = true;
								}
								// Login opens only when both the option list and the value map are
								// non-empty; if either is missing or empty the activity just
								// closes with a toast.
								if(valueOk && mapOk) {
										startActivity(new Intent(this, UserLoginExt_Act.class));
										finish();
								} else {
										ToastUtil.showToast(this, "加载数据失败，请稍候再试！");
										finish();
								}
								
						} else {
								// No usable dictionary, so the user is sent to the server-line
								// settings, flagged as coming from startup.
								Intent intent = new Intent(this, Proxy_setting_Act.class);
								intent.putExtra("isFromAppstart", true);
								startActivity(intent);
								
								ToastUtil.showToast(this, "连接服务器出错，请进行服务器线路设置！");
								finish();
						}
						
						
						
				}
		}

		@Override
		public void onFailure(BaseRequestTask task, Exception e) {
				// A request failure is handled like an unparsable reply and ends on the settings
				// screen, with two toasts in a row.
				ToastUtil.showToast(this, "加载数据失败，请稍候再试！");
				Intent intent = new Intent(this, Proxy_setting_Act.class);
				intent.putExtra("isFromAppstart", true);
				startActivity(intent);
				
				ToastUtil.showToast(this, "连接服务器出错，请进行服务器线路设置！");
				finish();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// The chosen server line holds from the first request on
				if (AppContext.contains("IS_RD_SERVER")) {
						AppUrls.useServerLine(AppContext.getBoolean("IS_RD_SERVER"));
				}
				View view = View.inflate(this, R.layout.act_start, null);
				setContentView(view);
				applyThemeImage(view);
				DataCenter.getInstance().queryLoginUsers();
				
				// Fades from 30% to full opacity over 2000 ms.
				AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);
				aa.setDuration(2000);
				view.startAnimation(aa);
				aa.setAnimationListener(new SplashAnimationListener(AppStart.this));
				
		}
    

}

package com.rd.kangdoctor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.ResultInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版本检查：请求 version/getversion，版本号高于本应用时提示下载。
 */
public class AppUpdater {

	private static AppUpdater instance;

	private AppUpdater() {
	}

	public static synchronized AppUpdater getInstance() {
		if (instance == null) {
			instance = new AppUpdater();
		}
		return instance;
	}

	/**
	 * @param manual 用户主动检查时为 true：没有新版本或检查失败也给出提示
	 */
	public void checkUpdate(final Activity activity, final boolean manual) {
		final int currentCode = getVersionCode(activity);
		Map params = new HashMap();
		params.put("versioncode", String.valueOf(currentCode));
		params.put("platform", "android");
		RequestBuilder.create(activity).setMode(0)
				.setUrl(AppUrls.baseUrl + "version/getversion")
				.setParams(params)
				.setSilent(true)
				.setCallback(new RequestListener() {
					@Override
					public void onSuccess(BaseRequestTask task) {
						ResultInfo info = null;
						try {
							info = ResponseParser.parseUpdate(((ResultTask) task).getResponse());
						} catch (Exception e) {
							Logger.logError("AppUpdater", "parseUpdate: " + e);
						}
						if (activity.isFinishing()) {
							return;
						}
						if (info != null && info.getVersionCode() > currentCode) {
							showUpdateDialog(activity, info);
						} else if (manual) {
							ToastUtil.showToast(activity, "当前已是最新版本");
						}
					}

					@Override
					public void onFailure(BaseRequestTask task, Exception e) {
						if (manual && !activity.isFinishing()) {
							ToastUtil.showToast(activity, "检查新版本失败，请稍候再试");
						}
					}
				}).execute();
	}

	private static int getVersionCode(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 显示版本号、更新说明和下载地址；“下载”用浏览器打开下载地址 */
	private void showUpdateDialog(final Activity activity, ResultInfo info) {
		final String url = info.getDownloadUrl();
		StringBuilder message = new StringBuilder();
		message.append("最新版本：").append(info.getVersionName());
		if (!StringUtil.isEmpty(info.getUpdateLog())) {
			message.append("\n\n").append(info.getUpdateLog());
		}
		if (!StringUtil.isEmpty(url)) {
			message.append("\n\n下载地址：").append(url);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage(message.toString())
				.setNegativeButton("以后再说", null);
		if (!StringUtil.isEmpty(url)) {
			builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						ToastUtil.showToast(activity, "无法打开下载地址");
					}
				}
			});
		}
		builder.show();
	}
}

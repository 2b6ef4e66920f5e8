/*
 * Back-button listener for the theme settings screen that finishes the activity directly.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

/**
 * 功能：主题设置页面返回按钮点击事件
 * 
 */
class ThemeSettingBackListener implements View.OnClickListener {
	final ThemeSetting_Act activity;

	ThemeSettingBackListener(ThemeSetting_Act activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}
}

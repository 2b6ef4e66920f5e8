/*
 * Shows the About page: it builds the shared title bar with a back arrow, then reads the installed
 * package's versionName and formats it into the version line. If the package lookup fails, that
 * line is left empty.
 */
package com.rd.kangdoctor.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.rd.kangdoctor.R;

/**
 * 关于我们：应用名称、版本号与简介
 */
public class About_We_Act extends BaseActivity {

	private TextView versionText;

	private void initTitle() {
		initTitleBar();
		setTitle(getResources().getString(R.string.about_we_title));
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new AboutWeFinishListener(this));
	}

	/**
	 * 版本号取自安装包信息，取不到时不显示
	 */
	private String readVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about_we);
		initTitle();
		// The view can only be found after setContentView, because findViewById searches the
		// layout that is already set.
		versionText = (TextView) findViewById(R.id.tv_about_we_version);
		String version = readVersion();
		// The about_we_version string is a format pattern that takes the version as its only
		// argument. A null version skips the format entirely, so the line shows nothing rather
		// than the pattern filled with "null".
		versionText.setText(version == null ? "" : String.format(
				getResources().getString(R.string.about_we_version), version));
	}
}

/*
 * Shows four theme check boxes as a single choice, starting from the saved index. Taps on rows and
 * on boxes both go through onClick to selectTheme, which checks one box, unchecks the rest and
 * records the index in selectedTheme. Saving is left to the title bar's right-button listener.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.R;

public class ThemeSetting_Act extends BaseActivity implements View.OnClickListener {
	/**
	 * Box i stands for theme index i, the same index that selectTheme uses and that is saved.
	 */
	private CheckBox themeBoxes[] = new CheckBox[4];
	/**
	 * Index last checked by selectTheme. It stays 0 if the saved value is above 3, because no box
	 * then matches.
	 */
	int selectedTheme = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_setting_act);
		initTitle();
		findViews();
		// This must run after findViews, because selectTheme uses the check boxes that findViews
		// looks up.
		loadSavedTheme();
	}

	private void initTitle() {
		initTitleBar();
		setTitle("主题设置");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new ThemeSettingBackListener(this));
		setRightButtonIcon(R.drawable.proxy_subimt);
		setRightClickListener(new ThemeSaveListener(this));
	}

	private void findViews() {
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.rl_theme_1);
		RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.rl_theme_2);
		RelativeLayout layout3 = (RelativeLayout) findViewById(R.id.rl_theme_3);
		RelativeLayout layout4 = (RelativeLayout) findViewById(R.id.rl_theme_4);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		themeBoxes[0] = (CheckBox) findViewById(R.id.cb_theme_1);
		themeBoxes[1] = (CheckBox) findViewById(R.id.cb_theme_2);
		themeBoxes[2] = (CheckBox) findViewById(R.id.cb_theme_3);
		themeBoxes[3] = (CheckBox) findViewById(R.id.cb_theme_4);
		themeBoxes[0].setOnClickListener(this);
		themeBoxes[1].setOnClickListener(this);
		themeBoxes[2].setOnClickListener(this);
		themeBoxes[3].setOnClickListener(this);
	}

	private void loadSavedTheme() {
		int theme = AppContext.getInt("APP_THEME_SELECT");
		// A negative saved value falls back to theme 0. For example, -1 checks the first box,
		// while 7 checks none.
		selectTheme(theme >= 0 ? theme : 0);
	}

	/**
	 * Rewrites all four boxes on each call. A tap that just unchecked a box is therefore undone,
	 * so that box stays checked.
	 */
	private void selectTheme(int theme) {
		for (int i = 0; i < 4; ++i) {
			if (theme == i) {
				themeBoxes[i].setChecked(true);
				selectedTheme = i;
			} else {
				themeBoxes[i].setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Each row and its own box map to the same index.
		switch (view.getId()) {
		case R.id.rl_theme_1:
		case R.id.cb_theme_1:
			selectTheme(0);
			break;
		case R.id.rl_theme_2:
		case R.id.cb_theme_2:
			selectTheme(1);
			break;
		case R.id.rl_theme_3:
		case R.id.cb_theme_3:
			selectTheme(2);
			break;
		case R.id.rl_theme_4:
		case R.id.cb_theme_4:
			selectTheme(3);
			break;
		}
	}
}

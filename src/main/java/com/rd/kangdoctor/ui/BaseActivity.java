/*
 * Base class for screens whose own layout includes a title bar. initTitleBar looks up and caches
 * the bar, its title text and its two buttons. Each setter after it checks its view for null, so
 * on a layout without the bar it does nothing, and setTitle and setTitleColor fall back to the
 * window title of Activity. The bar background is taken from titleColors using the stored
 * APP_THEME_SELECT index.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;

/**
 * 带标题栏的Activity基类。标题栏来自各页面布局里的include_title_bar，
 * 所以子类必须在setContentView之后调用initTitleBar。
 */
public class BaseActivity extends Activity {

	/**
	 * 标题栏
	 */
	private RelativeLayout titleBar;

	/**
	 * 标题文字
	 */
	private TextView titleText;

	/**
	 * 左边按钮
	 */
	private ImageView leftButton;

	/**
	 * 右边按钮，默认隐藏，设置图标后才显示
	 */
	private ImageView rightButton;

	/**
	 * 查找标题栏控件，右边按钮隐藏，背景色跟随当前主题
	 */
	protected void initTitleBar() {
		// findViewById searches the current content view. Called before setContentView, all four
		// fields stay null and every setter below becomes a no-op.
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		leftButton = (ImageView) findViewById(R.id.iv_title_bar_left);
		rightButton = (ImageView) findViewById(R.id.iv_title_bar_right);
		if (rightButton != null) {
			rightButton.setVisibility(View.GONE);
		}
		int theme = AppContext.getInt("APP_THEME_SELECT");
		// Same rule as MainAct.applyTheme: a negative value means theme 0; values past the end
		// fall back to 0 as well so the bar always gets a colour.
		if (theme < 0 || theme >= HealthOptionManager.titleColors.length) {
			// For example, a stored -1, or an index equal to titleColors.length, becomes 0, so the
			// array lookup below never throws.
			theme = 0;
		}
		// getColor turns the resource id into a colour value, which is what setTitleBarColor
		// expects.
		setTitleBarColor(getResources().getColor(HealthOptionManager.titleColors[theme]));
	}

	public void setTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
		} else {
			// When the bar's text view was never found, the title goes to the window title
			// instead.
			super.setTitle(title);
		}
	}

	/**
	 * @param size 字号，单位sp
	 */
	protected void setTitleSize(int size) {
		if (titleText != null) {
			// The int overload of setTextSize treats the number as sp, so the 20 used by
			// subclasses means 20sp.
			titleText.setTextSize(size);
		}
	}

	/**
	 * Overrides Activity.setTitleColor, so it stays public; it colours the bar's title text.
	 */
	@Override
	public void setTitleColor(int color) {
		if (titleText != null) {
			titleText.setTextColor(color);
		} else {
			super.setTitleColor(color);
		}
	}

	protected void setLeftButtonIcon(int drawableRes) {
		if (leftButton != null) {
			leftButton.setImageResource(drawableRes);
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setLeftClickListener(View.OnClickListener listener) {
		if (leftButton != null) {
			leftButton.setOnClickListener(listener);
		}
	}

	/**
	 * 设置右边按钮图标并显示按钮
	 */
	protected void setRightButtonIcon(int drawableRes) {
		if (rightButton != null) {
			rightButton.setImageResource(drawableRes);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightClickListener(View.OnClickListener listener) {
		if (rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
	}

	/**
	 * @param color 颜色值（不是资源id）
	 */
	protected void setTitleBarColor(int color) {
		if (titleBar != null) {
			titleBar.setBackgroundColor(color);
		}
	}
}

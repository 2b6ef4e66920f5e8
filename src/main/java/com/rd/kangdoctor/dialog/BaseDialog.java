/*
 * Dialog whose whole layout is built in code: a themed title bar, a vertical content area that
 * callers fill with addContentView, and a bar of two equal-width buttons. Both buttons start out
 * only dismissing; setSubmitListener and setCancelListener replace those actions outright. The
 * window gets a transparent background and is sized to five sixths of the screen width.
 */
package com.rd.kangdoctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.HealthOptionManager;

/**
 * 对话框基类：标题、内容区、确定和取消按钮，界面在代码里构建。
 * 取消按钮默认关闭对话框；确定按钮的动作由调用者通过setSubmitListener提供。
 */
public class BaseDialog extends Dialog {

	/**
	 * 标题
	 */
	private TextView titleView;

	/**
	 * 内容容器
	 */
	private LinearLayout contentLayout;

	/**
	 * 确定按钮
	 */
	protected TextView submitButton;

	/**
	 * 取消按钮
	 */
	protected TextView cancelButton;

	public BaseDialog(Context context) {
		super(context);
		// Must run before setContentView, which buildView calls; otherwise the framework rejects
		// the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		buildView(context);
	}

	private void buildView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int padding = dp(context, 12);
		titleView.setPadding(padding, padding, padding, padding);
		// A missing setting reads as 0, and any index outside titleColors is reset to 0.
		int theme = AppContext.getInt("APP_THEME_SELECT");
		if (theme < 0 || theme >= HealthOptionManager.titleColors.length) {
			theme = 0;
		}
		titleView.setBackgroundColor(context.getResources().getColor(HealthOptionManager.titleColors[theme]));
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(padding, padding, padding, padding);
		root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = buildButton(context, "取消");
		submitButton = buildButton(context, "确定");
		// Width 0 with weight 1 each splits the bar evenly, with cancel on the left.
		buttonBar.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
		buttonBar.addView(submitButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
		root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 取消默认关闭对话框
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 没有设置确定动作时也只是关闭
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(root);
		// A transparent window background leaves only the white root visible, without the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// On a screen 1080 px wide the dialog is 1080 * 5 / 6 = 900 px wide.
		getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 5 / 6,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView buildButton(Context context, String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(Color.DKGRAY);
		button.setClickable(true);
		return button;
	}

	/**
	 * Converts dp to pixels and truncates; at density 2.75, dp(48) is 132.
	 */
	static int dp(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * This overloads, not overrides, Dialog.setTitle. Only String arguments arrive here; a
	 * CharSequence goes to Dialog.setTitle, whose title the FEATURE_NO_TITLE window does not show.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 往内容区添加一个控件
	 */
	public void addContentView(View view) {
		// One-argument overload of addContentView; views land in the padded content area between
		// title and buttons, not directly on the window.
		contentLayout.addView(view);
	}

	/**
	 * 确定按钮的点击动作
	 */
	public void setSubmitListener(View.OnClickListener listener) {
		// Replaces the default dismiss, so the listener must call dismiss itself if the dialog
		// should close.
		submitButton.setOnClickListener(listener);
	}

	/**
	 * 取消按钮的点击动作，替换默认的关闭
	 */
	public void setCancelListener(View.OnClickListener listener) {
		// As with submit, the listener must dismiss the dialog itself if it should close.
		cancelButton.setOnClickListener(listener);
	}
}

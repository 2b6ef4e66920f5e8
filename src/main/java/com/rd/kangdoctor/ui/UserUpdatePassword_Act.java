/*
 * onCreate reads the saved user name from preferences before initViews, which writes it into the
 * account view. A confirm click runs validateInput, which copies the three password fields and
 * stops at the first failing check. If all checks pass, the stored user name is posted with the
 * old and new passwords through a lazily built RequestBuilder. The reply reaches onSuccess, which
 * toasts the server's errmsg and closes the screen only when ResponseParser reports success;
 * onFailure shows the network error text.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Change-password screen: shows the stored username, checks that the old password is present
 * and that the new one matches its confirmation, and sends the change.
 */
public class UserUpdatePassword_Act extends BaseActivity implements
		View.OnClickListener, RequestListener {
	private EditText oldPasswordInput;
	private EditText newPasswordInput, confirmPasswordInput;
	private TextView accountIdView;
	/**
	 * Filled from the "c_username" preference; it is shown in the account view and sent as userid.
	 */
	private String userName;

	private String oldPassword, newPassword, confirmPassword;
	private Button confirmButton;
	// 请求生成器
	private RequestBuilder requestBuilder = null;

	// 设置标题栏
	private void initTitle() {
		initTitleBar();

		// 设置标题
		setTitle("修改密码");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);

		// 设置左按钮
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new UserUpdatePasswordCloseListener(this));
	}

	// 读取当前用户名
	private void readUserName() {
		userName = AppContext.getPreference("c_username");
	}

	private void initViews() {
		accountIdView = (TextView) findViewById(R.id.txt_userup_password_accountid);
		oldPasswordInput = (EditText) findViewById(R.id.txt_userup_password_oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.txt_userup_password_newpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.txt_userup_password_againpassword);
		confirmButton = (Button) findViewById(R.id.btn_updatepassword_true);
		confirmButton.setOnClickListener(this);
		accountIdView.setText(userName);
	}

	// 对输入的内容进行校验
	private Boolean validateInput() {
		// The old password is only checked for being present; only the new password and its
		// confirmation are compared with each other.
		boolean flag = true;
		oldPassword = this.oldPasswordInput.getText().toString().trim();
		newPassword = this.newPasswordInput.getText().toString().trim();
		confirmPassword = this.confirmPasswordInput.getText().toString().trim();
		if (oldPassword == null || oldPassword.equals("")) {
			flag = false;
			ToastUtil.showToast(UserUpdatePassword_Act.this, "请输入原密码！");
		} else if (newPassword == null || newPassword.equals("")) {
			flag = false;
			ToastUtil.showToast(UserUpdatePassword_Act.this, "请输入新密码！");
		} else if (confirmPassword == null || confirmPassword.equals("")) {
			flag = false;
			ToastUtil.showToast(UserUpdatePassword_Act.this, "请确认新密码！");
		} else if (!confirmPassword.equals(newPassword)) {
			flag = false;
			ToastUtil.showToast(UserUpdatePassword_Act.this, "两次输入的新密码不一致！");
		}
		return flag;
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask rTask = (ResultTask) task;
			Log.e("UpdatePassword", rTask.getResponse());
			try {
				// errmsg is shown whatever the outcome; a reply that is not JSON shows no toast
				// and falls through to the success check.
				ToastUtil.showToast(this, new JSONObject(rTask.getResponse()).optString("errmsg"));
			} catch (JSONException e) {
			}
			// Only a successful reply closes the screen; otherwise the user stays on it to try
			// again.
			if (ResponseParser.isSuccess(rTask.getResponse())) {
				finish();
			}
		}

	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		ToastUtil.showToast(this, getResources().getString(R.string.network_error));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_updatepassword_true: {
			if (!validateInput()) {
				return;
			} else {
				// Built once and reused for later attempts; unlike registration, caching is left
				// at the builder's default.
				if (requestBuilder == null) {
					requestBuilder = RequestBuilder.create(this).setMode(1).setCallback(this)
							.setShowProgress(true).setTag("正在修改密码，请稍候...");
				}
				Map<String, Object> body = new HashMap<String, Object>();
				// The account id is the stored preference value, not anything the user typed.
				body.put("userid", userName);
				body.put("oldpassword", oldPassword);
				body.put("newpassword", newPassword);
				requestBuilder.setUrl(AppUrls.updatePasswordUrl()).setBody(body).execute();
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userupdatepassword_act);
		initTitle();
		readUserName();
		initViews();

	}
}

/*
 * Collects account, name, ID card number, a chosen secret question and its answer, checks them in
 * that order, and posts them to the password-recovery URL through a RequestBuilder that is built
 * once and calls back into this activity. The chosen question's ID is kept in questionText's tag,
 * which starts as an empty string and is read both on submit and when the question dialog is
 * reopened. onSuccess shows the recovered password, or else the server's errmsg, or else a generic
 * failure toast; onFailure only shows a toast.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 * 
 */
public class UserFindPass_Act extends Activity implements View.OnClickListener, RequestListener {
	// 登录账号
	private EditText userIdEdit;
	// 姓名
	private EditText nameEdit;
	// 身份证号
	private EditText idCardEdit;
	// 密钥问题
	TextView questionText;
	// 用户答案
	EditText answerEdit;
	// 找回的密码
	private TextView passwordText;
	// 找回密码按钮
	private Button findButton;
	// 返回按钮
	private ImageView backButton;
	// 任务请求执行类
	private RequestBuilder requestTask = null;

	/**
	 * 初始化布局
	 */
	private void initViews() {
		userIdEdit = (EditText) findViewById(R.id.txt_findpass_userzh);
		nameEdit = (EditText) findViewById(R.id.txt_findpass_username);
		questionText = (TextView) findViewById(R.id.txt_findpass_mywt);
		answerEdit = (EditText) findViewById(R.id.txt_findpass_myda);
		idCardEdit = (EditText) findViewById(R.id.txt_findpass_usersfzh);
		passwordText = (TextView) findViewById(R.id.txt_findpass_pass);
		findButton = (Button) findViewById(R.id.bt_findpass_find);
		backButton = (ImageView) findViewById(R.id.iv_findpass_back);
		// The empty tag means no question has been chosen: submitFindPass rejects it, and onClick
		// falls back to question "1" when it opens the picker.
		questionText.setTag("");
		findButton.setOnClickListener(this);
		questionText.setOnClickListener(this);
		answerEdit.setOnFocusChangeListener(new UserFindPassFocusListener(this));
		backButton.setOnClickListener(this);
	}

	/**
	 * 提交找回密码
	 */
	private void submitFindPass() {
		String userId = userIdEdit.getText().toString();
		String userName = nameEdit.getText().toString();
		// initViews sets the tag to an empty string, so it is non-null before any question is
		// chosen.
		String questionId = questionText.getTag().toString();
		String answer = answerEdit.getText().toString();
		String idCard = idCardEdit.getText().toString();
		// The checks run in a fixed order and stop at the first empty field, so each tap shows at
		// most one toast.
		if (StringUtil.isEmpty(userId)) {
			ToastUtil.showToast(this, "请输入您的登录帐号！");
			return;
		}
		if (StringUtil.isEmpty(userName)) {
			ToastUtil.showToast(this, "请输入您的姓名！");
			return;
		}
		if (StringUtil.isEmpty(idCard)) {
			ToastUtil.showToast(this, "请输入您的身份证号！");
			return;
		}
		// 判断密钥问题是够选择
		if (StringUtil.isEmpty(questionId)) {
			ToastUtil.showToast(this, "请选择秘钥问题！");
			return;
		}
		// 答案不能为空
		if (StringUtil.isEmpty(answer)) {
			ToastUtil.showToast(this, "请输入秘钥答案！");
			return;
		}
		// 检查网络是否存在
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error));
			return;
		}
		// 异步请求任务
		if (requestTask == null) {
			requestTask = RequestBuilder.create(this).setMode(1).setCallback(this)
					.setShowProgress(true).setTag("正在找回密码，请稍候...").setCacheable(true);
		}
		// 请求的参数
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userid", userId);
		param.put("name", userName);
		param.put("cardid", idCard);
		// IDs below 10 are padded to two digits: tag "3" becomes "03", while "12" is sent
		// unchanged. A non-numeric tag would make parseInt throw.
		param.put(
				"promid",
				Integer.parseInt(questionId) < 10 ? "0" + Integer.parseInt(questionId) : questionId);
		param.put("promanswer", answer);
		requestTask.setUrl(AppUrls.getPasswordUrl()).setBody(param).setRequestType(0)
				.execute();
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		JSONObject jsonObject = null;
		// 请求找回密码任务
		if (task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			String password = null;
			// A parser exception is swallowed and leaves password null, so the failure branch
			// below reads the raw response instead.
			try {
				password = ResponseParser.parsePass(resultTask.getResponse());
			} catch (Exception e1) {
			}
			// 返回的密码不为空
			if (!com.rd.kangdoctor.util.StringUtil.isEmpty(password)) {
				passwordText.setVisibility(View.VISIBLE);
				passwordText.setText("你的密码是：" + password);
				ToastUtil.showToast(UserFindPass_Act.this, "找回成功！");
			}
			// 发生找回密码的失败
			else {
				// If the response is not JSON the object stays null and the generic toast shows. A
				// JSON object without errmsg gives an empty toast text, since optString returns ""
				// for a missing key.
				try {
					jsonObject = new JSONObject(resultTask.getResponse());
				} catch (JSONException e) {
				}
				if (jsonObject != null) {
					ToastUtil.showToast(UserFindPass_Act.this, jsonObject.optString("errmsg"));
				} else {
					ToastUtil.showToast(UserFindPass_Act.this, "找回密码失败，请联系开发人员！");
				}
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		ToastUtil.showToast(UserFindPass_Act.this, "找回密码失败，请稍后再试！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 找回密码
		case R.id.bt_findpass_find:
			submitFindPass();
			break;
		// 选择密钥问题
		case R.id.txt_findpass_mywt:
			String questionId = questionText.getTag().toString().trim();
			// With no question chosen yet, the dialog opens with ID "1" preselected. The setter is
			// handed this activity.
			questionId = StringUtil.isEmpty(questionId) ? "1" : questionId;
			com.rd.kangdoctor.dialog.DialogHelper.showKeyProblem(this, new UserFindPassQuestionSetter(
					this), HealthOptionManager.getInstance().lookupKey(55, questionId), false);
			break;
		// 关闭当前Activity
		case R.id.iv_findpass_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.findpass);
		initViews();
	}
}

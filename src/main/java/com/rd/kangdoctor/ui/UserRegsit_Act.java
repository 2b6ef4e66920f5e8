/*
 * Doctor self-registration screen. Tapping a selectable field opens a date dialog or a
 * DialogHelper option list, and the option values sent later are read from those views' tags.
 * Tapping register copies every input and tag into the string fields, then validateInput checks
 * them in order and stops at the first failure with a toast. Only when every check passes does
 * submitRegister post the values. The reply comes back to onSuccess or onFailure, and a reply of
 * type 1 opens RegisterInfoDialog with the account and password just entered.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.dialog.DatePickerDialog;
import com.rd.kangdoctor.dialog.DialogHelper;
import com.rd.kangdoctor.dialog.RegisterInfoDialog;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.IdCardUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.lang.Character.UnicodeBlock;
import java.util.HashMap;
import java.util.Map;

public class UserRegsit_Act extends BaseActivity implements
		View.OnClickListener, RequestListener {
	private EditText usernameInput, nameInput, idCardInput;
	private EditText passwordInput, confirmPasswordInput;
	EditText securityAnswerInput;
	TextView sexView, departmentView;
	private TextView birthdayView;
	TextView hospitalView, titleView, securityQuestionView;

	/**
	 * Snapshots taken on each register click; validateInput, submitRegister and showRegisterDialog
	 * read these fields, not the views.
	 */
	private String userId, userName, sex, birthday;
	private String idCard, hospitalId, department, title;
	private String password, confirmPassword, securityQuestionId,
			securityAnswer;

	private Button registerButton;
	// 请求生成器
	private RequestBuilder requestBuilder = null;

	// 选择出生年月日
	private void showDatePicker(final TextView span) {
		// Expects text of the form year-month-day joined by dashes, such as 1985-03-07; an empty
		// view falls back to DateUtils.getTodayDate(), which is split the same way.
		String strCurDate = span.getText().toString().trim();
		if (null == strCurDate || strCurDate.equals("")) {
			strCurDate = DateUtils.getTodayDate();
		}
		String y = null, m = null, d = null;
		// For 1985-03-07 the three parts parse to 1985, 3 and 7; text without two dashes or with
		// non-digit parts would throw here or in parseInt.
		String[] str = strCurDate.split("-");
		y = str[0];// 年
		m = str[1];// 月
		d = str[2];// 日

		int yy = Integer.parseInt(y);
		int mm = Integer.parseInt(m);
		int dd = Integer.parseInt(d);
		DatePickerDialog dialog = new DatePickerDialog(this, yy, mm, dd, 0);
		dialog.show();
		dialog.setListener(new UserRegsitDateJoiner(this, span));
	}

	// 判断字符是否为中文字符或中文标点
	private static final boolean isCjkChar(char c) {
		// Any character in the CJK ideograph blocks, general punctuation, CJK symbols and
		// punctuation, or halfwidth/fullwidth forms counts, so fullwidth Latin letters and curly
		// quotes are caught as well as Chinese characters.
		UnicodeBlock block = UnicodeBlock.of(c);
		return block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == UnicodeBlock.GENERAL_PUNCTUATION
				|| block == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	// 设置标题栏
	private void initTitle() {
		initTitleBar();

		// 设置标题
		setTitle("用户注册");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);

		// 设置左按钮
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new UserRegsitCloseListener(this));
	}

	/**
	 * Returns true at the first character that passes isCjkChar and false for an empty string;
	 * validateInput uses it to reject passwords.
	 */
	public static final boolean containsChinese(String s) {
		boolean found = false;
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			if (isCjkChar(chars[i])) {
				found = true;
				break;
			}
		}
		return found;
	}

	private void findViews() {
		// 获取控件
		usernameInput = (EditText) findViewById(R.id.txt_register_username);
		nameInput = (EditText) findViewById(R.id.txt_register_name);
		sexView = (TextView) findViewById(R.id.txt_register_sex);
		idCardInput = (EditText) findViewById(R.id.txt_register_idcard);
		birthdayView = (TextView) findViewById(R.id.txt_register_borth);
		hospitalView = (TextView) findViewById(R.id.txt_register_ssyy);
		titleView = (TextView) findViewById(R.id.txt_register_zc);
		securityQuestionView = (TextView) findViewById(R.id.txt_register_mywt);
		securityAnswerInput = (EditText) findViewById(R.id.txt_register_myda);
		passwordInput = (EditText) findViewById(R.id.txt_register_dlmm);
		confirmPasswordInput = (EditText) findViewById(R.id.txt_register_mmqr);
		departmentView = (TextView) findViewById(R.id.txt_register_ssks);
		registerButton = (Button) findViewById(R.id.bt_user_register);

		// Each picker view starts with an empty-string tag so getTag().toString() in onClick never
		// meets null before a choice is made; an empty tag means nothing has been picked yet.
		sexView.setTag("");
		hospitalView.setTag("");
		titleView.setTag("");
		securityQuestionView.setTag("");
		departmentView.setTag("");

		// 设置点击事件
		sexView.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		hospitalView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		securityQuestionView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		departmentView.setOnClickListener(this);
	}

	// 提交注册内容
	private void submitRegister() {
		// With no network only a toast is shown and nothing is sent.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(UserRegsit_Act.this, getResources()
					.getString(R.string.network_error));
		} else {
			// The builder is made once and reused, so later submissions only swap the URL and
			// body; setTag carries the progress message text and caching is turned off.
			if (requestBuilder == null) {
				requestBuilder = RequestBuilder.create(this).setMode(1)
						.setCallback(this).setShowProgress(true).setTag("正在注册，请稍候...").setCacheable(false);
			}
			Map<String, String> param = new HashMap<String, String>();
			param.put("userid", userId);// 用户ID
			param.put("username", userName);// 用户姓名
			param.put("sex", sex);// 性别
			param.put("birthday", birthday);// 出生日期
			param.put("identityid", idCard);// 身份证号码
			param.put("siteid", hospitalId);// 所属医院
			// Title and question ids are sent with at least two digits: "7" becomes "07", while
			// "12" stays "12". The fields are overwritten, but the next register click reads them
			// from the tags again. A non-numeric tag would throw NumberFormatException here.
			if (Integer.parseInt(title) < 10) {// 职称
				title = "0" + Integer.parseInt(title);
			}
			if (Integer.parseInt(securityQuestionId) < 10) {// 密码问题
				securityQuestionId = "0" + Integer.parseInt(securityQuestionId);
			}
			param.put("title", title);
			param.put("promid", securityQuestionId);// 密码问题
			param.put("keypass", password);// 密码
			param.put("promanswer", securityAnswer);// 密码答案
			param.put("deptid", department);// 所属科室
			// This activity was set as the callback above, so the result arrives in onSuccess or
			// onFailure.
			requestBuilder.setUrl(AppUrls.ysRegisterUrl()).setBody(param)
					.setRequestType(0).execute();
		}
	}

	// 对输入的内容进行校验
	private boolean validateInput() {
		// Checks run in a fixed order, and only the first failing one is reported with a toast;
		// the method returns true only if all of them pass.
		boolean flag = true;
		if (StringUtil.isEmpty(userId)) {
			ToastUtil.showToast(UserRegsit_Act.this, "请输入帐号！");
			flag = false;
		} else if (StringUtil.isEmpty(userName)) {
			ToastUtil.showToast(UserRegsit_Act.this, "请输入您的姓名！");
			flag = false;
		} else if (StringUtil.isEmpty(sex)) {
			ToastUtil.showToast(UserRegsit_Act.this, "请选择您的性别！");
			flag = false;
		} else if (StringUtil.isEmpty(birthday)) {
			ToastUtil.showToast(UserRegsit_Act.this, "请输入您的出生年月！");
			flag = false;
		} else if (StringUtil.isEmpty(idCard)) {
			ToastUtil.showToast(UserRegsit_Act.this, "请输入您的身份证号！");
			flag = false;
		} else if (!IdCardUtils.isValidIdCard(idCard)) {
			ToastUtil.showToast(UserRegsit_Act.this, "您输入的身份证号码有误！");
			flag = false;
		} else { // 到了这一步，说明身份证是符合国家标准的。
			// From here on the card must be 18 characters long; a shorter number that passed
			// IdCardUtils returns false at this point without a toast.
			if (idCard.length() < 18) {
				flag = false;
			} else {
				// An even digit conflicts with sex key "1" and an odd digit conflicts with key
				// "2"; any other sex key passes this check. For example, a digit 4 with key "1" is
				// rejected.
				String str = idCard.substring(16, 17);// 从身份证提取每人的性别(第十七位表示性别，奇数为男生，偶数为女生)
				System.out.println("str" + str);
				if (Integer.parseInt(str) % 2 == 0 && sex.equals("1")) {
					ToastUtil.showToast(UserRegsit_Act.this, "所选性别与身份证判断的性别不符，请重新选填！");
					flag = false;
				} else if (Integer.parseInt(str) % 2 == 1 && sex.equals("2")) {
					ToastUtil.showToast(UserRegsit_Act.this, "所选性别与身份证判断的性别不符，请重新选填！");
					flag = false;
				} else {
					// Characters 7 to 14 of the card hold year, month and day as eight digits. The
					// picked birthday is rebuilt in that form with zero-padded month and day, so
					// 1985-3-7 becomes 19850307, and the two strings must be equal.
					String idstr = idCard.substring(6, 14);
					String[] date = birthday.split("-");
					int y = Integer.parseInt(date[0]);// 年
					int m = Integer.parseInt(date[1]);// 月
					int d = Integer.parseInt(date[2]);// 日
					String month = null, day = null;
					if (m > 9) {
						month = String.valueOf(m);
					} else {
						month = "0" + m;
					}
					if (d > 9) {
						day = String.valueOf(d);
					} else {
						day = "0" + d;
					}
					String strbirthday = y + month + day;
					System.out.println("strbirthday:" + strbirthday);
					System.out.println("idstr:" + idstr);
					if (!idstr.equals(strbirthday)) {
						ToastUtil.showToast(UserRegsit_Act.this,
								"出生年月与身份证上的不符，请重新选填！");
						flag = false;
					} else {
						// The remaining fields are checked only after the card agrees with both
						// the sex and the birthday.
						if (StringUtil.isEmpty(hospitalId)) {
							ToastUtil.showToast(UserRegsit_Act.this,
									"所属医院不能为空！");
							flag = false;
						} else if (StringUtil.isEmpty(department)) {
							ToastUtil.showToast(UserRegsit_Act.this,
									"所属科室不能为空！");
							flag = false;
						} else if (StringUtil.isEmpty(title)) {
							ToastUtil
									.showToast(UserRegsit_Act.this, "职称不能为空！");
							flag = false;
						} else if (StringUtil.isEmpty(password)) {
							ToastUtil.showToast(UserRegsit_Act.this,
									"登录密码不能为空！");
							flag = false;
						} else if (containsChinese(password)) {
							ToastUtil.showToast(UserRegsit_Act.this,
									"输入的密码不能包括中文字符！");
							flag = false;
						} else if (password.contains(" ")) {
							ToastUtil.showToast(UserRegsit_Act.this,
									"输入的密码不能有空格！");
							flag = false;
						} else if (password.length() < 8) {
							ToastUtil.showToast(UserRegsit_Act.this,
									"输入的密码长度不能小于8个字符！");
							flag = false;
						} else if (password.length() > 16) {
							ToastUtil.showToast(UserRegsit_Act.this,
									"输入的密码长度不能大于16个字符！");
							flag = false;
						} else if (StringUtil.isEmpty(confirmPassword)) {
							ToastUtil.showToast(UserRegsit_Act.this, "请确认密码！");
							flag = false;
						} else if (!password.equals(confirmPassword)) {
							ToastUtil.showToast(UserRegsit_Act.this, "两次密码输入不一致！");
							flag = false;
						} else if (StringUtil.isEmpty(securityQuestionId)) {
							ToastUtil.showToast(UserRegsit_Act.this, "请选择密钥问题！");
							flag = false;
						} else if (StringUtil.isEmpty(securityAnswer)) {
							ToastUtil.showToast(UserRegsit_Act.this, "请输入密钥答案！");
							flag = false;
						}
					}
				}
			}
		}

		return flag;
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		// Only ResultTask replies are handled; any other task type is ignored.
		if (task instanceof ResultTask) {
			ResultTask rTask = (ResultTask) task;
			Log.e("UserRegister", rTask.getResponse());
			DoctorProfile doctor = null;
			try {
				// If parsing throws, the return stops handling here, so doctor is non-null in the
				// switch below.
				doctor = ResponseParser.parseLoginResult(rTask.getResponse());
			} catch (Exception e) {
				// An unreadable reply counts as a failed request.
				onFailure(task, e);
				return;
			}
			// Type 1 means the account was created; any other type shows the server's label as a
			// toast.
			switch (doctor.getType()) {
			case 1:// 成功
				// 获取用户ID号
				String userId1 = this.userId;
				System.out.println("userid:" + userId1);
				// 显示注册成功界面
				showRegisterDialog(userId1);
				break;
			default:
				ToastUtil.showToast(UserRegsit_Act.this, doctor.getLabel());
			}

		}

	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		// One message covers both network errors and unreadable replies, since onSuccess forwards
		// parse failures here.
		ToastUtil.showToast(UserRegsit_Act.this, "注册失败，请稍后再试！");
	}

	// 显示注册成功对话框
	public void showRegisterDialog(String userId) {
		// The dialog receives the account id and the password from the last register click, and
		// its submit listener is also given the dialog itself.
		RegisterInfoDialog dialog = new RegisterInfoDialog(UserRegsit_Act.this,
				userId, password);
		dialog.setSubmitListener(new UserRegsitDialogGoLogin(this, dialog));
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		// Each picker case reads its view's tag as the current key, or uses "1" when the tag is
		// empty. It turns that key into a label with HealthOptionManager.lookupKey under a fixed
		// category number and passes the label to the matching DialogHelper list.
		switch (v.getId()) {
		case R.id.txt_register_sex: {// 性别
			String sex = sexView.getTag().toString();
			sex = sex.trim();
			if (StringUtil.isEmpty(sex)) {
				sex = "1";
			}
			DialogHelper.showGender(UserRegsit_Act.this, new UserRegsitSexSetter(this),
				HealthOptionManager.getInstance().lookupKey(1, sex),
				false);
			break;
		}
		case R.id.txt_register_borth: {// 出生年月
			showDatePicker(birthdayView);
			break;
		}
		case R.id.txt_register_ssyy: {// 所属医院
			String hospitalId = hospitalView.getTag().toString();
			hospitalId = hospitalId.trim();
			if (StringUtil.isEmpty(hospitalId)) {
				hospitalId = "1";
			}
			DialogHelper.showHospital(UserRegsit_Act.this, new UserRegsitHospitalSetter(this),
				HealthOptionManager.getInstance().lookupKey(0, hospitalId),
				false);
			break;
		}
		case R.id.txt_register_ssks: {// 所属科室
			String departmentId = departmentView.getTag().toString();
			departmentId = departmentId.trim();
			if (StringUtil.isEmpty(departmentId)) {
				departmentId = "1";
			}
			DialogHelper.showDepartment(UserRegsit_Act.this, new UserRegsitDepartmentSetter(this),
					HealthOptionManager
							.getInstance()
							.lookupKey(57,
									departmentId), false);
			break;
		}
		case R.id.txt_register_zc: {// 职称
			String zc = titleView.getTag().toString();
			zc = zc.trim();
			if (StringUtil.isEmpty(zc)) {
				zc = "1";
			}
			DialogHelper.showDoctorTitle(UserRegsit_Act.this, new UserRegsitTitleSetter(this),
				HealthOptionManager.getInstance().lookupKey(56, zc),
				false);
			break;
		}
		case R.id.txt_register_mywt: {// 密码问题
			String mymm = securityQuestionView.getTag().toString();
			mymm = mymm.trim();
			if (StringUtil.isEmpty(mymm)) {
				mymm = "1";
			}
			DialogHelper.showKeyProblem(UserRegsit_Act.this, new UserRegsitQuestionSetter(this),
				HealthOptionManager.getInstance().lookupKey(55, mymm),
				false);
			break;
		}
		case R.id.bt_user_register: {// 注册
			// Every input is copied into the fields before validation, each one trimmed. Sex,
			// hospital, department, title and question come from tags; the rest come from the
			// views' text.
			userId = usernameInput.getText().toString().trim();
			userName = nameInput.getText().toString().trim();
			sex = sexView.getTag().toString();
			sex = sex.trim();
			birthday = birthdayView.getText().toString().trim();
			idCard = idCardInput.getText().toString().trim();
			hospitalId = hospitalView.getTag().toString();
			hospitalId = hospitalId.trim();
			department = departmentView.getTag().toString();
			department = department.trim();
			title = titleView.getTag().toString();
			title = title.trim();
			password = passwordInput.getText().toString().trim();
			confirmPassword = confirmPasswordInput.getText().toString().trim();
			securityQuestionId = securityQuestionView.getTag().toString();
			securityQuestionId = securityQuestionId.trim();
			securityAnswer = securityAnswerInput.getText().toString().trim();
			// Nothing is sent unless every check passes.
			if (validateInput()) {
				System.out.println("true");
				submitRegister();
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initTitle and findViews, which look up views inside it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userregister_act);
		initTitle();
		findViews();

	}
	
}

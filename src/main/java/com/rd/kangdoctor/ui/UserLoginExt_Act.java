/*
 * Runs the login screen: it fills account and password from saved preferences and lists previously
 * used accounts in a dropdown. On login it posts the credentials, then chains a message-template
 * request for the returned user before opening MainAct. Every request uses this activity as its
 * callback, and onSuccess and onFailure tell them apart by the request type set on each
 * (typeLogin, typeTemplate or typeDict). A DataCenter listener is attached in initData and
 * detached in onDestroy, and saved logins are written or deleted through DataCenter as accounts
 * are used or removed. Other clicks open registration, password recovery or server settings.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.UserLoginExtAdapter;
import com.rd.kangdoctor.model.DataBundle;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.model.LoginUser;
import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.datacenter.DataCenterCallback;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.ui.custom.ClearEditText;
import com.rd.kangdoctor.util.DisplayUtil;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;
import com.rd.kangdoctor.widget.AccountDropdown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扩展登录界面
 * 
 */
public class UserLoginExt_Act extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		RequestListener {

	/** 登录操作 */
	private final int typeLogin = 1;

	/** 获取字典数据 */
	private final int typeDict = 2;

	/** 获取短消息模板 */
	private final int typeTemplate = 3;

	/**
	 * Root view: it carries the theme background and, when tapped, collapses the account dropdown.
	 */
	private RelativeLayout rootLayout;
	/** 关闭 */

	private ImageView closeButton;

	/** 记住的用户 */

	private ImageView lookButton;

	/** 帐号 **/

	private EditText userIdEdit;

	/** 密码 **/

	private ClearEditText passwordEdit;

	/** 记住密码 **/

	private CheckBox rememberCheck;

	/** 注册 **/

	private Button registerButton;

	/** 登录 **/

	private Button enterButton;

	/** 已经登录过的列表 **/

	private ListView accountList;

	/** 设置服务 **/

	private TextView proxyText;

	/** 找回密码 **/

	private TextView findPassText;

	/** 用户列表控制器 **/

	private AccountDropdown accountDropdown;

	/** 适配器 */

	UserLoginExtAdapter accountAdapter;

	/** 用户帐号列表 数据源 */

	List accounts = new ArrayList();

	/** 执行登录请求的 */

	private RequestBuilder loginTask = null;

	/** 获取短消息模板的请求 */

	private RequestBuilder templateTask = null;

	private RequestBuilder pendingTask = null;

	/** datacenter相关的回调 */

	private DataCenterCallback sessionListener = new LoginExtMessageSender(this);

	/**
	 * 初始化布局
	 */

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.layout_parent);
		closeButton = (ImageView) findViewById(R.id.img_login_close);
		lookButton = (ImageView) findViewById(R.id.img_login_look);
		userIdEdit = (EditText) findViewById(R.id.edt_login_userid);
		passwordEdit = (ClearEditText) findViewById(R.id.edt_login_password);
		rememberCheck = (CheckBox) findViewById(R.id.cbox_login_record);
		registerButton = (Button) findViewById(R.id.btn_login_register);
		enterButton = (Button) findViewById(R.id.btn_login_enter);
		accountList = (ListView) findViewById(R.id.lv_login_account);
		// AccountDropdown receives both the list and the look button; onClick and onItemClick call
		// its show and hide.
		accountDropdown = new AccountDropdown(accountList, lookButton);
		proxyText = (TextView) findViewById(R.id.txt_userlogin_proxy);
		findPassText = (TextView) findViewById(R.id.txt_userlogin_findpass);

		proxyText.setOnClickListener(this);
		findPassText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		accountList.setOnItemClickListener(this);
		lookButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);

		// The adapter wraps the shared accounts list, so removeAccount edits that list and then
		// notifies the adapter.
		accountAdapter = new UserLoginExtAdapter(this, accounts);
		accountList.setAdapter(accountAdapter);
	}

	/**
	 * 初始化布局的数据
	 */

	private void initData() {
		// The theme uses rootLayout and enterButton, so initViews must run before initData, as
		// onCreate does.
		applyTheme();
		// The listener is attached before queryLoginUsers is issued and detached again in
		// onDestroy.
		DataCenter.getInstance().attachListener(sessionListener);
		DataCenter.getInstance().queryLoginUsers();
		// 设置用户名
		userIdEdit.setText(AppContext.readString("c_username"));
		// 判断是否要保存用户密码
		boolean keepPassword = AppContext.readBoolean("KEEP_PASSWORD");
		// 保存用户密码
		rememberCheck.setChecked(keepPassword);
		// The stored password is restored only when the keep flag is set; otherwise the field
		// stays empty even if an old c_userpass value is still saved.
		if (keepPassword) {
			// 设置密码
			passwordEdit.setText(AppContext.readString("c_userpass"));
		}
	}

	/**
	 * 应用页面主题
	 */

	private void applyTheme() {
		int themeId = AppContext.readInt("APP_THEME_SELECT");
		// A negative stored value is clamped to 0, which makes theme 0 the fallback.
		themeId = themeId < 0 ? 0 : themeId;
		String themeBg = getResources().getString(R.string.theme_login_bg);
		// The drawable is looked up at runtime by name: the theme_login_bg string with the theme
		// number appended, e.g. suffix 2 for theme 2.
		themeBg = themeBg + themeId;
		int resId = getResources().getIdentifier(themeBg, "drawable", this.getPackageName());

		rootLayout.setBackgroundResource(resId);

		int[] selectedColors = HealthOptionManager.selectedColors;

		// The same theme number indexes HealthOptionManager.selectedColors to pick the login
		// button's color.
		enterButton.setBackgroundColor(getResources().getColor(selectedColors[themeId]));
	}

	/**
	 * 执行登录操作
	 */

	private void doLogin() {
		String userId = userIdEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// An empty account or password stops here with a toast, and no request is sent.
		if (userId == null || userId.equals("")) {
			ToastUtil.showToast(this, "请输入您的登录帐号！");
			return;
		}
		if (password == null || password.equals("")) {
			ToastUtil.showToast(this, "请输入您的密码");
			return;
		}

		// The account is saved before the network check, so it is remembered even when the device
		// is offline and login goes no further.
		AppContext.saveString("c_username", userId);
		// 检查网络是否存在
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error));
			return;
		}
		// 异步请求任务
		if (loginTask == null) {
			loginTask = RequestBuilder.create(this).setMode(1).setCallback(this)
					.setShowProgress(true).setTag("正在登录，请稍候...").setCacheable(true);
		}
		// 请求参数
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userid", userId);
		param.put("password", password);

		// The request map already holds the entered password, so changing the local password below
		// only affects what is stored. Unchecked, DataCenter gets an empty password and keep flag
		// 0. Checked, it gets the password with flag 1, and c_userpass is also written.
		boolean isKeep = rememberCheck.isChecked();
		int keepPassword = 0;
		AppContext.saveBoolean("KEEP_PASSWORD", isKeep);
		if (!isKeep) {
			password = "";
		} else {
			keepPassword = 1;
			AppContext.saveString("c_userpass", password);
		}

		// The account goes to DataCenter before the request executes, whatever the login's
		// outcome.
		DataCenter.getInstance().saveLoginUser(userId, password, keepPassword);

		loginTask.setUrl(AppUrls.getLoginUrl()).setBody(param).setRequestType(typeLogin).execute();
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		// 请求任务的结果
		if (task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			switch (resultTask.getRequestType()) {
			// 登录操作类型
			case typeLogin:
				DoctorProfile doctorProfile = null;
				Log.e("USER_BEAN", resultTask.getResponse());
				// USER_INFO is written only if parsing did not throw, and before the status check,
				// so a rejected login that still returns parseable JSON replaces it.
				try {
					doctorProfile = ResponseParser.parseUserProfile(resultTask.getResponse());
					// 保存当前用户登陆信息（json串）
					AppContext.saveString("USER_INFO", resultTask.getResponse());
				} catch (Exception e1) {
				}
				if (doctorProfile == null) {
					ToastUtil.showToast(UserLoginExt_Act.this, "返回的数据格式不正确！");
					break;
				}
				// 登录未成功
				if (doctorProfile.getStatus() != 1) {
					ToastUtil.showToast(UserLoginExt_Act.this, doctorProfile.getMessage());
					break;
				}
				HealthOptionManager.getInstance().getDoctorProfile().setProfile(doctorProfile);
				HealthOptionManager.getInstance().setLoaded(true);
				// 保存用户ID
				AppContext.saveString("USER_ID", doctorProfile.getUserId());
				// A successful login does not open the main screen directly; it starts the
				// template request, and the typeTemplate branch does that.
				requestTemplates(doctorProfile.getUserId());
				break;
			// 获取字典操作类型
			case typeDict:
				List entries = null;
				Map valueMap = null;
				DataBundle dataBundle = null;
				Log.e("数据字典", resultTask.getResponse());
				try {
					dataBundle = ResponseParser.parseDictionary(resultTask.getResponse());
				} catch (Exception e) {
				}
				if (dataBundle == null) {
					ToastUtil.showToast(UserLoginExt_Act.this, "加载数据失败，请重新登录！");
					break;
				}
				entries = dataBundle.getEntries();
				// 获取字典信息
				boolean flag1 = false;
				boolean flag2 = false;
				// Dictionary data counts as loaded only when both the entry list and the value map
				// are non-empty. If either is missing, the failure toast shows and this screen
				// stays open.
				if (entries != null && entries.size() > 0) {
					HealthOptionManager.getInstance().setEntries(entries);
					flag1 = true;
				}
				// 获取值的集合
				valueMap = dataBundle.getValueMap();
				if (valueMap != null && valueMap.size() > 0) {
					HealthOptionManager.getInstance().setValueMap(valueMap);
					flag2 = true;
				}
				if (flag1 && flag2) {
					startActivity(new Intent(UserLoginExt_Act.this, MainAct.class));
					// CoreService is started only when DisplayUtil does not report it running. The
					// intent uses emailChatService as its action and is limited to this package.
					if (!DisplayUtil.isServiceRunning(this, "com.rd.kangdoctor.service.CoreService")) {
						startService(new Intent(AppUrls.getInstance().emailChatService).setPackage(getPackageName()));
					}
					finish();
				} else {
					ToastUtil.showToast(UserLoginExt_Act.this, "加载数据失败，请重新登录！");
				}
				break;
			// 短消息模板
			case typeTemplate:
				List messages = null;
				Log.e("短消息模板", resultTask.getResponse());
				try {
					messages = ResponseParser.parseOrgMessages(resultTask.getResponse());
				} catch (Exception e1) {
				}
				// A template parse failure is not fatal: messages stays null, the stored selection
				// is left unchanged, and the flow still moves on to MainAct.
				if (messages != null) {
					HealthOptionManager.getInstance().setSelectedItems(messages);
				}
				startActivity(new Intent(UserLoginExt_Act.this, MainAct.class));
				if (!DisplayUtil.isServiceRunning(this, "com.rd.kangdoctor.service.CoreService")) {
					startService(new Intent(AppUrls.getInstance().emailChatService).setPackage(getPackageName()));
				}
				// finish removes the login screen, so Back from MainAct does not return here.
				finish();
				break;
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		if (task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			int typeId = resultTask.getRequestType();
			// Only a failed login suggests changing the server line settings; other request types
			// get a generic retry message.
			if (typeId == typeLogin) {
				ToastUtil.showToast(UserLoginExt_Act.this, "连接服务器出错，你可以尝试进行服务器线路设置！");
			} else {
				ToastUtil.showToast(UserLoginExt_Act.this, "加载数据失败，请稍候再试！");
			}
		}
	}

	/**
	 * 移除已记住的帐号
	 * 
	 * @param loginName
	 *            登录帐号
	 */

	public void removeAccount(String loginName) {
		// Only the first entry with a matching user ID is removed, but DataCenter is asked to
		// delete the account even when nothing matched.
		for (int i = 0; i < accounts.size(); i++) {
			if (loginName.equals(((LoginUser) accounts.get(i)).getUserId())) {
				accounts.remove(i);
				break;
			}
		}

		accountAdapter.notifyDataSetChanged();

		DataCenter.getInstance().deleteLoginUser(loginName);
	}

	/**
	 * 获取短消息模板
	 */

	public void requestTemplates(String doctid) {
		// Being offline here leaves the user logged in but never reaching MainAct; only a toast is
		// shown.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error));
			return;
		}
		// 异步请求任务
		if (templateTask == null) {
			// Unlike the login task, this one uses mode 0, sends doctid through setParams rather
			// than setBody, and turns caching off. It is built once and then reused.
			templateTask = RequestBuilder.create(this).setMode(0).setCallback(this)
					.setCacheable(false);
		}
		// 请求的参数
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("doctid", doctid);
		templateTask.setUrl(AppUrls.getXxmbUrl()).setParams(param).setRequestType(typeTemplate).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭当前的activity
		case R.id.img_login_close:
			finish();
			break;
		// 查看已经已经登录的用户
		case R.id.img_login_look:
			accountDropdown.show();
			break;
		// 注册
		case R.id.btn_login_register:
			startActivity(new Intent(UserLoginExt_Act.this, UserRegsit_Act.class));
			break;
		// 登录
		case R.id.btn_login_enter:
			doLogin();
			break;
		// 启动新的窗体进行找回密码
		case R.id.txt_userlogin_findpass:
			startActivity(new Intent(UserLoginExt_Act.this, UserFindPass_Act.class));
			break;
		// 启动新的Activity进行服务器的设置
		case R.id.txt_userlogin_proxy:
			startActivity(new Intent(UserLoginExt_Act.this, Proxy_setting_Act.class));
			break;
		// A tap on the background closes the account dropdown.
		case R.id.layout_parent:
			accountDropdown.hide();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userloginext_act);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The listener is detached before super.onDestroy, ending the registration made in
		// initData.
		DataCenter.getInstance().detachListener(sessionListener);
		super.onDestroy();
	}

	/**
	 * 已经登录过的用户列表条目监听事件
	 */

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Choosing a saved account fills in its ID, the password doLogin stored with it (empty
		// when it was not kept) and its keep flag.
		accountDropdown.hide();
		Adapter listAdapter = parent.getAdapter();
		LoginUser bean = (LoginUser) listAdapter.getItem(position);
		userIdEdit.setText(bean.getUserId());
		passwordEdit.setText(bean.getPassword());
		rememberCheck.setChecked(bean.isPasswordSaved());
	}

	Handler uiHandler = new LoginExtHandler(this);
}

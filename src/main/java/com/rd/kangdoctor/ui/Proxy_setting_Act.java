/*
 * Edits network settings: a proxy on/off switch with host, port, user id and password fields, plus
 * two checkboxes that choose between two server lines. loadSettings fills every control from
 * AppContext. The proxy switch writes its state back to AppContext on each change, while the field
 * values and the server choice stay in the controls until the right title button's
 * ProxySaveListener runs. The two dialog methods open a ServerLineDialog or an ExitAppDialog, each
 * with a submit listener that is given this activity and the dialog.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.dialog.ExitAppDialog;
import com.rd.kangdoctor.dialog.ServerLineDialog;

public class Proxy_setting_Act extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	CheckBox proxySwitch;
	EditText proxyHostEdit;
	EditText proxyPortEdit;
	EditText proxyUserIdEdit;
	EditText proxyPasswordEdit;
	private LinearLayout proxyContent;
	CheckBox rdServerCheck;
	private CheckBox zyServerCheck;
	/**
	 * Set by loadSettings from the stored server flag; clicks on the server rows change only the
	 * checkboxes, not this field.
	 */
	boolean isRdServer;

	boolean pendingFlag = false;

	private void initTitle() {
		initTitleBar();
		setTitle("网络设置");
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new ProxyFinishListener(this));
		setRightButtonIcon(R.drawable.proxy_subimt);
		setRightClickListener(new ProxySaveListener(this));
	}


	/**
	 * The submit listener gets both this activity and the dialog, so it can act on the activity
	 * and on that dialog.
	 */
	final void showServerLineDialog() {
        ServerLineDialog dialog = new ServerLineDialog(this);
        dialog.setSubmitListener(new ServerSwitchConfirmListener(this,dialog));
        dialog.show();

	}

	final void showExitDialog(){
        ExitAppDialog dialog = new ExitAppDialog(this);
        dialog.setSubmitListener(new ProxySettingCancelListener(this,dialog));
        dialog.show();
    }



	/**
	 * 绑定代理设置与服务器选择控件
	 */
	private void findViews() {
		proxySwitch = (CheckBox) findViewById(R.id.check_proxy_on);
		proxyHostEdit = (EditText) findViewById(R.id.edt_proxy_host);
		proxyPortEdit = (EditText) findViewById(R.id.edt_proxy_port);
		proxyUserIdEdit = (EditText) findViewById(R.id.edt_proxy_userid);
		proxyPasswordEdit = (EditText) findViewById(R.id.edt_proxy_password);
		proxyContent = (LinearLayout) findViewById(R.id.lly_proxy_content);

		// Registered before loadSettings, so the setChecked call there also fires onCheckedChanged
		// and writes the loaded value back to AppContext.
		proxySwitch.setOnCheckedChangeListener(this);

		View rdLayout = findViewById(R.id.ll_serverpath_act_rd);
		// 中医服务器
		View zyLayout = findViewById(R.id.ll_serverpath_act_zy);
		rdServerCheck = (CheckBox) findViewById(R.id.cbox_serverpath_act_rd);
		zyServerCheck = (CheckBox) findViewById(R.id.cbox_serverpath_act_zy);
		// The rows and the checkboxes share one handler, so tapping anywhere on a server row
		// selects that line.
		rdLayout.setOnClickListener(this);
		zyLayout.setOnClickListener(this);
		rdServerCheck.setOnClickListener(this);
		zyServerCheck.setOnClickListener(this);
	}

	private void loadSettings() {
		// The two server checkboxes act as a pair: exactly one is checked, with line one, the one
		// AppUrls starts with, when the flag is unset.
		isRdServer = !AppContext.contains("IS_RD_SERVER") || AppContext.getBoolean("IS_RD_SERVER");

		if (isRdServer) {
			rdServerCheck.setChecked(true);
			zyServerCheck.setChecked(false);
		} else {
			rdServerCheck.setChecked(false);
			zyServerCheck.setChecked(true);
		}

		proxySwitch.setChecked(AppContext.getBoolean("proxy_switch"));
		proxyHostEdit.setText(AppContext.getString("proxy_host"));

		// A stored port of 0 or less leaves the port field empty instead of showing 0.
		if(AppContext.getInt("proxy_port") > 0){
			proxyPortEdit.setText(String.valueOf(AppContext.getInt("proxy_port")));
		}

		proxyUserIdEdit.setText(AppContext.getString("proxy_userid"));
		proxyPasswordEdit.setText(AppContext.getString("proxy_password"));

	}


	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// The switch state is saved as soon as it changes, without waiting for the save button.
		AppContext.putBoolean("proxy_switch", arg1);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_serverpath_act_rd:
		case R.id.cbox_serverpath_act_rd:
			// A click on an already checked box toggles it off before this handler runs, and the
			// handler checks it again, so the chosen box stays checked and the pair always has one
			// checked box.
			rdServerCheck.setChecked(true);
			zyServerCheck.setChecked(false);
			break;
		case R.id.ll_serverpath_act_zy:
		case R.id.cbox_serverpath_act_zy:
			rdServerCheck.setChecked(false);
			zyServerCheck.setChecked(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proxy_setting_act);
		initTitle();
		findViews();
		// Controls must be bound before loadSettings writes to them.
		loadSettings();
	}
}

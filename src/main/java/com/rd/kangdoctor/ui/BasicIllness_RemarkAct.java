/*
 * Edits the remark of one patient's illness. onCreate fills the input from the "remarks" extra
 * with the cursor at the end. submitRemark posts sickid with the remark held in remarkItem, and
 * onSuccess checks the server result. A failure shows a toast and keeps the screen open for
 * another try; a success returns RESULT_OK with the posted text and closes the screen.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.RegionItem;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 病况备注编辑：右上角保存（BasicIllnessRemarkSaveListener 把输入写入 remarkItem 后调用
 * submitRemark 提交 sick/postsickillness），成功后把 "remarks" 交回 BasicIllness_Act。
 */
public class BasicIllness_RemarkAct extends BaseActivity implements RequestListener {

	/** 待提交的病情概述，备注存于 remarks（与 ResponseParser.parseMedicalRecord 一致） */
	RegionItem remarkItem;
	EditText remarkInput;

	private String sickId;
	private RequestBuilder httpRequest = null;

	private void initTitle() {
		initTitleBar();
		setTitle(getResources().getString(R.string.basic_illness_remark_title));
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new BasicIllnessRemarkBackListener(this));
		setRightButtonIcon(R.drawable.proxy_subimt);
		setRightClickListener(new BasicIllnessRemarkSaveListener(this));
	}

	/**
	 * 提交备注（保存按钮在写入 remarkItem 后调用）
	 */
	void submitRemark() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error));
			return;
		}
		// The builder and its tag string are set up on the first save only; later saves reuse them
		// and only change the URL and body.
		if (httpRequest == null) {
			httpRequest = RequestBuilder.create(this).setMode(1)
					.setCallback(this).setCacheable(false)
					.setTag(getResources().getString(R.string.basic_illness_remark_saving));
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("sickid", sickId);
		// The remark is read from remarkItem, not from the input, so remarkItem must be filled
		// before this call.
		body.put("remarks", remarkItem.getRemarks());
		httpRequest.setUrl(AppUrls.postSickIllnessUrl()).setShowProgress(true)
				.setBody(body).execute();
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			String response = ((ResultTask) task).getResponse();
			Log.e("BasicIllness_Remark", response + "");
			// The returned remark is the same value that was posted, so the caller shows exactly
			// what the server accepted.
			if (ResponseParser.isSuccess(response)) {
				ToastUtil.showToast(this, getResources().getString(R.string.basic_illness_remark_saved));
				Intent data = new Intent();
				data.putExtra("remarks", remarkItem.getRemarks());
				setResult(RESULT_OK, data);
				finish();
			} else {
				String message = null;
				try {
					// errmsg is read from the reply; if the reply is not JSON, message stays null
					// and the generic failure text is used.
					message = new JSONObject(response).optString("errmsg");
				} catch (Exception e) {
				}
				// For example, a reply whose errmsg is empty or missing also shows the generic
				// failure text.
				ToastUtil.showToast(this, StringUtil.isEmpty(message)
						? getResources().getString(R.string.basic_illness_remark_fail) : message);
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		// On a transport failure the screen stays open with the typed text intact, so the user can
		// save again.
		ToastUtil.showToast(this, getResources().getString(R.string.basic_illness_remark_fail));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_basic_illness_remark);
		initTitle();
		sickId = getIntent().getStringExtra("sickid");
		remarkInput = (EditText) findViewById(R.id.et_basic_illness_remark);
		String remarks = getIntent().getStringExtra("remarks");
		if (!StringUtil.isEmpty(remarks)) {
			remarkInput.setText(remarks);
			// setSelection puts the cursor after the existing text; an empty remark leaves the
			// input blank.
			remarkInput.setSelection(remarks.length());
		}
	}
}

/*
 * Shows the detail rows of one lab result for a patient. onCreate sets up the title, reads the
 * intent extras, fills the patient header and list, then calls loadData. loadData sends seqid, and
 * for state "2" also examitem, to one of two endpoints through a RequestBuilder that it reuses.
 * The reply reaches onSuccess, which parses it with the parser matching the same state test,
 * refills the items list the adapter was given and calls showState. onFailure and the offline path
 * show the error panel, whose reload button calls loadData again.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.CheckBasicInfoAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检验结果明细。state "1"（医院病历）按 seqid 取 sick/getjyjg；state "2"（LIS）按 seqid 与 examitem 取
 * user/getlissickcheckdtlforapp。
 */
public class CheckBasic_Info_Act extends BaseActivity implements
		View.OnClickListener, RequestListener {

	private TextView nameText;// 姓名
	private TextView sexText;// 性别
	private TextView birthdayText;// 年龄
	private TextView examItemText;// 检验项目
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout noDataLayout;
	private ListView listView;
	private TextView reloadButton;// 重新加载
	private CheckBasicInfoAdapter adapter;
	/**
	 * Backing rows for the adapter: onSuccess clears and refills this same list object and then
	 * notifies the adapter, and showState(1) reads its size to choose between the list and the
	 * empty panel.
	 */
	private List items = new ArrayList();
	/**
	 * Built on the first loadData call and reused by every reload.
	 */
	private RequestBuilder httpRequest = null;

	private int seqId;
	private String examItem;
	private String examName;
	private String name;
	private String sex;
	private String state;
	private int age;

	private void readExtras() {
		// Missing extras give seqid and age 0 and null strings; a null state takes the non-LIS
		// branch in both loadData and onSuccess.
		seqId = getIntent().getIntExtra("seqid", 0);
		examItem = getIntent().getStringExtra("examitem");
		examName = getIntent().getStringExtra("examname");
		age = getIntent().getIntExtra("age", 0);
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		state = getIntent().getStringExtra("state");
	}

	private void initTitle() {
		initTitleBar();
		setTitle(getResources().getString(R.string.check_basic_info_title));
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new CheckBasicInfoCloseListener(this));
	}

	private void initViews() {
		nameText = (TextView) findViewById(R.id.txt_custbasic_info_name);
		sexText = (TextView) findViewById(R.id.txt_custbasic_info_sex);
		birthdayText = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
		examItemText = (TextView) findViewById(R.id.txt_check_basic_info_examitem);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
		reloadButton = (TextView) errorLayout.findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_check_basic_info);
		adapter = new CheckBasicInfoAdapter(this, items);
		listView.setAdapter(adapter);

		nameText.setText(name);
		// The sex code is turned into display text through HealthOptionManager with category 1; an
		// empty code shows blank text without a lookup.
		sexText.setText(StringUtil.isEmpty(sex) ? "" : HealthOptionManager
				.getInstance().lookupKey(1, sex));
		// Shows the age as a number, so a missing extra displays "0".
		birthdayText.setText(age + "");
		examItemText.setText(StringUtil.isEmpty(examName) ? "" : examName);
	}

	private void loadData() {
		// Offline: no request is sent, and the error panel is shown so the user can press reload.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.network_error));
			showState(2);
			return;
		}
		if (httpRequest == null) {
			httpRequest = RequestBuilder.create(this).setMode(0)
					.setCallback(this).setCacheable(false);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("seqid", seqId);
		String url;
		// Only state "2" selects the LIS endpoint and adds examitem, and only when examitem is
		// non-empty; any other state, including null, sends seqid alone to the other URL.
		if ("2".equals(state)) {
			if (!StringUtil.isEmpty(examItem)) {
				params.put("examitem", examItem);
			}
			url = AppUrls.getLisSickCheckDtlUrl();
		} else {
			url = AppUrls.getJyjgUrl();
		}
		httpRequest.setUrl(url).setParams(params).execute();
		showState(0);
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			String response = ((ResultTask) task).getResponse();
			Log.e("CheckBasic_Info明细:", response + "");
			List result = null;
			try {
				// Must use the same state test as loadData so the parser matches the endpoint that
				// answered.
				if ("2".equals(state)) {
					result = ResponseParser.parseLabItems(response);
				} else {
					result = ResponseParser.parseLabValues(response);
				}
			} catch (Exception e) {
			}
			if (result != null) {
				items.clear();
				items.addAll(result);
				adapter.notifyDataSetChanged();
			}
			showState(1);
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		// The error panel holds the reload button, so this leads back to loadData.
		showState(2);
	}

	/**
	 * 0 加载中，1 显示内容（无数据时显示空提示），2 加载失败
	 */
	public void showState(int i) {
		// Example: a successful load that parsed into zero rows reaches case 1 with an empty items
		// list, which hides the list and shows the no-data panel.
		switch (i) {
		case 0:
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			if (items.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.INVISIBLE);
			} else {
				listView.setVisibility(View.INVISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload:
			loadData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_check_basic_info);
		initTitle();
		// readExtras must run before initViews, which writes name, sex, age and examName into the
		// header, and initViews must run before loadData, because showState uses the layouts it
		// finds.
		readExtras();
		initViews();
		loadData();
	}
}

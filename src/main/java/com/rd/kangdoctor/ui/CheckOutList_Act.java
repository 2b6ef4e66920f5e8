/*
 * Lists a patient's examination reports fetched from one of two endpoints chosen by the "state"
 * extra, and passes a tapped row's whole record to CheckOutBasic_Info_Act. onCreate reads state
 * before initViews hands it to the adapter and initData fills the header from extras. loadData
 * then sends the request, tagged with a request type that onSuccess uses to choose the parser.
 * Parsed results replace the shared items list, which the adapter and showState both read, and
 * showState switches among the loading, loaded and error layouts. One request builder is created
 * lazily and reused by the reload button.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.HospitalCheckAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckOutList_Act extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestListener {

	private ListView listView;
	private HospitalCheckAdapter adapter;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout noDataLayout;
	private TextView reloadButton;
	private TextView noDataText;
	private TextView nameText;// 姓名    
	private TextView sexText;// 性别  
	private TextView birthdayText;// 年龄
	private String sickId;
	private String name;
	private String sex;
	private String idCard;
	private String state;
	private int age;
	/**
	 * The adapter holds this same list instance, refilled in place; its elements are passed on as
	 * Serializable in onItemClick.
	 */
	private List items = new ArrayList();
	private RequestBuilder httpRequest = null;

	public CheckOutList_Act() {
	}

	// 请求类型
	public final int typeOne = 1;
	public final int typeTwo = 2;
	public final int typeThree = 3;

	/*
	 * 初始化标题栏
	 */
	private void initTitle() {
		initTitleBar();
		setTitle("检查结果");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new CheckOutListCloseListener(this));
	}

	/*
	 * 初始化控件
	 */
	private void initViews() {
		adapter = new HospitalCheckAdapter(this, items, state);
		listView = (ListView) findViewById(R.id.listview_usercheck_out_act_list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
		reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.txt_no_data_desc);
		noDataText.setText("暂无检查记录");
		nameText = (TextView) findViewById(R.id.txt_custbasic_info_name);
		sexText = (TextView) findViewById(R.id.txt_custbasic_info_sex);
		birthdayText = (TextView) findViewById(R.id.txt_custbasic_info_brithday);
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		// Header extras are read the same way in both states; state "2" also reads sfzh into
		// idCard.
		if (state.equals("2")) {
			sickId = getIntent().getStringExtra("sickid");
			name = getIntent().getStringExtra("name");
			sex = getIntent().getStringExtra("sex");
			idCard = getIntent().getStringExtra("sfzh");
			System.out.println("sfzh"+ idCard);
		} else {
			sickId = getIntent().getStringExtra("sickid");
			name = getIntent().getStringExtra("name");
			sex = getIntent().getStringExtra("sex");
		}
		// Defaults to 1 when the age extra is absent.
		age = getIntent().getIntExtra("age", 1);
		nameText.setText(name);
		sexText.setText(StringUtil.isEmpty(sex) ? "" : HealthOptionManager
				.getInstance().lookupKey(1, sex));
		birthdayText.setText(age + "");
	}

	/*
	 * 联网回调
	 */
	@Override
	public void onSuccess(BaseRequestTask task) {
		List parsed = null;
		if (task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			// typeOne marks the state "1" request and typeThree the state "2" request; any other
			// type leaves parsed null.
			switch (resultTask.getRequestType()) {
			case typeOne:
				Log.e("CheckOutList:", resultTask.getResponse());
				// A reply that fails to parse shows the error layout; a null result keeps the old
				// items and the loaded state still shows.
				try {
					parsed = ResponseParser
							.parseCheckReports(resultTask.getResponse());
				} catch (Exception e) {
					showState(2);
					return;
				}
				break;
			case typeThree:
				Log.e("CheckOutList:", resultTask.getResponse());
				try {
					parsed = ResponseParser
							.parseLabReports(resultTask.getResponse());
				} catch (Exception e) {
					showState(2);
					return;
				}
				break;
			}
			if (parsed != null) {
				items.clear();
				items.addAll(parsed);
				adapter.notifyDataSetChanged();
			}
		}
		// Reached when parsing succeeded or when the task was not a ResultTask; a parse error has
		// already returned after showing the error layout.
		showState(1);
	}

	/*
	 * 联网失败回调
	 */
	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		ToastUtil.showToast(this, "查询出错了，请稍候再试！");
		showState(2);
	}

	/*
	 * 联网请求
	 */
	public void loadData(int i) {
		// Without a network connection, the error layout shows and no request is made.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.network_error));
			showState(2);
		} else {
			if (httpRequest == null) {
				httpRequest = RequestBuilder.create(this).setMode(0)
						.setCallback(this).setCacheable(false);
			}
			Map<String, String> params = new HashMap<String, String>();
			// Both endpoints take only sickid; any state other than "1" or "2" sends nothing.
			if (state.equals("2")) {
				params.put("sickid", sickId);
				httpRequest.setUrl(AppUrls.getLisSickExamMainUrl()).setParams(params)
						.setRequestType(this.typeThree).execute();
			} else if (state.equals("1")) {
				params.put("sickid", sickId);
				httpRequest.setUrl(AppUrls.getJcjlUrl()).setParams(params)
						.setRequestType(this.typeOne).execute();
			}
			// Only tags 1 (from onCreate) and 3 (from the reload button) show the loading layout;
			// other tags send the request without changing the layouts.
			if (i == 1 || i == 3) {
				showState(0);
			}
		}
	}

	/*
	 * 显示联网状态
	 */
	public void showState(int i) {
		// 0 is loading, 1 is loaded and 2 is error; any other value leaves the layouts as they
		// are. Case 1 overlays the no-data layout when items is empty.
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
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload:
			loadData(3);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_check_out_act);
		initTitle();
		// state must be set before initViews and initData.
		state = getIntent().getStringExtra("state");
		initViews();
		initData();
		loadData(1);
	}

	@Override
	public void onItemClick(final AdapterView parent, View view,
			final int position, final long id) {
		Intent intent = new Intent(this, CheckOutBasic_Info_Act.class);
		// The whole row object is sent, so each item must be Serializable for this cast to
		// succeed; the detail screen reads it back as a CheckOutRecord.
		intent.putExtra("list",
				(Serializable) items.get(position));
		intent.putExtra("age", age);
		intent.putExtra("name", name);
		intent.putExtra("sex", sex);
		intent.putExtra("state", state);
		startActivity(intent);
	}
}

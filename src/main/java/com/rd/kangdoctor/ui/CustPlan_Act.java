/*
 * Shows a patient's execution plans and listens for app events while it is open. onCreate reads
 * the patient extras into package-private fields, then builds the title and views, fills the
 * header, requests the plans by "sickid" and registers eventListener with EventDispatcher.
 * onDestroy unregisters that listener. onSuccess parses the reply with parseTaskList into the
 * plans list bound to PlanAdapter, and showState switches between the loading, result and error
 * layouts. The reload button calls loadPlans again.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.PlanAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventDispatcher;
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
 * 患者执行计划界面
 * 
 */
public class CustPlan_Act extends BaseActivity implements View.OnClickListener,
		RequestListener {
	/**
	 * These fields are package-private, so other classes in this package can read them.
	 */
	String sickId;
	String sickName;
	String sex;
	String tid;
	String birth;

	int isMySick;

	private TextView nameView;
	private ImageView sexView;
	private TextView birthView;

	private RelativeLayout loadingLayout;
	private RelativeLayout loadErrorLayout;
	private RelativeLayout noDataLayout;
	private TextView reloadButton;
	private ListView listView;

	private List plans = new ArrayList();
	private PlanAdapter adapter;
	private RequestBuilder requestBuilder;

	/**
	 * Created together with the activity instance. The same object is registered in onCreate and
	 * unregistered in onDestroy, so replacing it in between would make unregister miss the
	 * registered listener.
	 */
	private ActivityResultListener eventListener = new CustPlanMessageSender(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cust_plan_act);
		sickId = getIntent().getStringExtra("sickid");
		sickName = getIntent().getStringExtra("sick_name");
		sex = getIntent().getStringExtra("sick_sex");
		tid = getIntent().getStringExtra("sick_tid");
		birth = getIntent().getStringExtra("sick_birth");
		// Read with a default of 0 when the extra is absent; CustPlanSelectClickListener checks it.
		isMySick = getIntent().getIntExtra("sick_ismysick", 0);

		initTitle();
		initViews();
		fillViews();
		loadPlans();

		// Registered last, once the views exist, and kept registered until onDestroy.
		EventDispatcher.getInstance().register(eventListener);
	}

	private void initTitle() {
		// 初始化titleBar的库 必须
		initTitleBar();
		// 设置中间的title
		setTitle("患者执行计划");
		// 设置Title的颜色 可选
		setTitleColor(getResources().getColor(R.color.white));
		// 设置Title字体大小 可选
		setTitleSize(20);
		// 设置左边的按钮 可选
		setLeftButtonIcon(R.drawable.title_left_back);
		// 设置左边按钮的监听 可选
		setLeftClickListener(new CustPlanBackClickListener(this));
		// 设置右边的按钮 可选
		setRightButtonIcon(R.drawable.title_right_add);
		// 设置右边按钮的监听 可选
		setRightClickListener(new CustPlanSelectClickListener(this));
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.tv_cust_plan_act_name);
		sexView = (ImageView) findViewById(R.id.iv_cust_plan_act_sex);
		birthView = (TextView) findViewById(R.id.tv_cust_plan_act_birth);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
		reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);

		adapter = new PlanAdapter(this, plans);
		listView = (ListView) findViewById(R.id.lv_cust_plan_act_list);
		listView.setAdapter(adapter);
	}

	private void fillViews() {
		nameView.setText(sickName);
		// Only "1" and "2" are looked up; a non-empty lookup must be a numeric resource id, or
		// parseInt throws.
		if (!StringUtil.isEmpty(sex) && (sex.equals("1") || sex.equals("2"))) {
			sexView.setVisibility(View.VISIBLE);
			String icon = HealthOptionManager.getInstance().lookupKey(6,
					sex.trim());

			if (!StringUtil.isEmpty(icon)) {
				int resId = Integer.parseInt(icon);
				sexView.setBackgroundResource(resId);
			} else {
				sexView.setVisibility(View.INVISIBLE);
			}
		} else {
			sexView.setVisibility(View.INVISIBLE);
		}
		birthView.setText(birth);
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask t = (ResultTask) task;
			Log.e("患者执行计划", t.getResponse());
			List list = null;
			try {
				list = ResponseParser.parseTaskList(t.getResponse());
			} catch (Exception e) {
				// A parse exception goes straight to the error layout and skips the state-1 call
				// below.
				showState(2);
				return;
			}
			if (null != list) {
				plans.clear();
				plans.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
		// Leaves the loading state; a null result keeps the previous plans.
		showState(1);
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		ToastUtil.showToast(this, "加载数据出错了，请联系开发人员！");
		showState(2);
	}

	public void loadPlans() {
		// Offline, only a toast appears; the loading state is never entered.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.network_error));
		} else {
			// Built once on the first load; later loads reuse it and reset only the URL and
			// parameters.
			if (requestBuilder == null) {
				requestBuilder = RequestBuilder.create(this).setMode(0)
						.setCallback(this).setCacheable(true);
			}
			Map map = new HashMap();
			map.put("sickid", sickId);
			requestBuilder.setUrl(AppUrls.getSickTaskPlanByIdUrl())
					.setParams(map).execute();
			showState(0);
		}
	}

	/**
	 * State 0 shows the loading layout, 1 shows the list with the no-data layout on top when plans
	 * is empty, and 2 shows the error layout. Other values change nothing.
	 */
	public void showState(int state) {
		switch (state) {
		case 0:
			loadingLayout.setVisibility(View.VISIBLE);
			loadErrorLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			loadingLayout.setVisibility(View.INVISIBLE);
			loadErrorLayout.setVisibility(View.INVISIBLE);
			if (plans.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.INVISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			loadingLayout.setVisibility(View.INVISIBLE);
			loadErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload:
			loadPlans();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		// Keeps the register call in onCreate and this unregister paired over the activity's
		// lifetime, so the dispatcher is released from eventListener before the activity is torn
		// down.
		EventDispatcher.getInstance().unregister(eventListener);
		super.onDestroy();
	}

	/**
	 * Initialized when the activity instance is constructed, before onCreate runs, and bound to
	 * this activity.
	 */
	Handler handler = new CustPlanHandler(this);
}

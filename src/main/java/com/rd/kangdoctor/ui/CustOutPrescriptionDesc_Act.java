/*
 * Shows the prescriptions of one outpatient visit: the patient and visit fields come from the
 * launching Intent, the visit number goes to the server, and the parsed rows fill a list. onCreate
 * runs initTitle, initViews, readIntent and loadPrescriptions in that order, because readIntent
 * writes into the views and sets mzNo, which loadPrescriptions sends as the "jzno" parameter. The
 * reply arrives through onSuccess or onFailure. These refill the prescriptions list that is bound
 * to the adapter and then pick one of three view states through showState.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.OutPrescriptionDescAdapter;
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

public class CustOutPrescriptionDesc_Act extends BaseActivity implements
		View.OnClickListener, RequestListener {
	/**
	 * Visit number from the "outp_mzno" extra; it stays null until readIntent runs, and
	 * loadPrescriptions sends it as "jzno".
	 */
	private String mzNo;

	private TextView nameView;
	private ImageView sexView;
	private TextView birthView;
	private TextView dateView;
	private TextView departView;

	private RelativeLayout loadingLayout;
	private RelativeLayout loadErrorLayout;
	private RelativeLayout noDataLayout;
	private TextView reloadButton;
	private ListView listView;

	/**
	 * Raw list handed to the adapter in initViews; onSuccess clears and refills this same object
	 * instead of replacing it.
	 */
	private List prescriptions = new ArrayList();
	private OutPrescriptionDescAdapter adapter;
	/**
	 * Built on the first load and reused afterwards; each later load only resets the URL and
	 * parameters before execute.
	 */
	private RequestBuilder requestBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cust_outprescription_act);
		initTitle();
		initViews();
		readIntent();
		// Starts the prescription request; it needs the views from initViews because it switches
		// them to the loading state.
		loadPrescriptions();
	}

	private void initTitle() {
		initTitleBar();
		setTitle("门诊处方明细");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new CustOutPrescriptionDescBackListener(this));

	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.tv_cust_outprescription_act_name);
		sexView = (ImageView) findViewById(R.id.iv_cust_outprescription_act_sex);
		birthView = (TextView) findViewById(R.id.tv_cust_outprescription_act_birth);
		// The visit list screen uses the same layout and hides this block; here it is made visible
		// to hold the visit date and department.
		findViewById(R.id.ll_cust_outprescription_desc_act_layout)
				.setVisibility(View.VISIBLE);
		dateView = (TextView) findViewById(R.id.tv_cust_outprescription_desc_act_date);
		departView = (TextView) findViewById(R.id.tv_cust_outprescription_desc_act_depart);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
		reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);

		adapter = new OutPrescriptionDescAdapter(this, prescriptions);
		listView = (ListView) findViewById(R.id.lv_cust_outprescription_act_list);
		listView.setAdapter(adapter);
	}

	private void readIntent() {
		String sick_name = getIntent().getStringExtra("sick_name");
		String sickSex = getIntent().getStringExtra("sick_sex");
		String sick_birth = getIntent().getStringExtra("sick_birth");
		mzNo = getIntent().getStringExtra("outp_mzno");
		String jzdate = getIntent().getStringExtra("outp_jzdate");
		String jzdept = getIntent().getStringExtra("outp_jzdept");

		nameView.setText(sick_name);
		// Only the codes "1" and "2" get an icon. The code goes through lookupKey(6, code), and
		// the result must parse as an int resource id, or parseInt throws NumberFormatException.
		// For example "2" with a non-empty lookup sets that resource as the background, while
		// null, "0" or an empty lookup leaves the icon INVISIBLE, which keeps its space in the
		// layout.
		if (!StringUtil.isEmpty(sickSex)
				&& (sickSex.equals("1") || sickSex.equals("2"))) {
			sexView.setVisibility(View.VISIBLE);
			String icon = HealthOptionManager.getInstance().lookupKey(6,
					sickSex.trim());

			if (!StringUtil.isEmpty(icon)) {
				int resId = Integer.parseInt(icon);
				sexView.setBackgroundResource(resId);
			} else {
				sexView.setVisibility(View.INVISIBLE);
			}
		} else {
			sexView.setVisibility(View.INVISIBLE);
		}
		birthView.setText(sick_birth);

		dateView.setText(jzdate);
		departView.setText(jzdept);
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask t = (ResultTask) task;
			Log.e("门诊处方", t.getResponse());
			List list = null;
			try {
				// A reply that fails to parse shows the error layout.
				list = ResponseParser.parsePrescriptions(t.getResponse());
			} catch (Exception e) {
				showState(2);
				return;
			}
			// A null list leaves the earlier rows and the adapter untouched.
			if (null != list) {
				prescriptions.clear();
				prescriptions.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}

		// Runs even when the task is not a ResultTask or the parsed list is null, which then looks
		// like an empty or unchanged result.
		showState(1);
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		// A failed task shows a toast and switches to the error layout.
		ToastUtil.showToast(this, "加载数据出错了，请联系开发人员！");
		showState(2);
	}

	public void loadPrescriptions() {
		// Without a network only a toast appears; no request starts and the layouts keep whatever
		// visibility they had.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.network_error));
		} else {
			if (requestBuilder == null) {
				requestBuilder = RequestBuilder.create(this).setMode(0)
						.setCallback(this).setCacheable(true);
			}
			Map map = new HashMap();
			map.put("jzno", mzNo);
			requestBuilder.setUrl(AppUrls.getMzcfForAppUrl()).setParams(map)
					.execute();
			// Set right after execute, so the loading layout covers the list until a callback
			// changes the state.
			showState(0);
		}
	}

	/**
	 * 
	 * @param state
	 *            0 loading, 1 show result, 2 load error
	 */
	public void showState(int state) {
		// Any value other than 0, 1 or 2 matches no case and changes no visibility.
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
			// In the result state the list stays visible in both branches; an empty list adds the
			// no-data layout on top of it.
			if (prescriptions.size() > 0) {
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
		default:
			break;
		}

	}

}

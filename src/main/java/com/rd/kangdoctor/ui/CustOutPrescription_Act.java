/*
 * Lists a patient's outpatient visits and opens the prescription detail screen for the tapped one.
 * onCreate reads the patient extras, then requests the visit records with "sickid" as the
 * parameter. onSuccess parses the reply into the prescriptions list shared with the adapter, or
 * turns a reply it cannot parse into a toast, and showState switches between the loading, result
 * and error layouts. onItemClick passes the patient fields plus the row's visit number, date and
 * department to CustOutPrescriptionDesc_Act, using the extra names that its readIntent reads.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.PrescriptionAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.PrescriptionItem;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustOutPrescription_Act extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RequestListener {
	private String sickId;
	private String sickName;
	private String sex;
	private String birth;
	/**
	 * ID card value from the "sick_sfzh" extra; the reload button passes it to loadPrescriptions.
	 */
	private String sfzh;

	private TextView nameView;
	private ImageView sexView;
	private TextView birthView;

	private RelativeLayout loadingLayout;
	private RelativeLayout loadErrorLayout;
	private RelativeLayout noDataLayout;
	private TextView reloadButton;
	private ListView listView;

	/**
	 * Raw list given to the adapter and refilled in place by onSuccess; onItemClick casts its rows
	 * to PrescriptionItem.
	 */
	private List prescriptions = new ArrayList();
	private PrescriptionAdapter adapter;
	private RequestBuilder requestBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cust_outprescription_act);
		initTitle();
		initViews();
		readIntent();
		// Must follow readIntent, because the request sends the sickId field that readIntent sets.
		loadPrescriptions(sickId);
	}

	private void initTitle() {
		// 初始化titleBar的库 必须
		initTitleBar();
		// 设置中间的title
		setTitle("患者门诊处方");
		// 设置Title的颜色 可选
		setTitleColor(getResources().getColor(R.color.white));
		// 设置Title字体大小 可选
		setTitleSize(20);
		// 设置左边的按钮 可选
		setLeftButtonIcon(R.drawable.title_left_back);
		// 设置左边按钮的监听 可选
		setLeftClickListener(new CustOutPrescriptionBackListener(this));
	}

	private void initViews() {
		// 初始化控件
		nameView = (TextView) findViewById(R.id.tv_cust_outprescription_act_name);
		sexView = (ImageView) findViewById(R.id.iv_cust_outprescription_act_sex);
		birthView = (TextView) findViewById(R.id.tv_cust_outprescription_act_birth);
		// The visit date and department block of the shared layout is hidden on this list; the
		// detail screen makes it visible.
		findViewById(R.id.ll_cust_outprescription_desc_act_layout)
				.setVisibility(View.GONE);

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadErrorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
		reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);

		adapter = new PrescriptionAdapter(this, prescriptions);
		listView = (ListView) findViewById(R.id.lv_cust_outprescription_act_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	private void readIntent() {
		sickId = getIntent().getStringExtra("sickid");
		sickName = getIntent().getStringExtra("sick_name");
		sex = getIntent().getStringExtra("sick_sex");
		birth = getIntent().getStringExtra("sick_birth");
		sfzh = getIntent().getStringExtra("sick_sfzh");

		nameView.setText(sickName);
		// Only "1" or "2" go through lookupKey(6, ...). A non-empty result must parse as an int
		// resource id, or parseInt throws. Any other value hides the icon with INVISIBLE.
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
			Log.e("门诊处方", t.getResponse());
			List list = null;
			try {
				// Parse exceptions are swallowed here, so a reply that cannot be parsed reaches
				// the errmsg branch below instead of the error layout.
				list = ResponseParser.parseVisitRecords(t.getResponse());
			} catch (Exception e) {

			}
			if (null != list) {
				prescriptions.clear();
				prescriptions.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				// When no list comes back, the reply is read as a JSON object only for its errmsg
				// text. If a reply {"errmsg":"none"} fails the visit parse, the toast shows
				// "none"; a reply that is not a JSON object gets the generic message.
				JSONObject json = null;
				try {
					json = new JSONObject(t.getResponse());
				} catch (JSONException e) {

				}
				if (null != json) {
					ToastUtil.showToast(this, json.optString("errmsg"));
				} else {
					ToastUtil.showToast(this, "加载数据出错了，请联系开发人员！");
				}
			}
		}

		// Reached on every success callback, including the errmsg path. The old rows then stay on
		// screen, or the no-data layout appears when nothing was ever loaded.
		showState(1);
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		// Only a failed task reaches the error layout; a bad reply in onSuccess does not.
		ToastUtil.showToast(this, "加载数据出错了，请联系开发人员！");
		showState(2);
	}

	/**
	 * 加载患者门诊处方
	 */
	public void loadPrescriptions(String idcard) {
		// Offline, only a toast appears, so a reload tap leaves the error layout showing.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.network_error));
		} else {
			if (requestBuilder == null) {
				requestBuilder = RequestBuilder.create(this).setMode(0)
						.setCallback(this).setCacheable(true);
			}
			Map map = new HashMap();
			// The only parameter sent is the sickId field read from the Intent.
			map.put("sickid", sickId);
			requestBuilder.setUrl(AppUrls.getZdForAppUrl()).setParams(map)
					.execute();
			showState(0);
		}
	}

	/**
	 * 
	 * @param state
	 *            0 loading, 1 show result, 2 load error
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
		case R.id.loaderror_btn_data_reload:
			loadPrescriptions(sfzh);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// The row comes from the list's own adapter; any item that is not a PrescriptionItem makes
		// this cast throw ClassCastException.
		PrescriptionItem record = (PrescriptionItem) adapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(this, CustOutPrescriptionDesc_Act.class);
		intent.putExtra("sickid", sickId);
		intent.putExtra("sick_name", sickName);
		intent.putExtra("sick_sex", sex);
		intent.putExtra("sick_birth", birth);

		// The visit number, date and department travel as outp_mzno, outp_jzdate and outp_jzdept;
		// the detail screen sends outp_mzno to the server as jzno.
		intent.putExtra("outp_mzno", record.getMzno());
		intent.putExtra("outp_jzdate", record.getJzdate());
		intent.putExtra("outp_jzdept", record.getJzdept());

		startActivity(intent);
	}

}

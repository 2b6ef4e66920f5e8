/*
 * Lets the user revise a patient's execution plan and save it. readIntent fills the header and
 * copies the serialized "plandesc_list" extra into originalList and planList, and both lists go to
 * PlanEditAdapter. buildPayload turns planList into a JSON string holding sickid, tid and one
 * object per entry, and submit URL-encodes that string and sends it as the "content" body. A reply
 * with result 1 shows a success toast, posts code 21 through EventDispatcher and closes the
 * screen; any other reply only shows a toast. Nothing is requested when the screen is created.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.PlanEditAdapter;
import com.rd.kangdoctor.event.EventDispatcher;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.ContactInfo;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者执行计划修改界面
 * 
 */
public class CustPlanEdit_Act extends BaseActivity implements RequestListener {
	private String sickId;
	/**
	 * From the "sick_tid" extra; buildPayload sends it as "tid".
	 */
	private String tid;
	private TextView nameView;
	private ImageView sexView;
	private TextView birthView;

	/**
	 * originalList and planList start with the same elements, and buildPayload reads only
	 * planList.
	 */
	private List originalList = new ArrayList();
	private List planList = new ArrayList();
	private PlanEditAdapter adapter;
	private RequestBuilder requestBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cust_plan_act);
		initTitle();
		initViews();
		readIntent();
	}

	private void initTitle() {
		// 初始化titleBar的库 必须
		initTitleBar();
		// 设置中间的title
		setTitle("执行计划选择");
		// 设置Title的颜色 可选
		setTitleColor(getResources().getColor(R.color.white));
		// 设置Title字体大小 可选
		setTitleSize(20);
		// 设置左边的按钮 可选
		setLeftButtonIcon(R.drawable.title_left_back);
		// 设置左边按钮的监听 可选
		setLeftClickListener(new CustPlanEditBackListener(this));
		// 设置右边的按钮 可选
		setRightButtonIcon(R.drawable.proxy_subimt);
		// 设置右边按钮的监听 可选
		setRightClickListener(new CustPlanEditSaveClickListener(this));
	}

	private void initViews() {
		// 初始化控件
		nameView = (TextView) findViewById(R.id.tv_cust_plan_act_name);
		sexView = (ImageView) findViewById(R.id.iv_cust_plan_act_sex);
		birthView = (TextView) findViewById(R.id.tv_cust_plan_act_birth);

		adapter = new PlanEditAdapter(this, originalList, planList);
		ListView listView = (ListView) findViewById(R.id.lv_cust_plan_act_list);
		listView.setAdapter(adapter);
	}

	private void readIntent() {
		sickId = getIntent().getStringExtra("sickid");
		tid = getIntent().getStringExtra("sick_tid");

		String sickName = getIntent().getStringExtra("sick_name");
		String sickSex = getIntent().getStringExtra("sick_sex");
		String sickBirth = getIntent().getStringExtra("sick_birth");

		nameView.setText(sickName);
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
		birthView.setText(sickBirth);

		// The extra must be present, because a null list makes addAll throw NullPointerException.
		List plandescList = (List) getIntent().getSerializableExtra(
				"plandesc_list");
		originalList.clear();
		originalList.addAll(plandescList);

		// 计划列表
		planList.clear();
		planList.addAll(plandescList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each planList entry must be a ContactInfo, or the cast throws. Two entries give an "array"
	 * of two objects, and an empty list gives an empty array. JSONObject.put drops a key whose
	 * value is null, so a null sickId or getter result leaves that key out. On a JSONException the
	 * method shows a toast and returns null.
	 */
	final String buildPayload() {
		// sickid tid array:[exetime,exetype,taskid,caid]
		String json = "{}";
		JSONObject object = null;
		try {
			object = new JSONObject(json);
			JSONArray array = new JSONArray();
			for (int i = 0; i < planList.size(); i++) {
				ContactInfo contact = (ContactInfo) planList.get(i);
				JSONObject item = new JSONObject("{}");
				item.put("exetime", contact.getExetime());
				item.put("exetype", contact.getExetype());
				item.put("taskid", contact.getTaskid());
				item.put("caid", contact.getCaid());

				array.put(item);
			}
			object.put("sickid", sickId);
			object.put("tid", tid);
			object.put("array", array);

			json = object.toString();
			return json;
		} catch (JSONException e) {
			ToastUtil.showToast(this, "组合数据出错！");
			return null;
		}
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask t = (ResultTask) task;
			Log.e("执行计划编辑", t.getResponse());
			JSONObject json = null;
			try {
				json = new JSONObject(t.getResponse());
			} catch (JSONException e) {

			}
			if (null != json) {
				// optInt gives 0 when "result" is missing or not numeric, so such a reply takes
				// the errmsg branch.
				int result = json.optInt("result");
				if (result == 1) {
					ToastUtil.showToast(this, "保存成功！");
					EventDispatcher.getInstance().post(21, 0, null);
					finish();
				} else {
					ToastUtil.showToast(this, json.optString("errmsg"));
				}
			} else {
				ToastUtil.showToast(this, "保存数据出错了，请联系开发人员！");
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		ToastUtil.showToast(this, "保存数据出错了，请联系开发人员！");
	}

	/**
	 * cont must not be null, because URLEncoder.encode throws NullPointerException on null; a null
	 * from buildPayload has to be checked before calling. The one-argument encode uses the
	 * platform default charset.
	 */
	public void submit(String cont) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this,
					getResources().getString(R.string.network_error));
		} else {
			if (requestBuilder == null) {
				// Created once with mode 1; unlike the load screens, the map goes out through
				// setBody instead of setParams.
				requestBuilder = RequestBuilder.create(this).setMode(1)
						.setCallback(this).setCacheable(true);
			}
			String data = URLEncoder.encode(cont);
			Map map = new HashMap();

			map.put("content", data);
			requestBuilder.setUrl(AppUrls.postSickTaskPlanUrl()).setBody(map)
					.execute();
		}
	}
}

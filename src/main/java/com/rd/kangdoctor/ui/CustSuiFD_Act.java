/*
 * Shows one patient's follow-up records under a header with the patient's name, sex label and age.
 * Intent extras are read first; custType "1" then requests records by date range and "2" requests
 * them by status. Both use one shared RequestBuilder whose callbacks are onSuccess and onFailure.
 * The request type sent (init, refresh or reload) comes back on the ResultTask. It decides whether
 * to stop the pull-to-refresh indicator or switch panes through showState. Tapping a record opens
 * SuiFangCard_Act with that record's fields and the patient details.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.SuggestAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.CheckTask;
import com.rd.kangdoctor.ui.custom.XListView;
import com.rd.kangdoctor.ui.custom.XListViewListener;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustSuiFD_Act extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestListener, XListViewListener {
	
	String sickId;
	private String beginTime;
	private String endTime;
	/**
	 * Chooses the query: "1" loads by date range, "2" by status; any other value loads nothing.
	 */
	String custType;
	private String doctorId;
	String tid;
	private String  birthday; 
	
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout noDataLayout;
	private TextView reloadButton;
	private XListView listView;
	private TextView noDataText;
	
	/**
	 * ageText holds the age computed from birthday, or "" when that fails.
	 */
	private String name, sex,ageText;
	private TextView nameText,sexText,birthdayText;
	
	SuggestAdapter adapter;
	/**
	 * The adapter holds this same list, so onSuccess refills it in place instead of replacing it.
	 */
	List records = new ArrayList();	
	
	/**
	 * Built on the first request and reused for later ones, with this activity as its callback.
	 */
	private RequestBuilder requestBuilder = null;
	
	/** 初始化/刷新/重新加载 */
	public final int modeInit = 1;
	/**
	 * These values are sent as the request type and read back through getRequestType to tell a
	 * pull-to-refresh apart from a first load or a reload.
	 */
	public final int modeRefresh=2;
	public final int modeReload = 3;
	
	int isMyCust;
	
	/**
	 * Registered on the EventBus in onCreate and unregistered in onDestroy.
	 */
	private ActivityResultListener   dataListener = new CustSuiFDMessageSender(this); 
	
	Handler handler = new CustSuiFDHandler(this);
	
	/**
	 * 初始化Title上的按钮点击事件
	 */
	private void initTitle(){
		initTitleBar();
		setTitle("随访档案");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
	
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new CustSuiFDBackClickListener(this));//处理左侧按钮的点击事件
		
		setRightButtonIcon(R.drawable.title_right_add);
		// The right button opens the add-follow-up screen through CustSuiFDSendFollowClickListener.
		setRightClickListener(new CustSuiFDSendFollowClickListener(this));
	}
	
	
	private void initViews() {
		// The adapter reads from records, which stays empty until the first successful response.
		adapter = new SuggestAdapter(CustSuiFD_Act.this, records);
		
		listView = (XListView) findViewById(R.id.lt_hospitalrecord_act_list);
		listView.setPullRefreshEnable(true);
		// Load-more is off, which is why onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.layout_loaderror);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);

		reloadButton = (TextView) findViewById(R.id.loaderror_btn_data_reload);
		reloadButton.setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.txt_no_data_desc);
		noDataText.setText("暂无随访档案");

		
		nameText=(TextView) findViewById(R.id.txt_custbasic_info_name);
		sexText=(TextView) findViewById(R.id.txt_custbasic_info_sex);
		birthdayText=(TextView) findViewById(R.id.txt_custbasic_info_brithday);

		nameText.setText(name);
		// The stored sex code is turned into a display label through HealthOptionManager option
		// table 1.
		sexText.setText(HealthOptionManager.getInstance().lookupKey(1, sex));
		// The computed age, not the raw birthday, is shown in the birthday field.
		birthdayText.setText(ageText);
	}
	
	/**
	 * 从intent中读取参数
	 */
	private void readIntentExtras() {
		sickId = getIntent().getStringExtra("sickid");
		beginTime = getIntent().getStringExtra("begintime");
		endTime = getIntent().getStringExtra("endtime");
		custType = getIntent().getStringExtra("SF_OR_Cust");
		doctorId = getIntent().getStringExtra("doctid");
		tid = getIntent().getStringExtra("tid");
		name=getIntent().getStringExtra("name");
		birthday=getIntent().getStringExtra("birthday");
		sex=getIntent().getStringExtra("sex");
		// Passed on to the detail screen and checked before a follow-up form is sent.
		isMyCust = getIntent().getIntExtra("sick_ismysick", 0);
		
		// Any exception while parsing the birthday or computing the age leaves the age text empty.
		try {
			ageText=DateUtils.getAge(DateUtils
					.parseDate(birthday)) + "";
		} catch (Exception e) {
			ageText="";
		}

		System.out.println("TID"+tid);
		
		 System.out.println("开始时间："+beginTime);
		 System.out.println("结束时间："+endTime);
	}
	
	@Override
	public void onSuccess(BaseRequestTask task) {

		// Tasks that are not ResultTask skip parsing but still reach showState(1).
		if (task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			
			Log.e("CustSuiFD:",resultTask.getResponse());
			
			List records = null;
			
			// A parse failure is swallowed and records stays null, so the list keeps its previous
			// contents.
			try {
				records = ResponseParser
						.parseTaskRecords(resultTask.getResponse());
			} catch (Exception e) {
			}
			
			// Only a refresh started the list's own indicator, so only a refresh needs it stopped.
			if(resultTask.getRequestType()== modeRefresh){
				listView.stopRefresh();
			}
			// A successful parse with zero records clears the list, and showState(1) then shows
			// the no-data pane.
			if (records != null) {
				this.records.clear();
				this.records.addAll(records);

				adapter.notifyDataSetChanged();
			}
		}
		
		showState(1);
	}
	
	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		if(task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			// A failed refresh keeps the current list on screen and only shows a toast; a failed
			// first load or reload switches to the error pane.
			if(resultTask.getRequestType()==modeRefresh){
				listView.stopRefresh();
				ToastUtil.showToast(this, "查询出错了，请稍候再试！");
			}else{
			   showState(2);
			}
		}
	}
	
	@Override
	public void onRefresh() {

		// With no network no request is made, so the refresh indicator is stopped here or it would
		// keep spinning.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "当前网络不可用，请先开启网络。");
			listView.stopRefresh();
		} else {
			// 有网络
			if (custType.equals("1")) {
				// 按日期查询
				requestRecordsByDate(modeRefresh);
			} else if (custType.equals("2")) {
				requestRecordsByStatus(modeRefresh);
			}
			// The no-data pane is hidden while the refresh runs; showState(1) shows it again if
			// the new result is empty.
			noDataLayout.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	public void onLoadMore() {

	}

	public void requestRecordsByDate(int requestType) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error));
			// A refresh falls back to a toast and a stopped indicator; other request types show
			// the error pane with its reload button.
			if(requestType==modeRefresh){
				listView.stopRefresh();
			}else{
			   showState(2);
			}
		} else {
			// 有网络
			if (requestBuilder == null) {
				// The mode is set again on every call because the builder is shared, so each
				// request uses this method's mode whichever method created it.
				requestBuilder = RequestBuilder.create(this).setMode(1)
						.setCallback(this).setShowProgress(false);
			}

			Map params = new HashMap();
			params.put("sickid", sickId);
			params.put("doctid", doctorId);
			params.put("begindate", beginTime);
			params.put("enddate", endTime);
			// flag and status are sent as empty strings; only the patient, doctor, date range and
			// tid narrow the query.
			params.put("flag", "");
			params.put("status", "");
			params.put("tid", tid);

			requestBuilder.setMode(1).setUrl(AppUrls.findDetUrl())
					.setRequestType(requestType).setParams(params).execute();

			// Only first loads and reloads cover the list with the loading pane; a refresh uses
			// the list's own indicator.
			if (requestType == modeInit || requestType == modeReload) {
				showState(0);
			}

		}
	}
	
	/**
	 * Same flow as requestRecordsByDate, but mode 0, findAllUrl and parameters for patient, tid
	 * and type "0" with an empty status.
	 */
	public void requestRecordsByStatus(int requestType) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error));
			if(requestType==modeRefresh){
				listView.stopRefresh();
			}else{
			   showState(2);
			}
		} else {
			// 有网络
			if (requestBuilder == null) {
				requestBuilder = RequestBuilder.create(this).setMode(0)
						.setCallback(this).setShowProgress(false);
			}

			Map params = new HashMap();
			params.put("sickid", sickId);
			params.put("status", "");
			params.put("tid", tid);
			params.put("type", "0");

			requestBuilder.setMode(0).setUrl(AppUrls.findAllUrl()).setRequestType(requestType).setParams(params)
					.execute();

			if (requestType == modeInit || requestType == modeReload) {
				showState(0);
			}
		}
	}
		
	/**
	 * State 0 means loading, 1 loaded and 2 failed; other values leave the panes unchanged.
	 */
	public void showState(int state) {
		switch (state) {
		case 0:
			// 加载中
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			// 加载成功
			loadingLayout.setVisibility(View.INVISIBLE);
			errorLayout.setVisibility(View.INVISIBLE);
			// With no records the list stays visible and the no-data pane is shown on top, so
			// pull-to-refresh remains usable.
			if (records.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.INVISIBLE);
			} else {
				// 显示没有数据
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			// 加载失败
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
			// A reload repeats the same query as the first load, choosing it by custType.
			if (custType.equals("1")) {
				// 按日期查询,重新加载
				requestRecordsByDate(modeReload);
			} else if (custType.equals("2")) {
				// 重新加载
				requestRecordsByStatus(modeReload);
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.hospitalrecord_act);
		// Registered here and removed in onDestroy so the listener does not outlive this screen.
		EventBus.getInstance().addListener(dataListener);
		
		initTitle();
		// Must come before initViews, which shows name, sex and ageText in the header.
		readIntentExtras();
		initViews();
		
		// The first load uses modeInit, so the loading pane shows until a callback arrives.
		if (custType.equals("1")) {
			// 按日期查询
			requestRecordsByDate(modeInit);
		} else if (custType.equals("2")) {
			requestRecordsByStatus(modeInit);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().unregister(dataListener);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {

		Adapter adapter=adapterview.getAdapter();
		// Each row's item is cast to CheckTask, so the adapter must only hold CheckTask objects.
		CheckTask bean=(CheckTask) adapter.getItem(position);
		
		Intent intent = new Intent(this, SuiFangCard_Act.class);
		intent.putExtra("sf_caname", bean.getCaName());
		intent.putExtra("sf_seqid", bean.getSeqId());
		intent.putExtra("sf_status", bean.getStatus());
		intent.putExtra("sf_ideal", bean.getIdeal());
		intent.putExtra("sf_doflag", bean.getDoFlag());
		intent.putExtra("name", name);
		intent.putExtra("birthday", birthday);
		intent.putExtra("sex", sex);
		// isMyCust is passed on so the detail screen knows whether this patient is the doctor's
		// own.
		intent.putExtra("sick_ismysick", isMyCust);
		startActivity(intent);
		
	}

	
}

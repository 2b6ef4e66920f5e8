/*
 * Shows the signed-in doctor's follow-up records for the month ending today. The records are
 * fetched from the server and rendered through FollowAdapter. onCreateView fixes the date window,
 * builds the views, then fires the first request. The reply comes back through onSuccess or
 * onFailure, which fill followList and switch among loading, list and error layouts via showState.
 * The request type carried on each request tells those callbacks whether to stop the
 * pull-to-refresh animation or change layouts, and a pull refresh also recomputes the window and
 * posts an event on the shared EventBus.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.FollowAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.event.ActivityResultListener;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.ui.custom.XListView;
import com.rd.kangdoctor.ui.custom.XListViewListener;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Follow extends Fragment implements OnClickListener,
		RequestListener, XListViewListener {

	private XListView listView;
	private Context context;
	private RelativeLayout noDataLayout;
	private RelativeLayout loadingLayout;
	private RelativeLayout loadErrorLayout;
	private TextView reloadButton;
	private TextView noDataDesc;
	
	/**
	 * Built over followList, which is only ever cleared and refilled, never reassigned.
	 */
	FollowAdapter followAdapter;
	List followList = new ArrayList();
	private RequestBuilder request = null;

	/**
	 * These values are passed as the request type, so onSuccess and onFailure can tell which path
	 * started a reply. First load and reload show the loading layout, while a refresh keeps the
	 * list on screen.
	 */
	public final int MODE_FIRST_LOAD = 1;
	public final int MODE_REFRESH = 2;
	public final int MODE_RELOAD = 3;
	int rowPosition;
	String queryType = "2";
	private String userName;
	String startDate;
	String endDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: the user name and date window must exist before initViews hands them to
		// FollowAdapter, and the views must exist before requestData calls showState.
		View v = inflater
				.inflate(R.layout.fragment_follow, container, false);
		initQueryParams();
		initViews(v);
		requestData(MODE_FIRST_LOAD);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		// eventListener is a field initializer, so it is already built when onCreate registers it;
		// onDestroy removes the same registration.
		EventBus.getInstance().register(eventListener);
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(eventListener);
		if (followAdapter != null) followAdapter.unregister();
		super.onDestroy();
	}
	
	private ActivityResultListener eventListener = new FollowMessageCallback(this);
	Handler handler = new FollowHandler(this);
	
	private void initQueryParams(){
		userName = AppContext.getValue("c_username");
		// formatDate is fed seconds, hence the division. The start is the end date parsed back and
		// moved one calendar month earlier, so it carries only what the formatted end date
		// carries. Calendar.add clamps the day, so from the 31st of a month that follows a 30-day
		// month the start lands on the 30th.
		long now = DateUtils.getNowMillis();
		endDate = DateUtils.formatDate(now / 1000);
		Calendar startDateC = Calendar.getInstance();
		startDateC.setTimeInMillis(DateUtils.parseDate(DateUtils.formatDate(now / 1000)).getTime());
		startDateC.add(Calendar.MONTH, -1);
		startDate = DateUtils.formatDate(startDateC.getTime().getTime() / 1000);
		System.out.println("开始时间："+startDate);
		System.out.println("结束时间："+endDate);
	}

	private void initViews(View v) {
		listView = (XListView) v.findViewById(R.id.lv_followlist);
		followAdapter = new FollowAdapter(context, followList, userName,startDate,endDate);
		
		noDataLayout = ((RelativeLayout) v.findViewById(R.id.layout_follow_app_no_date));// 暂未查询到相关数据
		loadingLayout = ((RelativeLayout) v.findViewById(R.id.layout_loading));
		loadErrorLayout = ((RelativeLayout) v
				.findViewById(R.id.layout_loaderror));

		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAdapter(followAdapter);
		
		reloadButton = (TextView) v.findViewById(R.id.loaderror_btn_data_reload);
		noDataDesc = (TextView) v.findViewById(R.id.txt_no_data_desc);
		reloadButton.setOnClickListener(this);
		noDataDesc.setOnClickListener(this);
	}
	
	private void requestData(int mode) {
		// Without a network a refresh only has its pull animation stopped, while first load and
		// reload switch to the error layout so the reload button is reachable.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, getResources().getString(R.string.network_error));
			if (mode == MODE_REFRESH)
				listView.stopRefresh();
			else
				showState(2);
		} else {
			// The builder is made once and reused by later loads; each call resets its URL, body
			// and request type before executing.
			if (request == null)
				request = RequestBuilder.create(context).setMode(1).setCallback(this).setTag("正在读取数据，请稍候...").setCacheable(false);

			Map params = new HashMap();
			params.put("doctid", userName);
			params.put("begindate", startDate);
			params.put("enddate", endDate);
			System.out.println("begintime"+startDate);
			System.out.println("username"+userName);
			System.out.println("endtime"+endDate);
			request.setUrl(AppUrls.findUrl())
		    .setShowProgress(false).setBody(params).setRequestType(mode).execute();
			// Set after execute is called; a refresh skips it so existing rows stay visible while
			// the pull header spins.
			if (mode == MODE_FIRST_LOAD || mode == MODE_RELOAD)
				showState(0);
		}
	}

	/**
	 * 根据状态展示显示的布局
	 * 
	 * @param state
	 *            (0:加载中;1:成功结束;2:加载失败)
	 */
	public void showState(int state) {
		// 0 is loading, 1 is finished and 2 is failed; other values change nothing. With an empty
		// list, state 1 shows the no-data layout over the visible list, and its text is replaced
		// only when queryType is "1".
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
			if (followList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.INVISIBLE);
			} else {
					listView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					if (queryType.equals("1")) {
						noDataDesc.setText("暂未查询到相关数据！");
					}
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
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask resultTask = (ResultTask) task;
			Log.e("Fragmen_Follow:", resultTask.getResponse());

			// A parse failure leaves list null, so the previous rows stay and the success layout
			// is still shown.
			List list = null;
			try {
				list = ResponseParser.parseSickCards(resultTask.getResponse());
			} catch (Exception e) {
				// 解析失败时 list 保持为 null
			}

			// Only a refresh has an active pull header to stop, and it is stopped whether or not
			// parsing worked.
			if (resultTask.getRequestType() == MODE_REFRESH) {
				listView.stopRefresh();
			}
			if (list != null) {
				// Cleared and refilled in place, so the list object handed to FollowAdapter is the
				// one that changes.
				this.followList.clear();
				this.followList.addAll(list);
			}
		}
		// Runs for any task, ResultTask or not.
		followAdapter.notifyDataSetChanged();
		showState(1);
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception e) {
		// A failed refresh keeps the current rows and reports by toast, and any other failed
		// ResultTask swaps to the error layout. Other task types change nothing.
		if (task instanceof ResultTask) {
			if (((ResultTask) task).getRequestType() == MODE_REFRESH) {
				listView.stopRefresh();
				ToastUtil.showToast(context, "查询出错了，请稍候再试！");
			} else
				showState(2);
		}
	}

	@Override
	public void onRefresh() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToast(context,"当前网络不可用，请先开启网络。");
			listView.stopRefresh();
		} else {
			// Rebuilds the one-month window ending today the same way initQueryParams does, so a
			// refresh on a later day queries the new month; userName is not reread.
			long now = DateUtils.getNowMillis();
			endDate = DateUtils.formatDate(now/1000);
			Calendar startDateC = Calendar.getInstance();
			startDateC.setTimeInMillis(DateUtils.parseDate(DateUtils.formatDate(now/1000)).getTime());
			startDateC.add(Calendar.MONTH, -1);
			startDate = DateUtils.formatDate(startDateC.getTime().getTime() / 1000);
			requestData(MODE_REFRESH);
			// Hidden so the no-data message does not sit over the list while the refresh runs;
			// showState decides again once the reply arrives.
			noDataLayout.setVisibility(View.INVISIBLE);
			Bundle msg = new Bundle();
			// Event code 15 is posted with an empty bundle right after the refresh request is
			// issued.
			EventBus.getInstance().post(15, 0, msg);
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		// Only the reload button has a case here; it reruns the full load with the loading layout
		// shown.
		switch (v.getId()) {
		case R.id.loaderror_btn_data_reload:
			requestData(MODE_RELOAD);
			break;
		}
	}
}

/*
 * Shows a list of items for one category code given in the launching Intent, and opens
 * HomeContent_Act for a tapped item. onCreate sets the layout, then the title bar, then the views,
 * and only then requests data, because showState needs the layouts. The single reply replaces
 * dataList, which the CardAdapter shares, and showState picks the loading, error, empty or list
 * view.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.adapter.CardAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.UserProfile;
import com.rd.kangdoctor.ui.custom.XListView;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Home_VideoLectures_Act extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,RequestListener {
	private List dataList=new ArrayList();
	private CardAdapter adapter;
	
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout emptyLayout;
	private XListView listView;
	
	/**
	 * Replaced in onCreate by the Intent's CONTENT_NSTYPE; the reload button sends the same value
	 * again.
	 */
	private String nsType="";
	
	/**
	 * Only MODE_INITIAL and MODE_RETRY are passed in this class, so the refresh branch in
	 * requestData is not reached from here.
	 */
	public final int MODE_INITIAL=1;
	public final int MODE_REFRESH=2;
	public final int MODE_RETRY=3;
	
	private RequestBuilder request;
	
	private void initTitle(){
		
		initTitleBar();
		
		this.setTitle(getIntent().getStringExtra("CONTENT_NSNAME"));
		
		this.setTitleSize(20);
		
		this.setLeftButtonIcon(R.drawable.title_left_back);
		
		this.setLeftClickListener(new VideoLecturesBackListener(this));
		
	}
	
	private void initViews(){
		
		loadingLayout=(RelativeLayout)findViewById(R.id.layout_loading);
		errorLayout=(RelativeLayout)findViewById(R.id.layout_loaderror);
		TextView reload= (TextView)errorLayout.findViewById(R.id.loaderror_btn_data_reload);
		reload.setOnClickListener(this);
		
		emptyLayout=(RelativeLayout)findViewById(R.id.layout_voice_app_no_date);
		
		// The adapter holds dataList itself, which onSuccess refills in place.
		adapter=new CardAdapter(this,dataList);
		
		listView=(XListView)findViewById(R.id.lv_home_videoletures);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if(task instanceof ResultTask){
			ResultTask resultTask=(ResultTask)task;
			List tData=null;
			try {
				tData=ResponseParser.parseNursingItems(resultTask.getResponse());
			} catch (Exception e) {
				// An unreadable reply counts as a failed request.
				onFailure(task, e);
				return;
			}
			// A reply without success leaves tData null and keeps the old items, but state 1 is
			// still shown.
			if(tData!=null){
				dataList.clear();
				dataList.addAll(tData);
				adapter.notifyDataSetChanged();
			}
		}
		showState(1);
	}
	
	@Override
	public void onFailure(BaseRequestTask task,Exception error){
		ToastUtil.showToast(this, "查询出错了，请稍候再试！");
		showState(2);
	}
	
	/**
	 * Offline with items already listed, it does nothing; offline and empty, it toasts and shows
	 * the error view. Online, it posts nstype to the second news URL and shows the loading view
	 * for an initial or retry load on an empty list.
	 */
	public void requestData(String nstype,int dataMode){
		if(!NetworkUtil.isNetworkAvailable(this)){
			if(dataList.size()==0){
				ToastUtil.showToast(this,getResources().getString(R.string.network_error));
				if(dataMode==MODE_REFRESH){
					listView.stopRefresh();
				}else{
					showState(2);
				}
			}
		}else{
			if(request==null){
				request=RequestBuilder.create(this)
				.setMode(0)
				.setCallback(this)
				.setShowProgress(false);
			}
			Map param=new HashMap();
			param.put("nstype", nstype);
			
			request.setUrl(AppUrls.getNews2Url())
			.setParams(param)
			.setRequestType(dataMode)
			.setExtra(Integer.valueOf(2))
			.execute();
			
			if(dataList.size()==0){
				if(dataMode==MODE_INITIAL
					|| dataMode==MODE_RETRY){
					showState(0);
				}
			}
		}
	}
	
	/**
	 * State 0 is loading, 1 is content (the empty view when dataList has no items) and 2 is error.
	 */
	public void showState(int state){
		switch(state){
			case 0:
				loadingLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.INVISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.INVISIBLE);
				break;
			case 1:
				loadingLayout.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.INVISIBLE);
				if(dataList.size()==0){
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				loadingLayout.setVisibility(View.INVISIBLE);
				errorLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
				emptyLayout.setVisibility(View.INVISIBLE);
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.loaderror_btn_data_reload:
				requestData(nsType,MODE_RETRY);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.fragment_home_videoletures_act);
		
		initTitle();
		
		initViews();
		
		nsType = getIntent().getStringExtra("CONTENT_NSTYPE");
		requestData(nsType,MODE_INITIAL);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the parent's adapter; the detail heading is fixed and only the nsId
		// is passed on.
		Adapter adapter=parent.getAdapter();
		UserProfile profile=(UserProfile)adapter.getItem(position);
		Intent i = new Intent(this,HomeContent_Act.class);
		i.putExtra("content_title", "视频讲义");
		i.putExtra("nsid", profile.getNsId());
		startActivity(i);
	}
}

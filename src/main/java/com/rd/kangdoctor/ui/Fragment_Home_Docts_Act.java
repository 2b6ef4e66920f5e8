/*
 * Lists every expert found in the content list handed over by the home screen, keeping only items
 * whose type is "03", and opens an expert's detail page on tap. The "docts_data" extra is read
 * once in onCreate and filtered into doctorList. Only then is the list bound, with a no-data
 * layout shown for an empty result.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.DoctorListAdapter;
import com.rd.kangdoctor.model.UserProfile;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Home_Docts_Act extends BaseActivity implements OnItemClickListener {
	
	/**
	 * Holds only type "03" items, in the order they arrived.
	 */
	private List doctorList = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home_docts_act);
		initTitle();
		// Doctors must be loaded before initList, which builds the adapter and chooses the
		// no-data layout from the list size.
		loadDoctors();
		initList();
		initList();
	}
	
	private void initTitle() {
		initTitleBar();
		setTitle("专家介绍");
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new DoctsBackListener(this));
	}
	
	private void initList() {
		DoctorListAdapter docsAdapter = new DoctorListAdapter(this, doctorList);
		ListView docsListView = (ListView) findViewById(R.id.lv_home_docts);
		RelativeLayout no_data_layout = ((RelativeLayout) findViewById(R.id.layout_docts_app_no_date));
		docsListView.setAdapter(docsAdapter);
		docsListView.setOnItemClickListener(this);
		// An empty doctorList, such as when no item has type "03", shows the no-data layout;
		// otherwise the layout is removed with GONE.
		if(doctorList.size() == 0){
			no_data_layout.setVisibility(View.VISIBLE);
		}else{
			no_data_layout.setVisibility(View.GONE);
		}
	}
	
	private void loadDoctors(){
		// Reads the list the home screen put under "docts_data". Unlike the home screen, which
		// fills only two slots, this keeps every type "03" item and skips any with an empty type.
		List allList = (List) getIntent().getSerializableExtra("docts_data"); 
		// 填充专家信息
		for (int i = 0; i < allList.size(); i++) {
			UserProfile up = (UserProfile) allList.get(i);
			String type = up.getNsType();//获取专家类型
			if(!StringUtil.isEmpty(type)){
				if (type.equals("03")) {
					doctorList.add(up);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header rows are added to this ListView, so the tapped position indexes the adapter's
		// items directly.
		UserProfile item = (UserProfile) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, HomeContent_Act.class);
		intent.putExtra("content_title", "专家介绍");
		intent.putExtra("nsid", item.getNsId());
		startActivity(intent);
	}

}

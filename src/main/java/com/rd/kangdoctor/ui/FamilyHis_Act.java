/*
 * Shows a patient's family history. The ChineseMedRecord under "bean" and the name, sex and age
 * all come from the launching intent. The header shows name, a sex label looked up in option table
 * 1, and the age. The record's family-history text is rendered as HTML. onCreate sets the layout
 * and title, binds the views, then fills them.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.ChineseMedRecord;
import com.rd.kangdoctor.util.StringUtil;

public class FamilyHis_Act extends BaseActivity {
	
	private TextView nameView;
	private TextView sexView;
	private TextView ageView;
	private TextView contentView;
	
	private ChineseMedRecord history;
	private String name;
	private String sex;
	private int age;

	/**
	 * 初始化标题栏
	 */
	private void initTitle(){
		initTitleBar();
		setTitle("家族史");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new FamilyHisBackClickListener(this));//处理左侧按钮的点击事件
	}
	
	/**
	 * 初始化各个View
	 *
	 */
	private void initViews(){
		nameView=(TextView) findViewById(R.id.txt_custbasic_info_name);
		sexView=(TextView) findViewById(R.id.txt_custbasic_info_sex);
		ageView=(TextView) findViewById(R.id.txt_custbasic_info_brithday);
		contentView=(TextView) findViewById(R.id.txt_jzshis_content);
	}
	
	private void fillData(){
		history=(ChineseMedRecord) getIntent().getSerializableExtra("bean");
		name=getIntent().getStringExtra("name");
		sex=getIntent().getStringExtra("sex");
		// When no age extra is present, 1 is shown.
		age=getIntent().getIntExtra("age", 1);
		
		nameView.setText(name);
		// An empty sex code shows a blank label rather than being looked up.
		sexView.setText(StringUtil.isEmpty(sex)?"":HealthOptionManager.getInstance().lookupKey(1, sex));
		ageView.setText(age+"");
		// history must be present in the intent; empty family-history text shows blank, otherwise
		// Html.fromHtml turns its markup into styled text.
		contentView.setText(StringUtil.isEmpty(history.getFamilyHistory())?"":Html.fromHtml(history.getFamilyHistory()));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familyhis_act);
		initTitle();
		initViews();
		// Must follow initViews, which assigns the views this fills.
		fillData();
	}

}

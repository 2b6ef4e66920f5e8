/*
 * A patient search form with a start date, an end date, a patient name and a choice between the
 * doctor's own patients and the hospital's patients. The fields are first filled from a string
 * array in the launching intent. Tapping either date row opens a date picker that writes back into
 * that row's text. On search, the four values go into a Bundle and are posted as EventBus message
 * 20, and the screen then closes.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.dialog.DatePickerDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.util.DateUtils;

public class CustSearch_Act extends BaseActivity implements
		android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	private TextView beforeDateView;
	private TextView laterDateView;
	private EditText custNameEdit;
	private RadioGroup rangeGroup;
	/**
	 * Sent as "ismysick": 1 while the own-patients radio button is checked and 0 otherwise, kept
	 * in step by fillFromIntent and onCheckedChanged.
	 */
	private int isMyCust = 0;
	
	/**
	 *  显示日期选择框
	 * @param dateView 显示日期的文本框
	 */
	private void showDateSelect(TextView dateView){
		// An empty row falls back to today's date so the picker always opens on a valid day.
		String st = dateView.getText().toString().trim();
		if(st == null || st.equals("")){
			st = DateUtils.getTodayDate();
		}
		// The text must split on "-" into at least three integers, year first, then month and day,
		// or the parse steps below throw.
		String[] strs = st.split("-");
	    int year = Integer.parseInt(strs[0]);
	    int month = Integer.parseInt(strs[1]);
	    int day = Integer.parseInt(strs[2]);
		DatePickerDialog dialog = new DatePickerDialog(this, year, month, day, 0);
	    dialog.show();
	    // The callback gets both this activity and the target view, so one dialog class can serve
	    // either date row.
	    dialog.setListener(new CustSearchDateCallback(this, dateView));
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle(){
		initTitleBar();
		setTitle("患者查询");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new CustSearchBackClickListener(this));//处理左侧按钮的点击事件
	}

	/**
	 * 初始化各个View并设置监听
	 *
	 */
	private void initViews(){
		LinearLayout beforeLayout = (LinearLayout)findViewById(R.id.ll_cust_search_act_beforedate);
		beforeLayout.setOnClickListener(this);
		
		LinearLayout laterLayout = (LinearLayout)findViewById(R.id.ll_cust_search_act_laterdate);
		laterLayout.setOnClickListener(this);
		
		beforeDateView = (TextView)findViewById(R.id.tv_cust_search_act_beforedate);
		laterDateView = (TextView)findViewById(R.id.tv_cust_search_act_laterdate);
		custNameEdit = (EditText)findViewById(R.id.et_cust_search_act_custname);
		rangeGroup = (RadioGroup)findViewById(R.id.rg_cust_search_act_range);
		// The listener is attached only after this default check, so this selection does not run
		// onCheckedChanged.
		rangeGroup.check(R.id.rb_cust_search_act_mycust);
		rangeGroup.setOnCheckedChangeListener(this);
		
		Button serachButton = (Button)findViewById(R.id.btn_cust_search_act_search);
		serachButton.setOnClickListener(this);
	}
	
	private void fillFromIntent(){
		// Index 0 is the start date, 1 the end date, 2 the own-patient flag and 4 the name; index
		// 3 is not read here.
		String[] searchs = getIntent().getStringArrayExtra("serachStrs");
		beforeDateView.setText(searchs[0]);
		laterDateView.setText(searchs[1]);
		custNameEdit.setText(searchs[4]);
		// The flag must be an integer string; 1 selects own patients and any other number selects
		// hospital patients.
		isMyCust = Integer.parseInt(searchs[2]);
		if(isMyCust == 1){
			rangeGroup.check(R.id.rb_cust_search_act_mycust);
		}else{
			rangeGroup.check(R.id.rb_cust_search_act_hospcust);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cust_search_act);
		initTitle();
		initViews();
		// Must run after initViews, which assigns the views this fills.
		fillFromIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_cust_search_act_beforedate:// 显示开始日期
			showDateSelect(beforeDateView);
			break;
			
		case R.id.ll_cust_search_act_laterdate:// 显示结束日期
			showDateSelect(laterDateView);
			break;

		case R.id.btn_cust_search_act_search:// 查询
			String beforeDate = beforeDateView.getText().toString();
			String laterDate = laterDateView.getText().toString();
			String custName = custNameEdit.getText().toString();
			
			Bundle data = new Bundle();
			// The flag goes out as text, for example "1" for own patients.
			data.putString("ismysick", isMyCust+"");
			data.putString("insdate", beforeDate);
			data.putString("inedate", laterDate);
			data.putString("sickname", custName);
			// Message 20 with argument 0 carries the Bundle to whichever EventBus listener handles
			// that code.
			EventBus.getInstance().sendMessage(20, 0, data);
			
			// The screen closes right after posting, so the search runs on the screen that
			// receives the message.
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the own-patients button maps to 1; every other checked id, including the hospital
		// button, maps to 0.
		if(checkedId == R.id.rb_cust_search_act_mycust){
			isMyCust = 1;
		}else{
			isMyCust = 0;
		}
	}
}
